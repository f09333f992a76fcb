/*
 * Wraps the board_list_item layout in a holder that exposes its clock icon and three text views as
 * final fields. Both inflate methods delegate to bind. bind looks the four children up in a fixed
 * order and builds the holder from them, or throws for the first one it cannot find. Once one
 * child is missing, the later ones are never searched.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class BoardListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView boardListItemClockIcon;

  @NonNull
  public final TextView boardListItemCreate;

  @NonNull
  public final TextView boardListItemStartEnd;

  @NonNull
  public final TextView boardListItemTitle;

  private BoardListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView boardListItemClockIcon, @NonNull TextView boardListItemCreate,
      @NonNull TextView boardListItemStartEnd, @NonNull TextView boardListItemTitle) {
    this.rootView = rootView;
    this.boardListItemClockIcon = boardListItemClockIcon;
    this.boardListItemCreate = boardListItemCreate;
    this.boardListItemStartEnd = boardListItemStartEnd;
    this.boardListItemTitle = boardListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The parent only supplies layout
    // parameters, and the addView below does the attaching, so attachToParent set to true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.board_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Example: if only the title view is absent, the three earlier lookups succeed and id is left
    // at board_list_item_title. The break then skips the constructor, so that name reaches the
    // exception text.
    missingId: {
      id = R.id.board_list_item_clock_icon;
      ImageView boardListItemClockIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardListItemClockIcon == null) {
        break missingId;
      }

      id = R.id.board_list_item_create;
      TextView boardListItemCreate = ViewBindings.findChildViewById(rootView, id);
      if (boardListItemCreate == null) {
        break missingId;
      }

      id = R.id.board_list_item_start_end;
      TextView boardListItemStartEnd = ViewBindings.findChildViewById(rootView, id);
      if (boardListItemStartEnd == null) {
        break missingId;
      }

      id = R.id.board_list_item_title;
      TextView boardListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardListItemTitle == null) {
        break missingId;
      }

      // The root is cast without a check. If the layout's root is not a LinearLayout, this throws
      // a ClassCastException rather than the missing-view exception.
      return new BoardListItemBinding((LinearLayout) rootView, boardListItemClockIcon,
          boardListItemCreate, boardListItemStartEnd, boardListItemTitle);
    }
    // getResourceName expands the failing int id into its full resource name, so the message
    // identifies which lookup broke off the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
