/*
 * Binds R.layout.alert_dialog to a holder with eleven public fields: an ImageView, a FrameLayout,
 * a RelativeLayout, six TextViews, one AutoResizeTextView, and the LinearLayout root again as
 * layoutRoot. bind looks the children up one by one in a fixed order and builds the holder only
 * when every lookup succeeds. inflate creates the tree and delegates to bind.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.util.AutoResizeTextView;

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout frame;

  /**
   * Same object as rootView, set from the root by cast rather than by lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RelativeLayout linearViewTitle;

  @NonNull
  public final TextView txtDate;

  /**
   * Assigning the lookup result to this type casts it, so a txtPlace view of another class makes
   * bind fail with ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView txtPlace;

  @NonNull
  public final TextView txtPlaceTitle;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtViewTitle;

  @NonNull
  public final TextView txtlecture;

  @NonNull
  public final TextView txtlectureTitle;

  private AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull FrameLayout frame, @NonNull LinearLayout layoutRoot,
      @NonNull RelativeLayout linearViewTitle, @NonNull TextView txtDate,
      @NonNull AutoResizeTextView txtPlace, @NonNull TextView txtPlaceTitle,
      @NonNull TextView txtTime, @NonNull TextView txtViewTitle, @NonNull TextView txtlecture,
      @NonNull TextView txtlectureTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.frame = frame;
    this.layoutRoot = layoutRoot;
    this.linearViewTitle = linearViewTitle;
    this.txtDate = txtDate;
    this.txtPlace = txtPlace;
    this.txtPlaceTitle = txtPlaceTitle;
    this.txtTime = txtTime;
    this.txtViewTitle = txtViewTitle;
    this.txtlecture = txtlecture;
    this.txtlectureTitle = txtlectureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the LinearLayout root, not parent, reaches bind. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The first null in this order ends the block. For example, with frame and txtDate both
      // absent, the exception names frame only.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout root is not a
      // LinearLayout, before any later child is checked.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.linearViewTitle;
      RelativeLayout linearViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearViewTitle == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtPlace;
      AutoResizeTextView txtPlace = ViewBindings.findChildViewById(rootView, id);
      if (txtPlace == null) {
        break missingId;
      }

      id = R.id.txtPlaceTitle;
      TextView txtPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceTitle == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtViewTitle;
      TextView txtViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitle == null) {
        break missingId;
      }

      id = R.id.txtlecture;
      TextView txtlecture = ViewBindings.findChildViewById(rootView, id);
      if (txtlecture == null) {
        break missingId;
      }

      id = R.id.txtlectureTitle;
      TextView txtlectureTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtlectureTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; it is the same object as layoutRoot.
      return new AlertDialogBinding((LinearLayout) rootView, btnClose, frame, layoutRoot,
          linearViewTitle, txtDate, txtPlace, txtPlaceTitle, txtTime, txtViewTitle, txtlecture,
          txtlectureTitle);
    }
    // Reached only via break, with id holding the absent view; getResourceName makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
