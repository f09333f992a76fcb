/*
 * Lets a page fragment take over the back key from its hosting activity.
 */
package com.example.dev.myhandi.ui.main;

public interface OnBackKeyPressedListener {
    public void onBackPressed();
}
