/*
 * Binds R.layout.activity_main2 to a holder exposing its LinearLayout root, an ImageButton and a
 * ViewPager. bind looks up the button before the pager and builds the holder only when both are
 * present; inflate creates the tree and delegates to bind.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.dev.myhandi.R;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton mfaCodeBtn;

  @NonNull
  public final ViewPager pager;

  private ActivityMain2Binding(@NonNull LinearLayout rootView, @NonNull ImageButton mfaCodeBtn,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.mfaCodeBtn = mfaCodeBtn;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root rather than parent. A
    // true attachToParent then adds it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // Lookup order decides the error: if both views are absent, the exception names
      // mfa_code_btn, since the block exits on the first null.
      id = R.id.mfa_code_btn;
      ImageButton mfaCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (mfaCodeBtn == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws.
      return new ActivityMain2Binding((LinearLayout) rootView, mfaCodeBtn, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
