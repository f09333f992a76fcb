/*
 * Gathers one-line static wrappers that forward to Android framework and Material component
 * methods, so Java callers can invoke them without an instance through @JvmStatic. No call reads
 * or changes shared state, so they can be used in any order.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

/**
 * As a Kotlin object this is a single instance with no fields.
 */
object PlatformCalls {
    @JvmStatic
    fun createResourcesLoader(): ResourcesLoader {
        // Each call builds a new, separate loader rather than reusing one.
        return ResourcesLoader()
    }

    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(
        textInputLayout: TextInputLayout,
        viewStructure: ViewStructure,
        flags: Int
    ) {
        // The flags value is passed through unchanged.
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags)
    }

    @JvmStatic
    fun onProvideAutofillStructure(
        textInputLayout: TextInputLayout,
        viewStructure: ViewStructure,
        flags: Int
    ) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags)
    }

    @JvmStatic
    fun setHandwritingDelegatorCallback(searchBar: SearchBar, runnable: Runnable) {
        searchBar.setHandwritingDelegatorCallback(runnable)
    }

    @JvmStatic
    fun rootWindowInsets(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // The framework returns null when the view is not attached to a window, so callers must
        // handle null.
        return snackbarBaseLayout.getRootWindowInsets()
    }

    @JvmStatic
    fun autofillId(textInputLayout: TextInputLayout): AutofillId? {
        // The nullable result is handed back unchanged.
        return textInputLayout.getAutofillId()
    }

    @JvmStatic
    fun setDefaultFocusHighlightEnabled(
        navigationBarItemView: NavigationBarItemView,
        enabled: Boolean
    ) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled)
    }
}
