/*
 * Gives typed access to R.layout.fragment_web, whose root is a SwipeRefreshLayout wrapping a
 * WebView. pullToRefresh and getRoot() are the same object. inflate builds the tree and hands it
 * to bind, which looks up web_webview by id and throws with its resource name if it is absent.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final WebView webWebview;

  private FragmentWebBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull WebView webWebview) {
    this.rootView = rootView;
    this.pullToRefresh = pullToRefresh;
    this.webWebview = webWebview;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // The root view itself is the pull-to-refresh layout.
    SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

    int id;
    missingId: {
      id = R.id.web_webview;
      // The result is cast to WebView on assignment, so a view of another type with this id throws
      // ClassCastException.
      WebView webWebview = ViewBindings.findChildViewById(rootView, id);
      if (webWebview == null) {
        break missingId;
      }

      // Both the root field and pullToRefresh receive this same reference.
      return new FragmentWebBinding((SwipeRefreshLayout) rootView, pullToRefresh, webWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
