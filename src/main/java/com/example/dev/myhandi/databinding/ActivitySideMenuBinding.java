/*
 * Binds the side menu layout, whose root is a DrawerLayout, to a holder with a fragment container,
 * a NavigationView and a ListView. bind checks the three children in order and also exposes the
 * root under a second name, loutDrawer. inflate creates the tree from R.layout.activity_side_menu
 * and delegates to bind. A holder is returned only when all three children are found.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivitySideMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * Holds the same DrawerLayout object as rootView, so getRoot() and this field are
   * interchangeable.
   */
  @NonNull
  public final DrawerLayout loutDrawer;

  @NonNull
  public final NavigationView nvDrawer;

  @NonNull
  public final ListView taskListViewInsideNav;

  private ActivitySideMenuBinding(@NonNull DrawerLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull DrawerLayout loutDrawer,
      @NonNull NavigationView nvDrawer, @NonNull ListView taskListViewInsideNav) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.loutDrawer = loutDrawer;
    this.nvDrawer = nvDrawer;
    this.taskListViewInsideNav = taskListViewInsideNav;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the DrawerLayout root rather than parent. Attaching
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySideMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // No lookup or null check is needed because this field is the root view itself, taken by
      // cast. The cast throws ClassCastException if the root is not a DrawerLayout.
      DrawerLayout loutDrawer = (DrawerLayout) rootView;

      // id is reassigned only for looked-up views, so a missing nv_drawer or
      // task_list_view_inside_nav is reported by its own name.
      id = R.id.nv_drawer;
      NavigationView nvDrawer = ViewBindings.findChildViewById(rootView, id);
      if (nvDrawer == null) {
        break missingId;
      }

      id = R.id.task_list_view_inside_nav;
      ListView taskListViewInsideNav = ViewBindings.findChildViewById(rootView, id);
      if (taskListViewInsideNav == null) {
        break missingId;
      }

      return new ActivitySideMenuBinding((DrawerLayout) rootView, fragmentContainerView,
          loutDrawer, nvDrawer, taskListViewInsideNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
