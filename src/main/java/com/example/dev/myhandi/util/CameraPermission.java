/*
 * Checks whether the camera permission is granted and asks for it if not. permissionNeeded narrows
 * the list to permissions still denied, and a request fires only when that list is non-empty; the
 * answer then arrives through the activity's permission-result callback.
 */
package com.example.dev.myhandi.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CameraPermission {

  // 카메라 권한 확인 후 없으면 요청함 (요청 결과는 콜백으로 전달됨)
  public static boolean checkAndRequestPermissions(Activity activity, int code) {
    String[] permissions = new String[] {Manifest.permission.CAMERA};
    String[] permissionNeeded = permissionNeeded(activity, permissions);
    if (permissionNeeded.length > 0) {
      ActivityCompat.requestPermissions(activity, permissionNeeded, code);
      return false;
    }
    return true;
  }

  // 권한이 없는 권한 목록 찾아줌
  private static String[] permissionNeeded(
    Activity activity,
    String[] permissions) {

    List<String> permissionNeeded = new ArrayList<>();

    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission)
        != PackageManager.PERMISSION_GRANTED) {
        permissionNeeded.add(permission);
      }
    }
    // When every permission is granted this yields an empty array, not null.
    return permissionNeeded.toArray(new String[0]);
  }
}
