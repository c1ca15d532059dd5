/*
 * Drives one actDetail instance with two intents. The first is the menu's kind, with url and
 * no_share "1". The second, delivered through onNewIntent, is a push's kind with only key, and the
 * share chooser must carry its link.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PageTest extends ShopTest {

    @Test
    public void webPageShowsUrlOrKeyAndSharesOnlyWithoutNoShare() {
        Intent fromMenu = new Intent(app(), actDetail.class)
                .putExtra("url", "https://www.shop.example/en/m-my-posts").putExtra("no_share", "1");
        ActivityController<actDetail> controller = Robolectric.buildActivity(actDetail.class, fromMenu).setup();
        actDetail page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.webView1);
        assertEquals("https://www.shop.example/en/m-my-posts", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.btnShare).getVisibility());

        // newIntent reaches the same activity's onNewIntent. Without no_share, the button hidden
        // by the first intent must show again for the click below to share.
        controller.newIntent(new Intent(app(), actDetail.class).putExtra("key", "https://www.shop.example/p/9"));
        assertEquals("https://www.shop.example/p/9", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.btnShare);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the shared link is read
        // from inside it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.shop.example/p/9", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
