/*
 * Binds the agreement screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_agreement_view and passes it to bind, which looks up five child views by id
 * and stores them with the ConstraintLayout root. An instance exists only after every lookup
 * succeeds, so all public fields are non-null.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class ActivityAgreementViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final WebView agreementWebView;

  @NonNull
  public final Button closeWithoutAgreementButton;

  @NonNull
  public final TextView subTitleLabel;

  @NonNull
  public final TextView titleLabel;

  private ActivityAgreementViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button agreeButton, @NonNull WebView agreementWebView,
      @NonNull Button closeWithoutAgreementButton, @NonNull TextView subTitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementWebView = agreementWebView;
    this.closeWithoutAgreementButton = closeWithoutAgreementButton;
    this.subTitleLabel = subTitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, while still using parent for layout params. Attaching is done by hand afterwards,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_agreement_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id naming the first absent view in this
      // order. For example, a layout missing both buttons reports only agreeButton.
      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreementWebView;
      WebView agreementWebView = ViewBindings.findChildViewById(rootView, id);
      if (agreementWebView == null) {
        break missingId;
      }

      id = R.id.closeWithoutAgreementButton;
      Button closeWithoutAgreementButton = ViewBindings.findChildViewById(rootView, id);
      if (closeWithoutAgreementButton == null) {
        break missingId;
      }

      id = R.id.subTitleLabel;
      TextView subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new ActivityAgreementViewBinding((ConstraintLayout) rootView, agreeButton,
          agreementWebView, closeWithoutAgreementButton, subTitleLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
