/*
 * Wraps the fragment_board_list layout, a LinearLayout root, in a holder exposing four TextViews,
 * one ImageView and one ListView. Both inflate methods pass the inflated root to bind. bind
 * resolves the six children in a fixed order and builds the holder, or throws for the first child
 * it cannot find. A holder that exists therefore never has a null field.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class FragmentBoardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView boardListCategoryCount;

  @NonNull
  public final TextView boardListCategoryTitle;

  @NonNull
  public final ImageView boardListNaviIcon;

  @NonNull
  public final TextView boardListNaviTitle;

  @NonNull
  public final TextView boardListSectionTitle;

  /**
   * A plain ListView. The holder only exposes it, so setting an adapter or items is left to the
   * code using the binding.
   */
  @NonNull
  public final ListView boardListView;

  /**
   * Private, so every instance passes through bind's checks. The argument order must match the
   * call in bind, because several parameters share the TextView type and a swap would still
   * compile.
   */
  private FragmentBoardListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView boardListCategoryCount, @NonNull TextView boardListCategoryTitle,
      @NonNull ImageView boardListNaviIcon, @NonNull TextView boardListNaviTitle,
      @NonNull TextView boardListSectionTitle, @NonNull ListView boardListView) {
    this.rootView = rootView;
    this.boardListCategoryCount = boardListCategoryCount;
    this.boardListCategoryTitle = boardListCategoryTitle;
    this.boardListNaviIcon = boardListNaviIcon;
    this.boardListNaviTitle = boardListNaviTitle;
    this.boardListSectionTitle = boardListSectionTitle;
    this.boardListView = boardListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The root is attached by addView when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_board_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Example: if the layout lacks board_list_view, five lookups pass and the sixth leaves id at
    // board_list_view. The resulting exception text ends with that resource name.
    missingId: {
      id = R.id.board_list_category_count;
      TextView boardListCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (boardListCategoryCount == null) {
        break missingId;
      }

      id = R.id.board_list_category_title;
      TextView boardListCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardListCategoryTitle == null) {
        break missingId;
      }

      id = R.id.board_list_navi_icon;
      ImageView boardListNaviIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardListNaviIcon == null) {
        break missingId;
      }

      id = R.id.board_list_navi_title;
      TextView boardListNaviTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardListNaviTitle == null) {
        break missingId;
      }

      id = R.id.board_list_section_title;
      TextView boardListSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardListSectionTitle == null) {
        break missingId;
      }

      // The last lookup. Because the order is fixed, a new required child needs both a step in
      // this block and a constructor parameter in the matching position.
      id = R.id.board_list_view;
      ListView boardListView = ViewBindings.findChildViewById(rootView, id);
      if (boardListView == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a LinearLayout throws a ClassCastException
      // here, after all six lookups have passed.
      return new FragmentBoardListBinding((LinearLayout) rootView, boardListCategoryCount,
          boardListCategoryTitle, boardListNaviIcon, boardListNaviTitle, boardListSectionTitle,
          boardListView);
    }
    // getResourceName expands the int id left by the failing step into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
