/*
 * onCreate wires the WebView and the share button and then calls showPage, which onNewIntent also
 * calls for every later intent. showPage stores the link in the url field, which the share click
 * reads, so sharing always sends the link loaded last.
 */
package com.norderen.a855market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Shows a web page: the "url" extra, else the "key" extra that a push message carries. The link
 * can be shared unless "no_share" is "1".
 */
public class actDetail extends Activity {

    WebView webView;
    Button btnShare;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ActionBarDrawer.ChangeColor(Globals.UIColor, this);

        webView = (WebView) findViewById(R.id.webView1);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());

        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });

        showPage(getIntent());
    }

    /**
     * A push message opens this screen with FLAG_ACTIVITY_SINGLE_TOP, so while it is on top the new
     * link arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent instead of the one the screen was created
        // with.
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        url = intent.getStringExtra("url");
        if (Utilities.isNullOrEmpty(url))
            url = intent.getStringExtra("key");
        webView.loadUrl(url);
        // Set again on every intent; only the exact text "1" hides the button, so a later intent
        // without no_share brings it back.
        btnShare.setVisibility("1".equals(intent.getStringExtra("no_share")) ? View.GONE : View.VISIBLE);
    }
}
