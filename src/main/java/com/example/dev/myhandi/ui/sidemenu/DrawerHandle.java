package com.example.dev.myhandi.ui.sidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A handle beside a start-edge drawer: inflated over the drawer's layout, so that the activity
 * finds it right after, and kept at the drawer's edge as the drawer slides.
 */
public final class DrawerHandle {

    private DrawerHandle() {
    }

    public static void attach(final View drawerView, int handleLayout) {
        DrawerLayout drawerLayout = (DrawerLayout) drawerView.getParent();
        ViewGroup content = (ViewGroup) drawerLayout.getParent();
        final View handle = LayoutInflater.from(drawerView.getContext()).inflate(handleLayout, content, false);
        content.addView(handle);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawer, float slideOffset) {
                if (drawer == drawerView) {
                    handle.setTranslationX(drawer.getWidth() * slideOffset);
                }
            }
        });
    }
}
