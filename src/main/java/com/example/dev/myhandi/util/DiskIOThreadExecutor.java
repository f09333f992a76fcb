/*
 * Runs every submitted task on one background thread, one at a time, in the order submitted.
 */
package com.example.dev.myhandi.util;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DiskIOThreadExecutor implements Executor {

  private final Executor mDiskIO;

  public DiskIOThreadExecutor() {
    mDiskIO = Executors.newSingleThreadExecutor();
  }

  @Override
  public void execute(@NonNull Runnable command) {
    mDiskIO.execute(command);
  }
}
