/*
 * Opens an interactive ad's URL in a JavaScript-enabled WebView. It takes the callback registered
 * for this Intent's request code out of CallbackRegistry under the registry's lock. The open event
 * fires after the page load starts. The close event fires from finish, once, whichever path
 * finishes the activity.
 */
package com.solletor.ad.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ad.CallbackRegistry;
import app.ad.InteractiveCallback;

import com.solletor.R;

/**
 * An interactive ad's page in a WebView; through the callback registered under "request_code" it
 * tells its control that it opened and, when it finishes, that it closed.
 */
public class DigitalH5Activity extends Activity {
    private InteractiveCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_h5);
        synchronized (CallbackRegistry.INSTANCE.lock) {
            // remove rather than get, so each callback belongs to one screen. An unknown or
            // missing code leaves callback null, and both events are skipped.
            callback = CallbackRegistry.INSTANCE.callbacks.remove(getIntent().getStringExtra("request_code"));
        }
        WebView webView = findViewById(R.id.net_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.net_close).setOnClickListener(v -> finish());
        if (callback != null) {
            callback.onInteractiveOpen();
        }
    }

    @Override
    public void finish() {
        if (callback != null) {
            callback.onInteractiveClose();
            // Nulled so that a second finish call does not report the close twice.
            callback = null;
        }
        super.finish();
    }
}
