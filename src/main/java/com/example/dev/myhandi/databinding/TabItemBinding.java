/*
 * Wraps the tab_item layout, a single TextView root and nothing else. inflate creates it,
 * optionally adds it to a parent, and hands it to bind, which null-checks and casts it.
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

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TabItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
    
  @NonNull 
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
    
  @NonNull 
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView rather than the parent; attachToParent true with a null parent fails at
    // addView.
    View view = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull 
  public static TabItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-TextView root throws ClassCastException.
    return new TabItemBinding((TextView) rootView);
  }
}
