/*
 * Binds R.layout.activity_ouid_cert_view to a holder with its ConstraintLayout root and a single
 * WebView. inflate builds the tree and hands it to bind, which either finds ouid_cert_webview and
 * returns the holder or throws naming the absent id.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class ActivityOuidCertViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView ouidCertWebview;

  private ActivityOuidCertViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView ouidCertWebview) {
    this.rootView = rootView;
    this.ouidCertWebview = ouidCertWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOuidCertViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOuidCertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ouid_cert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOuidCertViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // id is assigned before the lookup so the code after the block can name it if the search
      // returns null.
      id = R.id.ouid_cert_webview;
      WebView ouidCertWebview = ViewBindings.findChildViewById(rootView, id);
      if (ouidCertWebview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException.
      return new ActivityOuidCertViewBinding((ConstraintLayout) rootView, ouidCertWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
