package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import shop.ShopServer;

/**
 * Starts the shop's stand-in once and points the app at it before Globals is read, and follows
 * the app from screen to screen as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    static final ShopServer SHOP;

    static {
        try {
            SHOP = ShopServer.start("Vehicles", "Phones", "Houses");
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The startup screen, opened as the launcher opens it. */
    static actMain startApp() {
        return Robolectric.buildActivity(actMain.class, Globals.StartupIntent(app())).setup().get();
    }

    /** The screen that the app started last, opened with its intent. */
    static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = startedActivity(screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent startedActivity(Class<?> screen) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int box, String text) {
        ((EditText) screen.findViewById(box)).setText(text);
    }

    static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    /** The text of the message box shown last. */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
