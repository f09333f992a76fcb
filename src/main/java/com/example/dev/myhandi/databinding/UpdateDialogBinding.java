/*
 * Wraps the update_dialog layout, a RelativeLayout root with two buttons and a message text.
 * inflate produces the view tree, and bind resolves the three children by id in a fixed order,
 * stopping at the first absent one. The private constructor then stores them as public final
 * fields, so a half-bound dialog object never exists.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button afterButton;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateMessage;

  private UpdateDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button afterButton,
      @NonNull Button updateButton, @NonNull TextView updateMessage) {
    this.rootView = rootView;
    this.afterButton = afterButton;
    this.updateButton = updateButton;
    this.updateMessage = updateMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
    
  @NonNull 
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
    
  @NonNull 
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the view is added afterwards, so
    // parent must then be non-null.
    View view = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull 
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Resource ids use underscores (after_button) while fields are camelCase. A break with id set
    // to R.id.update_button means the after button was found but the update button was not.
    missingId: {
      id = R.id.after_button;
      Button afterButton = ViewBindings.findChildViewById(rootView, id);
      if (afterButton == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_message;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      // Casting assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new UpdateDialogBinding((RelativeLayout) rootView, afterButton, updateButton,
          updateMessage);
    }
    // Resolves the numeric id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
