/*
 * DEVICE STAND-IN (stubs/): the device's WebView engine, which Robolectric lacks, for the one call
 * the app makes to it outside a WebView: WebChromeClient.FileChooserParams.parseResult, which turns
 * a file chooser's activity result into the picked files. The host side (test set-up) installs it
 * as the engine before the app runs; no other engine call is answered.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public final class WebViewEngine {

    private WebViewEngine() {
    }

    public static void install() throws Exception {
        Class<?> engine = Class.forName("android.webkit.WebViewFactoryProvider");
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        final Object parser = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[]{statics},
                (proxy, method, args) -> method.getName().equals("parseFileChooserResult")
                        ? parseResult((Integer) args[0], (Intent) args[1]) : null);
        Object provider = Proxy.newProxyInstance(engine.getClassLoader(), new Class<?>[]{engine},
                (proxy, method, args) -> method.getName().equals("getStatics") ? parser : null);
        Field instance = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        instance.setAccessible(true);
        instance.set(null, provider);
    }

    /** The file the chooser returned, or none when it was cancelled or returned no file. */
    static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
