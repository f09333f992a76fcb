/*
 * Binds the board detail attachment layout, R.layout.board_detail_attachment, to a holder of its
 * LinearLayout root, an ImageView and a TextView. inflate creates the tree and delegates to bind,
 * which checks the icon before the name and builds the holder only when both exist.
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

public final class BoardDetailAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView boardDetailFileIcon;

  @NonNull
  public final TextView boardDetailFileName;

  private BoardDetailAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView boardDetailFileIcon, @NonNull TextView boardDetailFileName) {
    this.rootView = rootView;
    this.boardDetailFileIcon = boardDetailFileIcon;
    this.boardDetailFileName = boardDetailFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardDetailAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardDetailAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so bind receives its LinearLayout root, not parent. Attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.board_detail_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardDetailAttachmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.board_detail_file_icon;
      ImageView boardDetailFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailFileIcon == null) {
        break missingId;
      }

      // id is updated before this lookup, so a missing name view is reported as
      // board_detail_file_name rather than by the icon's id.
      id = R.id.board_detail_file_name;
      TextView boardDetailFileName = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailFileName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new BoardDetailAttachmentBinding((LinearLayout) rootView, boardDetailFileIcon,
          boardDetailFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
