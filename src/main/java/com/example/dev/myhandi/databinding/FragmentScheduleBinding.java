/*
 * Gives typed access to the 22 views of R.layout.fragment_schedule under a LinearLayout root. The
 * inflate overloads build the tree and pass it to bind. bind looks up each view by id in field
 * order and stops at the first missing one. That id's resource name goes into a
 * NullPointerException; otherwise all views go positionally into the private constructor. The
 * scroll views include two of the app's own Myscrollview type, and pullToRefresh is an inner view,
 * not the root.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.ui.schedule.Myscrollview;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextClock TimeTxt;

  @NonNull
  public final TextView WeekTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TableLayout dayHeader;

  @NonNull
  public final RelativeLayout dayHeaderBlank;

  /**
   * Typed as the app's Myscrollview class rather than a platform scroll view, so the matching
   * layout element must be that class.
   */
  @NonNull
  public final Myscrollview dayScrollHeader;

  @NonNull
  public final ScrollView dayScrollHeader2;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final ImageView imgCanceledChange;

  @NonNull
  public final ImageView imgWeekChange;

  @NonNull
  public final LinearLayout layautoCancellation;

  @NonNull
  public final LinearLayout lisnerLayoutTopDate;

  @NonNull
  public final TableLayout mainTable;

  @NonNull
  public final Myscrollview mainX;

  @NonNull
  public final ScrollView mainY;

  /**
   * Found as a descendant of the LinearLayout root, so refreshing applies only to the part of the
   * screen it wraps, not to the whole root.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ScrollView scrollTateId;

  @NonNull
  public final RelativeLayout titleY;

  @NonNull
  public final LinearLayout titleY2;

  @NonNull
  public final LinearLayout titleY24;

  @NonNull
  public final TextView txtInfoTitle;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   */
  private FragmentScheduleBinding(@NonNull LinearLayout rootView, @NonNull TextClock TimeTxt,
      @NonNull TextView WeekTxt, @NonNull TextView dateTxt, @NonNull TableLayout dayHeader,
      @NonNull RelativeLayout dayHeaderBlank, @NonNull Myscrollview dayScrollHeader,
      @NonNull ScrollView dayScrollHeader2, @NonNull FrameLayout frame,
      @NonNull FrameLayout frame2, @NonNull ImageView imgCanceledChange,
      @NonNull ImageView imgWeekChange, @NonNull LinearLayout layautoCancellation,
      @NonNull LinearLayout lisnerLayoutTopDate, @NonNull TableLayout mainTable,
      @NonNull Myscrollview mainX, @NonNull ScrollView mainY,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull ScrollView scrollTateId,
      @NonNull RelativeLayout titleY, @NonNull LinearLayout titleY2,
      @NonNull LinearLayout titleY24, @NonNull TextView txtInfoTitle) {
    this.rootView = rootView;
    this.TimeTxt = TimeTxt;
    this.WeekTxt = WeekTxt;
    this.dateTxt = dateTxt;
    this.dayHeader = dayHeader;
    this.dayHeaderBlank = dayHeaderBlank;
    this.dayScrollHeader = dayScrollHeader;
    this.dayScrollHeader2 = dayScrollHeader2;
    this.frame = frame;
    this.frame2 = frame2;
    this.imgCanceledChange = imgCanceledChange;
    this.imgWeekChange = imgWeekChange;
    this.layautoCancellation = layautoCancellation;
    this.lisnerLayoutTopDate = lisnerLayoutTopDate;
    this.mainTable = mainTable;
    this.mainX = mainX;
    this.mainY = mainY;
    this.pullToRefresh = pullToRefresh;
    this.scrollTateId = scrollTateId;
    this.titleY = titleY;
    this.titleY2 = titleY2;
    this.titleY24 = titleY24;
    this.txtInfoTitle = txtInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so layout params declared on the root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The view is attached below instead, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each step stores the id before searching, so when the block is left early, id still names
    // the view that was not found.
    missingId: {
      id = R.id.TimeTxt;
      // The result is cast implicitly to the declared type, so a view of another type with this id
      // throws ClassCastException here rather than the missing-view exception.
      TextClock TimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (TimeTxt == null) {
        break missingId;
      }

      id = R.id.WeekTxt;
      TextView WeekTxt = ViewBindings.findChildViewById(rootView, id);
      if (WeekTxt == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.dayHeader;
      TableLayout dayHeader = ViewBindings.findChildViewById(rootView, id);
      if (dayHeader == null) {
        break missingId;
      }

      id = R.id.dayHeaderBlank;
      RelativeLayout dayHeaderBlank = ViewBindings.findChildViewById(rootView, id);
      if (dayHeaderBlank == null) {
        break missingId;
      }

      // Layout ids with underscores map to camel-case fields, as R.id.dayScroll_header becomes
      // dayScrollHeader. Removing or renaming the id in the layout makes this R reference fail to
      // compile.
      id = R.id.dayScroll_header;
      // The view is cast to Myscrollview when assigned, so a plain ScrollView with this id would
      // throw ClassCastException.
      Myscrollview dayScrollHeader = ViewBindings.findChildViewById(rootView, id);
      if (dayScrollHeader == null) {
        break missingId;
      }

      id = R.id.dayScroll_header2;
      ScrollView dayScrollHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (dayScrollHeader2 == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.img_canceled_change;
      ImageView imgCanceledChange = ViewBindings.findChildViewById(rootView, id);
      if (imgCanceledChange == null) {
        break missingId;
      }

      id = R.id.img_week_change;
      ImageView imgWeekChange = ViewBindings.findChildViewById(rootView, id);
      if (imgWeekChange == null) {
        break missingId;
      }

      id = R.id.layauto_cancellation;
      LinearLayout layautoCancellation = ViewBindings.findChildViewById(rootView, id);
      if (layautoCancellation == null) {
        break missingId;
      }

      id = R.id.lisnerLayout_top_date;
      LinearLayout lisnerLayoutTopDate = ViewBindings.findChildViewById(rootView, id);
      if (lisnerLayoutTopDate == null) {
        break missingId;
      }

      id = R.id.mainTable;
      TableLayout mainTable = ViewBindings.findChildViewById(rootView, id);
      if (mainTable == null) {
        break missingId;
      }

      id = R.id.mainX;
      Myscrollview mainX = ViewBindings.findChildViewById(rootView, id);
      if (mainX == null) {
        break missingId;
      }

      id = R.id.mainY;
      ScrollView mainY = ViewBindings.findChildViewById(rootView, id);
      if (mainY == null) {
        break missingId;
      }

      // Looked up like the other children. If this SwipeRefreshLayout were moved to the root,
      // findChildViewById would not see it and bind would throw.
      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.scroll_tate_id;
      ScrollView scrollTateId = ViewBindings.findChildViewById(rootView, id);
      if (scrollTateId == null) {
        break missingId;
      }

      id = R.id.titleY;
      RelativeLayout titleY = ViewBindings.findChildViewById(rootView, id);
      if (titleY == null) {
        break missingId;
      }

      id = R.id.titleY2;
      LinearLayout titleY2 = ViewBindings.findChildViewById(rootView, id);
      if (titleY2 == null) {
        break missingId;
      }

      id = R.id.titleY24;
      LinearLayout titleY24 = ViewBindings.findChildViewById(rootView, id);
      if (titleY24 == null) {
        break missingId;
      }

      id = R.id.txtInfoTitle;
      TextView txtInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoTitle == null) {
        break missingId;
      }

      // The 22 views must follow the constructor's parameter order. Several share a type (four
      // LinearLayouts, three ScrollViews, three TextViews), so swapping two of the same type still
      // compiles but misassigns fields. The cast requires the root to be a LinearLayout.
      return new FragmentScheduleBinding((LinearLayout) rootView, TimeTxt, WeekTxt, dateTxt,
          dayHeader, dayHeaderBlank, dayScrollHeader, dayScrollHeader2, frame, frame2,
          imgCanceledChange, imgWeekChange, layautoCancellation, lisnerLayoutTopDate, mainTable,
          mainX, mainY, pullToRefresh, scrollTateId, titleY, titleY2, titleY24, txtInfoTitle);
    }
    // If, for example, mainX were absent, id would still be R.id.mainX and the message would end
    // with its full resource name in package:id/mainX form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
