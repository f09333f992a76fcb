/*
 * Attaches a fragment to an activity's layout container in one committed fragment transaction,
 * rejecting null arguments before anything starts.
 */
package com.example.dev.myhandi.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Preconditions;

public class ActivityUtils {

  public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                           @NonNull Fragment fragment, int frameId) {
    Preconditions.checkNotNull(fragmentManager);
    Preconditions.checkNotNull(fragment);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(frameId, fragment);
    // commit() schedules the transaction to run later, so the fragment is not yet attached when
    // this method returns.
    transaction.commit();
  }
}
