/*
 * Base of the Robolectric tests. A static initializer starts one ShopServer for the whole run.
 * Screens are built from the intents the app itself started, so the tests follow the app's own
 * navigation. idle is where background tasks and main-thread work finish before asserts.
 */
package com.norderen.a855market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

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
            // A failed start becomes a class initialization failure, so every test in every
            // subclass fails instead of running without a server.
            throw new ExceptionInInitializerError(e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The startup screen, opened as the launcher opens it, once its tasks have finished. */
    static actMain startApp() {
        actMain main = Robolectric.buildActivity(actMain.class, Globals.StartupIntent(app())).setup().get();
        // Lets TaskListCategories finish so the list is filled before the test reads it.
        idle();
        return main;
    }

    /** The screen that the app started last, opened with its intent. */
    static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = startedActivity(screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent startedActivity(Class<?> screen) {
        idle();
        // Each call pops one intent, so calls must follow the order in which the app started
        // screens.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the background tasks started so far, which run one after another, then runs
     *  what they and the screens have posted. */
    static void idle() {
        FutureTask<Void> tasksDone = new FutureTask<Void>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
        // after every task queued before it, and get blocks until then. Idling the main looper
        // afterwards runs their onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone);
        try {
            tasksDone.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int box, String text) {
        ((EditText) screen.findViewById(box)).setText(text);
    }

    static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    /** Clicks while the background tasks are held up, as on a slow network, and checks that the
     *  click returns meanwhile; then lets them run. */
    static void clickWhileTasksWait(Activity screen, int button) {
        CountDownLatch release = new CountDownLatch(1), ended = new CountDownLatch(1);
        // The blocker holds SERIAL_EXECUTOR, so any task the click starts queues behind it; the
        // 5-second limit ends the hold if release never comes.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // ends the hold
            }
            ended.countDown();
        });
        screen.findViewById(button).performClick();
        // ended is still 1 only if the click returned before the blocker ended; a click that
        // waited for its task would stall until the timeout.
        assertEquals("the screen waited for its task", 1, ended.getCount());
        release.countDown();
        // Releasing and idling lets the held task run and show its result.
        idle();
    }

    /** The text of the message box shown last. */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
