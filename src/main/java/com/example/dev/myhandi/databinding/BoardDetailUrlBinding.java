/*
 * Wraps the board_detail_url layout, a LinearLayout root with one TextView inside, in a typed
 * holder. Both inflate methods inflate the layout and pass the result to bind. Code that already
 * has an inflated view can call bind directly. bind finds the child and builds the holder, or
 * throws an exception naming the child's id when it is absent.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class BoardDetailUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView boardDetailUrlName;

  private BoardDetailUrlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView boardDetailUrlName) {
    this.rootView = rootView;
    this.boardDetailUrlName = boardDetailUrlName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardDetailUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout parameters suited to it.
   * Attaching is done separately by addView, so parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static BoardDetailUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.board_detail_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardDetailUrlBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.board_detail_url_name;
      TextView boardDetailUrlName = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailUrlName == null) {
        break missingId;
      }

      return new BoardDetailUrlBinding((LinearLayout) rootView, boardDetailUrlName);
    }
    // This line is reached only through a break. getResourceName turns the int id into its
    // package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
