/*
 * Wraps the fragment_board layout, a SwipeRefreshLayout root holding a PinnedSectionListView and a
 * RelativeLayout, in a typed holder. Both inflate methods feed bind, which looks up the list view,
 * then the loading panel. bind throws naming whichever of the two is missing first. The root does
 * double duty: getRoot returns it, and it is also exposed as pullToRefresh.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

public final class FragmentBoardBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final PinnedSectionListView boardCategoryListView;

  @NonNull
  public final RelativeLayout loadingPanel;

  /**
   * This is the same object as rootView. bind sets it from the root rather than finding it by a
   * lookup.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  private FragmentBoardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull PinnedSectionListView boardCategoryListView, @NonNull RelativeLayout loadingPanel,
      @NonNull SwipeRefreshLayout pullToRefresh) {
    this.rootView = rootView;
    this.boardCategoryListView = boardCategoryListView;
    this.loadingPanel = loadingPanel;
    this.pullToRefresh = pullToRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout parameters. addView does any attaching,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.board_category_list_view;
      PinnedSectionListView boardCategoryListView = ViewBindings.findChildViewById(rootView, id);
      if (boardCategoryListView == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the other ids here, and the field name follows it.
      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      // No lookup and no id change happen here, because the root itself is the refresh layout. If
      // the root is not a SwipeRefreshLayout, this cast throws a ClassCastException.
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentBoardBinding((SwipeRefreshLayout) rootView, boardCategoryListView,
          loadingPanel, pullToRefresh);
    }
    // By this point id names either board_category_list_view or loadingPanel, whichever lookup
    // returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
