/*
 * Runs under Robolectric. It finds every generated view-binding class on the test classpath by
 * listing the databinding package's directory, calls each class's static inflate(LayoutInflater)
 * with an inflater themed as the app, and checks that each returns a root view. The final
 * assertion fails the test if no binding class was found at all.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Each compiled binding class inflates its layout under the app theme, so a layout that lacks a bound id or view type fails. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        String pkg = "com.example.dev.myhandi.databinding";
        // Works only when the package is a plain directory on the classpath; if it sits inside a
        // jar, the resource URL is not a file and cannot be listed this way.
        File dir = new File(getClass().getClassLoader().getResource(pkg.replace('.', '/')).toURI());
        int count = 0;
        for (String name : dir.list()) {
            // Only top-level names ending in Binding.class count; inner classes such as
            // Foo$1.class are skipped.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> binding = Class.forName(pkg + "." + name.replace(".class", ""));
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, bound.getRoot());
            count++;
        }
        // Guards against a run that passes without checking anything, for example when the
        // directory holds no binding classes.
        assertTrue(count > 0);
    }
}
