package com.example.dev.myhandi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dev.myhandi.googleotp.testability.DependencyInjector;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.SettingsRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.concurrent.atomic.AtomicReference;

import standin.AndroidKeyStoreProvider;

/**
 * The host side of the tests: registers the device key store stand-in, and gives each test a
 * process as the app would start it (singletons made anew for this test's Application).
 */
public final class TestHost {

    private TestHost() {
    }

    public static void setUp() throws Exception {
        Security.addProvider(new AndroidKeyStoreProvider());
        clearStatic(AuthCookieNetDataSource.class, "INSTANCE");
        clearStatic(DependencyInjector.class, "sContext");
        DependencyInjector.configureForProductionIfNotConfigured(RuntimeEnvironment.getApplication());
        AuthCookieRepository.destroyInstance();
        SettingsRepository.destroyInstance();
        TabsRepository.destroyInstance();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until a callback has set the value (network calls answer on it). */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback in time", result.get());
        return result.get();
    }
}
