/*
 * Wraps the fragment_main layout, whose whole content is a single TextView root. Both inflate
 * methods end in bind. bind checks the view for null, casts it to TextView, and stores it both as
 * the root and as the public text field.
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

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as getRoot(), so changing this view's text changes the root view itself.
   */
  @NonNull
  public final TextView text;

  private FragmentMainBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout parameters. addView attaches it when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search: the root is the TextView itself, so a root of any other type throws a
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new FragmentMainBinding((TextView) rootView, text);
  }
}
