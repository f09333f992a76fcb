/*
 * Wraps the external_login_web_view_act layout, a ConstraintLayout root containing one WebView, in
 * a holder that exposes that WebView as a field. Inflating and binding both end in bind. bind
 * fetches the WebView and returns the holder, or throws a NullPointerException naming the
 * WebView's id if the layout lacks it.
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

public final class ExternalLoginWebViewActBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView externalLoginWebview;

  private ExternalLoginWebViewActBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView externalLoginWebview) {
    this.rootView = rootView;
    this.externalLoginWebview = externalLoginWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalLoginWebViewActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExternalLoginWebViewActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters from the parent
    // without being added twice. The one-argument inflate passes no parent at all.
    View root = inflater.inflate(R.layout.external_login_web_view_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExternalLoginWebViewActBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.external_login_webview;
      WebView externalLoginWebview = ViewBindings.findChildViewById(rootView, id);
      if (externalLoginWebview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, and getRoot then returns it with
      // that type.
      return new ExternalLoginWebViewActBinding((ConstraintLayout) rootView, externalLoginWebview);
    }
    // Only a break reaches this line, at which point id holds external_login_webview, the one
    // lookup in this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
