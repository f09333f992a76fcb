/*
 * Binds the ID card authentication layout, R.layout.activity_id_card_auth_view, exposing its
 * ConstraintLayout root and one WebView. Both inflate overloads end in bind, so a holder is
 * returned only when the idcard_webview child exists.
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

public final class ActivityIdCardAuthViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView idcardWebview;

  private ActivityIdCardAuthViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView idcardWebview) {
    this.rootView = rootView;
    this.idcardWebview = idcardWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdCardAuthViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the root has no parent layout
    // params until it is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdCardAuthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_id_card_auth_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdCardAuthViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // With one required view, any failure here reports idcard_webview in the exception.
      id = R.id.idcard_webview;
      WebView idcardWebview = ViewBindings.findChildViewById(rootView, id);
      if (idcardWebview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityIdCardAuthViewBinding((ConstraintLayout) rootView, idcardWebview);
    }
    // getResourceName gives the package-qualified entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
