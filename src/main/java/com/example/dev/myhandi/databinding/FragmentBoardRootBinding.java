/*
 * Wraps the fragment_board_root layout, whose root is a RelativeLayout, without any child lookups.
 * bind only checks the view for null and casts it. The same RelativeLayout is stored both as the
 * private root and as the public boardRoot field.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.dev.myhandi.R;

public final class FragmentBoardRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same object as getRoot(), since bind passes the root for both arguments.
   */
  @NonNull
  public final RelativeLayout boardRoot;

  private FragmentBoardRootBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout boardRoot) {
    this.rootView = rootView;
    this.boardRoot = boardRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_board_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardRootBinding bind(@NonNull View rootView) {
    // This is the only check in bind. The message names the parameter, since there is no resource
    // id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root itself instead of from a child lookup. A view that is not a
    // RelativeLayout throws a ClassCastException here.
    RelativeLayout boardRoot = (RelativeLayout) rootView;

    return new FragmentBoardRootBinding((RelativeLayout) rootView, boardRoot);
  }
}
