/*
 * Gives typed access to R.layout.idcard_error_message_view, a CardView root with closeButton and
 * errorMessageText. The inflate overloads build the tree and hand it to bind. bind finds
 * closeButton first and then errorMessageText. Only when both are present does it construct the
 * binding; otherwise it throws with the resource name of the first missing id.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class IdcardErrorMessageViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView errorMessageText;

  private IdcardErrorMessageViewBinding(@NonNull CardView rootView,
      @NonNull ImageButton closeButton, @NonNull TextView errorMessageText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorMessageText = errorMessageText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdcardErrorMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the CardView's declared layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdcardErrorMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the CardView. attachToParent is handled below and
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.idcard_error_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdcardErrorMessageViewBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each step records its id before searching, so an early exit leaves the missing view's id in
    // place.
    missingId: {
      id = R.id.closeButton;
      // Cast to ImageButton on assignment, so a view of another type with this id throws
      // ClassCastException.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.errorMessageText;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a CardView for the cast to pass.
      return new IdcardErrorMessageViewBinding((CardView) rootView, closeButton, errorMessageText);
    }
    // If both views were absent, the message names closeButton, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
