/*
 * Gives typed access to R.layout.fragment_setting, a LinearLayout holding two buttons, a
 * DragListView, a Switch and a version TextView. The inflate overloads build the tree and pass it
 * to bind. bind finds each view by id in field order and throws with the resource name of the
 * first one missing. All five fields are final and non-null once construction succeeds.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;
import com.woxthebox.draglistview.DragListView;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final Button buttonOtpCode;

  @NonNull
  public final DragListView dragListView;

  @NonNull
  public final Switch showMfaCodeSwitch;

  @NonNull
  public final TextView textVersion;

  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLogout,
      @NonNull Button buttonOtpCode, @NonNull DragListView dragListView,
      @NonNull Switch showMfaCodeSwitch, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.buttonOtpCode = buttonOtpCode;
    this.dragListView = dragListView;
    this.showMfaCodeSwitch = showMfaCodeSwitch;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's declared layout params are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. attachToParent is applied by hand afterwards, so
    // it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // id is updated before each search, so a jump out of the block leaves the missing view's id
    // behind for the message.
    missingId: {
      id = R.id.buttonLogout;
      Button buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.buttonOtpCode;
      Button buttonOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonOtpCode == null) {
        break missingId;
      }

      id = R.id.drag_list_view;
      // DragListView comes from the com.woxthebox.draglistview library. The assignment casts to
      // it, so a view of another type with this id throws ClassCastException.
      DragListView dragListView = ViewBindings.findChildViewById(rootView, id);
      if (dragListView == null) {
        break missingId;
      }

      // The resource id show_mfa_code_switch maps to the camel-case field showMfaCodeSwitch.
      id = R.id.show_mfa_code_switch;
      Switch showMfaCodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showMfaCodeSwitch == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The root must be a LinearLayout or this cast
      // fails.
      return new FragmentSettingBinding((LinearLayout) rootView, buttonLogout, buttonOtpCode,
          dragListView, showMfaCodeSwitch, textVersion);
    }
    // If both buttons were missing, only buttonLogout would be named, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
