/*
 * Wraps the qr_code_view layout: inflate builds the view tree from the layout resource and passes
 * its root to bind. bind looks up six required descendants by id and hands them, with the
 * FrameLayout root, to the private constructor. The object exposes those views as final public
 * fields, so callers reach the close button, countdown row and text, QR image, web view and user
 * text without their own lookups. An object is only created when every view is present; otherwise
 * bind throws before construction.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

/**
 * References are fixed once bind succeeds; nothing here searches the tree again, so later changes
 * to the hierarchy are not reflected in these fields.
 */
public final class QrCodeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final WebView studentIdWebView;

  @NonNull
  public final TextView userInfoText;

  private QrCodeViewBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull LinearLayout countdownLayout, @NonNull TextView countdownText,
      @NonNull ImageView qrImageView, @NonNull WebView studentIdWebView,
      @NonNull TextView userInfoText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.countdownLayout = countdownLayout;
    this.countdownText = countdownText;
    this.qrImageView = qrImageView;
    this.studentIdWebView = studentIdWebView;
    this.userInfoText = userInfoText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
    
  @NonNull 
  public static QrCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
    
  @NonNull 
  public static QrCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, while the parent
    // still supplies layout params. Attaching is then done by hand so that bind receives the
    // inflated root.
    View view = inflater.inflate(R.layout.qr_code_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull 
  public static QrCodeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in field order, and a break leaves id holding the first missing view's id. For
    // example, if closeButton is found but countdownLayout is not, the message names
    // countdownLayout and the later views are never checked.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.studentIdWebView;
      WebView studentIdWebView = ViewBindings.findChildViewById(rootView, id);
      if (studentIdWebView == null) {
        break missingId;
      }

      id = R.id.userInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new QrCodeViewBinding((FrameLayout) rootView, closeButton, countdownLayout,
          countdownText, qrImageView, studentIdWebView, userInfoText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
