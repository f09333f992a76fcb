/*
 * Boots the app as the launcher would and records what ends up on screen. The key-store provider
 * is registered and the launcher activity is found through the package manager's launch intent.
 * The activity is then driven through its lifecycle, and the main looper is pumped for about three
 * seconds so posted work can update the views. print walks the decor view depth-first, writing
 * visible texts to standard output, and the same view is drawn into a bitmap saved as a PNG.
 */
package com.example.dev.myhandi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.security.Security;

import standin.AndroidKeyStoreProvider;

/**
 * The app's start, as Android starts it (the Application, then the launcher activity from the
 * manifest), under Robolectric against the stand-ins: prints the texts on the screen and writes a
 * screenshot to target/start-screen.png; the app's own log goes to target/start.log. Run with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Standard error is redirected before anything else runs, so nothing written to it during
        // start-up mixes with the printed texts; autoflush keeps the log complete if the run
        // aborts. FileOutputStream throws FileNotFoundException if the target folder does not
        // exist.
        System.setErr(new PrintStream(new FileOutputStream("target/start.log"), true));
        // The provider is registered before the launcher activity is built, so key-store lookups
        // under the AndroidKeyStore name made during its creation find it.
        Security.addProvider(new AndroidKeyStoreProvider());
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity;
        // the next line then throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the window
        // is attached and laid out before the looper is pumped.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // idle() alone runs only what is already queued; 300 rounds with 10 ms sleeps give other
        // threads about three seconds to post results to the main thread.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The size is the decor view's laid-out size; createBitmap throws IllegalArgumentException
        // if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText with a hint prints the hint in brackets, e.g. a hint of Password
            // gives [Password]; any other empty TextView prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
