/*
 * Checks startup as a launcher would cause it. It covers the bar colour, the categories served by
 * SHOP and both outcomes of the account button, and that the push registration stored at start
 * holds only for the version it was made under.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends ShopTest {

    @Test
    public void startColoursBarListsCategoriesAndOpensLoginThenMenu() {
        actMain main = startApp();

        View container = main.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        // Reads the bar's background from the private mBackground field; when the colour change
        // ran as a transition, layer 1 holds the new background.
        Drawable bar = ReflectionHelpers.getField(container, "mBackground");
        if (bar instanceof TransitionDrawable)
            bar = ((TransitionDrawable) bar).getDrawable(1);
        assertEquals(Globals.UIColor, ((ColorDrawable) ((LayerDrawable) bar).getDrawable(0)).getColor());

        ListView list = (ListView) main.findViewById(R.id.listCategories);
        // ShopTest started the server with Vehicles, Phones and Houses, so there are three rows in
        // that order, with Phones at index 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Phones", list.getAdapter().getItem(1));

        click(main, R.id.btnAccount);
        startedActivity(actLogin.class);

        new SessionManager(app()).createLoginSession("5550100", "token1");
        // The same screen, now with a session, so the same button opens the menu dialog.
        click(main, R.id.btnAccount);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("actMenu"));
    }

    @Test
    public void startRegistersForPushUntilTheVersionChanges() {
        actMain main = startApp();
        String id = AppSetting.getValue("app_id");
        assertNotEquals("", id);
        assertEquals("1", AppSetting.getValue("app_version"));
        GcmHelper helper = new GcmHelper(main);
        assertEquals(id, helper.getRegistrationId());

        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        // With the version code raised to 2, the id stored under app_version "1" reads as empty.
        assertEquals("", helper.getRegistrationId());
    }
}
