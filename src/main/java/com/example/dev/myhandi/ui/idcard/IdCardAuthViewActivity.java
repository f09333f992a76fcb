/*
 * Shows the ID portal page in a WebView and answers its TLS client-certificate request with a key
 * pair read from app-private storage. onCreate first loads the PKCS#12 file named after the
 * current role, using that role's import key, which fills the two fields. Only after that does it
 * install the WebView client that reads them. If loading failed, the fields stay null and the
 * request falls through to the default handling.
 */
package com.example.dev.myhandi.ui.idcard;

import android.os.Bundle;
import android.webkit.ClientCertRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.databinding.ActivityIdCardAuthViewBinding;
import com.example.dev.myhandi.ui.base.BaseActivity;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 身分証表示: the ID portal's page, signed in with the role's client certificate
 * (&lt;OUIDRoleId&gt;_OuidCert.pfx and its import key).
 */
public class IdCardAuthViewActivity extends BaseActivity {

    /**
     * Set together only when the keystore's first entry holds a private key; otherwise both stay
     * null.
     */
    private PrivateKey privateKey;
    private X509Certificate certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIdCardAuthViewBinding binding = ActivityIdCardAuthViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String roleId = MyHandaiApplication.getOUIDRoleId();
        loadCertificate(roleId + "_OuidCert.pfx", MyHandaiApplication.getOuidImportKey(roleId));

        WebView webView = binding.idcardWebview;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // A key pair is sent only when both parts loaded; otherwise the base WebViewClient
                // handling applies, which cancels the request.
                if (privateKey != null && certificate != null) {
                    request.proceed(privateKey, new X509Certificate[]{certificate});
                } else {
                    super.onReceivedClientCertRequest(view, request);
                }
            }
        });
        webView.loadUrl("https://web.idportal.example");
    }

    private void loadCertificate(String fileName, String password) {
        try (InputStream in = openFileInput(fileName)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password.toCharArray());
            // Only the first alias is read, so a file with several entries uses whichever one the
            // keystore lists first; an empty file throws NoSuchElementException, which is caught
            // below.
            String alias = keyStore.aliases().nextElement();
            Key key = keyStore.getKey(alias, password.toCharArray());
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
                certificate = (X509Certificate) keyStore.getCertificate(alias);
            }
        } catch (Exception e) {
            // Every failure, such as a missing file, a wrong key or a null import key, is only
            // printed here, leaving both fields null.
            e.printStackTrace();
        }
    }
}
