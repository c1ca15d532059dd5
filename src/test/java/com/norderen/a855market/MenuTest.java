/*
 * Tests the dialogs behind actMain's account button. menuOpened logs in by writing the session
 * directly, and dialogView reaches a shown dialog fragment's views through its tag. The tests
 * cover the page links, the topic ticks across repeated opening and closing, and logout.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;

public class MenuTest extends ShopTest {

    /** Logs in, starts the app and opens the account menu. */
    static actMain menuOpened() {
        // Written before startApp, the session makes the account button open the menu; tok300 is
        // the token the page links must carry.
        new SessionManager(app()).createLoginSession("5550300", "tok300");
        actMain main = startApp();
        click(main, R.id.btnAccount);
        return main;
    }

    static View dialogView(actMain main, String tag) {
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void accountPagesOpenWithTheToken() {
        View menu = dialogView(menuOpened(), "actMenu");
        int[] buttons = {R.id.btnNewPost, R.id.btnMyPosts, R.id.btnManageProfile};
        String[] pages = {"m-posting/new", "m-my-posts", "m-manage-profile"};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent page = startedActivity(actDetail.class);
            assertEquals("https://www.shop.example/en/" + pages[i] + "?app=1&token=tok300",
                    page.getStringExtra("url"));
            assertEquals("1", page.getStringExtra("no_share"));
        }
    }

    /** Row i of the topic list, as the list binds it. */
    static CheckBox topic(actMain main, int i) {
        ListView list = (ListView) dialogView(main, "actNotification").findViewById(R.id.listView1);
        // A null convertView makes the adapter build a fresh row bound to item i, showing the
        // topic's current tick whatever rows the list has laid out.
        return (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox1);
    }

    static void openTopics(actMain main) {
        dialogView(main, "actMenu").findViewById(R.id.btnNotif).performClick();
        idle();
    }

    static void closeTopics(actMain main) {
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("actNotification")).dismiss();
        idle();
    }

    @Test
    public void notificationTopicsAreSavedAndTickedAgain() {
        actMain main = menuOpened();
        openTopics(main);
        CheckBox vehicles = topic(main, 0);
        assertFalse(vehicles.isChecked());
        vehicles.performClick();
        closeTopics(main);
        // Checked after closeTopics has dismissed the dialog; ticking the first row, which was
        // unticked until now, gives these nine codes.
        assertEquals("10,20,30,40,50,60,70,80,90", AppSetting.getValue("notification"));

        openTopics(main);
        assertTrue(topic(main, 0).isChecked());
        topic(main, 2).performClick();
        closeTopics(main);
        // Unticking row 2 drops only 30, and the other codes keep their order.
        assertEquals("10,20,40,50,60,70,80,90", AppSetting.getValue("notification"));

        openTopics(main);
        // Reopening shows the saved tick, and closing without a change writes the same string
        // again.
        assertFalse(topic(main, 2).isChecked());
        closeTopics(main);
        assertEquals("10,20,40,50,60,70,80,90", AppSetting.getValue("notification"));
    }

    @Test
    public void logOutClearsTheSessionAndRestarts() {
        actMain main = menuOpened();
        dialogView(main, "actMenu").findViewById(R.id.btnLogout).performClick();
        assertFalse(new SessionManager(app()).isLoggedIn());
        // startedActivity pops started intents in order: the restarted actMain, marked with logout
        // "1", comes before actLogin.
        assertEquals("1", startedActivity(actMain.class).getStringExtra("logout"));
        int flags = startedActivity(actLogin.class).getFlags();
        // The mask checks the CLEAR_TOP bit whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, flags & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
