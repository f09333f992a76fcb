/*
 * Gives typed access to R.layout.general_questionnaire_act, a ConstraintLayout root holding one
 * WebView. The inflate overloads build the tree and pass it to bind. bind looks up
 * general_questionnaire_webview by id and either builds the binding or throws a
 * NullPointerException carrying that id's resource name.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class GeneralQuestionnaireActBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView generalQuestionnaireWebview;

  private GeneralQuestionnaireActBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView generalQuestionnaireWebview) {
    this.rootView = rootView;
    this.generalQuestionnaireWebview = generalQuestionnaireWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralQuestionnaireActBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralQuestionnaireActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is attached by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.general_questionnaire_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralQuestionnaireActBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.general_questionnaire_webview;
      // The lookup searches below the root, so the WebView must not be the root itself. A view of
      // another type with this id throws ClassCastException.
      WebView generalQuestionnaireWebview = ViewBindings.findChildViewById(rootView, id);
      if (generalQuestionnaireWebview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new GeneralQuestionnaireActBinding((ConstraintLayout) rootView,
          generalQuestionnaireWebview);
    }
    // With a single lookup, the message can only name general_questionnaire_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
