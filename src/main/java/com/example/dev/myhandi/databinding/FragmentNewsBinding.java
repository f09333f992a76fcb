/*
 * Wraps the fragment_news layout, which consists of one TextView serving as the root. The inflate
 * methods inflate and optionally attach the layout, then call bind. bind rejects null, casts the
 * view to TextView, and uses that one object for both the root and the text field.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.dev.myhandi.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Identical to the object returned by getRoot(); there is no separate child view behind it.
   */
  @NonNull
  public final TextView text;

  private FragmentNewsBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching is left to addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly instead of being searched for. If the layout's root is not a
    // TextView, this throws a ClassCastException.
    TextView text = (TextView) rootView;

    return new FragmentNewsBinding((TextView) rootView, text);
  }
}
