/*
 * Binds the board category list row layout to a holder of its RelativeLayout root, two TextViews
 * and an ImageView. inflate builds the row from R.layout.board_category_list_item and passes it to
 * bind. bind looks up the count, icon and title views in that order and returns a holder only when
 * all three are found.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class BoardCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView boardCategoryCount;

  @NonNull
  public final ImageView boardCategoryIcon;

  @NonNull
  public final TextView boardCategoryTitle;

  private BoardCategoryListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView boardCategoryCount, @NonNull ImageView boardCategoryIcon,
      @NonNull TextView boardCategoryTitle) {
    this.rootView = rootView;
    this.boardCategoryCount = boardCategoryCount;
    this.boardCategoryIcon = boardCategoryIcon;
    this.boardCategoryTitle = boardCategoryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params from the parent without
    // adding it. addView runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.board_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardCategoryListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // If several views are absent, the exception names the first in this order, so a row lacking
      // both icon and title reports board_category_icon.
      id = R.id.board_category_count;
      TextView boardCategoryCount = ViewBindings.findChildViewById(rootView, id);
      if (boardCategoryCount == null) {
        break missingId;
      }

      id = R.id.board_category_icon;
      ImageView boardCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardCategoryIcon == null) {
        break missingId;
      }

      id = R.id.board_category_title;
      TextView boardCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardCategoryTitle == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, otherwise it throws ClassCastException.
      return new BoardCategoryListItemBinding((RelativeLayout) rootView, boardCategoryCount,
          boardCategoryIcon, boardCategoryTitle);
    }
    // Resolves the id left by the break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
