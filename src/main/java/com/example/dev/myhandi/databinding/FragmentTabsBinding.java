/*
 * Gives typed access to R.layout.fragment_tabs, whose root is a WebView with no child lookups.
 * tabsWebview and getRoot() therefore return the same object. inflate builds the tree and passes
 * it to bind, which only checks for null and casts.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.dev.myhandi.R;

public final class FragmentTabsBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView tabsWebview;

  private FragmentTabsBinding(@NonNull WebView rootView, @NonNull WebView tabsWebview) {
    this.rootView = rootView;
    this.tabsWebview = tabsWebview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is manual, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a binding holding null views would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a WebView. Both fields then share this one
    // reference.
    WebView tabsWebview = (WebView) rootView;
    return new FragmentTabsBinding((WebView) rootView, tabsWebview);
  }
}
