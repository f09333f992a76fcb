/*
 * Wraps the tab_track layout, a HorizontalScrollView root holding an indicator view and a
 * LinearLayout track. inflate builds the tree and forwards its root to bind. bind finds the two
 * descendants by id, reuses the root itself as the scroller, and passes everything to the private
 * constructor. A missing descendant aborts binding with an exception naming its id.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class TabTrackBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final LinearLayout track;

  /**
   * Same object as rootView: the root is both the scroller and what getRoot returns.
   */
  @NonNull
  public final HorizontalScrollView trackScroller;

  private TabTrackBinding(@NonNull HorizontalScrollView rootView, @NonNull View indicator,
      @NonNull LinearLayout track, @NonNull HorizontalScrollView trackScroller) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.track = track;
    this.trackScroller = trackScroller;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }
    
  @NonNull 
  public static TabTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
    
  @NonNull 
  public static TabTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.tab_track, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull 
  public static TabTrackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The indicator is checked first, so when both views are missing the message names indicator.
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.track;
      LinearLayout track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      // No lookup is needed because the root plays this role. A root that is not a
      // HorizontalScrollView throws ClassCastException here.
      HorizontalScrollView trackScroller = (HorizontalScrollView) rootView;

      return new TabTrackBinding((HorizontalScrollView) rootView, indicator, track,
          trackScroller);
    }
    // Converts the recorded numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
