/*
 * Sets the action bar background to a flat colour layered over the background_tab drawable, and
 * cross-fades over 200 ms from the previous background when there is one. The static fields are
 * shared by every call, so the drawable callback always draws onto the action bar of the activity
 * passed most recently. From API 17 the drawable is set on the bar directly. Below API 17 it
 * reaches the bar only through the callback's invalidateDrawable, and its animation frames are
 * scheduled on a static Handler. Below Honeycomb (API 11) ChangeColor does nothing.
 */
package com.norderen.a855market;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;

public class ActionBarDrawer {
    private static Activity activity;
    private static Drawable oldBackground = null;
    private static int currentColor = 0xFF666666;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * that thread must have a looper, such as the main thread.
     */
    private static final Handler handler = new Handler();

    private static Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Runs each time the drawable invalidates, for example on every frame of the
            // transition, and reapplies it as the background of the current activity's bar.
            activity.getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The drawable passes "when" in uptime milliseconds, which is the time base postAtTime
            // expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * newColor is an ARGB int, for example 0xff5161bc. On devices below Honeycomb neither the bar
     * nor the static state changes.
     */
    public static void ChangeColor(int newColor, Activity newActivity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity = newActivity;
            ActionBar bar = activity.getActionBar();
            Drawable colorDrawable = new ColorDrawable(newColor);
            Drawable bottomDrawable = activity.getResources().getDrawable(R.drawable.background_tab);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            // On the first call there is no earlier background to fade from, so the new layer is
            // applied at once.
            if (oldBackground == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Below API 17 only invalidateDrawable hands the drawable to the bar, so here
                    // just the callback is attached.
                    ld.setCallback(drawableCallback);
                } else {
                    //noinspection deprecation
                    bar.setBackgroundDrawable(ld);
                }

            } else {
                // Layer 0 is the old background and layer 1 the new one; startTransition(200)
                // fades from layer 0 to layer 1 over 200 ms.
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});

                // below API 17 the background is applied through the drawable callback
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);
                } else {
                    //noinspection deprecation
                    bar.setBackgroundDrawable(td);
                }
                td.startTransition(200);
            }

            // The plain layered drawable is kept rather than the transition, so the next call
            // fades from it and transitions never nest.
            oldBackground = ld;

            // toggle the title to make the action bar redraw
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowTitleEnabled(true);

            // Holds the last colour applied; it changes only when the API check passes.
            currentColor = newColor;
        }
    }
}
