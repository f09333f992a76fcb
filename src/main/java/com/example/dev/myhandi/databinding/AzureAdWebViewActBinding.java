/*
 * Binds R.layout.azure_ad_web_view_act to a holder of its ConstraintLayout root and one WebView.
 * Both inflate overloads end in bind, which returns the holder when azure_ad_webview is present
 * and otherwise throws a NullPointerException naming that id.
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

public final class AzureAdWebViewActBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView azureAdWebview;

  private AzureAdWebViewActBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView azureAdWebview) {
    this.rootView = rootView;
    this.azureAdWebview = azureAdWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AzureAdWebViewActBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the root receives layout params only when the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AzureAdWebViewActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's own root. Attaching happens via addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.azure_ad_web_view_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AzureAdWebViewActBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.azure_ad_webview;
      WebView azureAdWebview = ViewBindings.findChildViewById(rootView, id);
      if (azureAdWebview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new AzureAdWebViewActBinding((ConstraintLayout) rootView, azureAdWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
