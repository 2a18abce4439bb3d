/*
 * Helpers the Robolectric tests share: launching MainActivity as the launcher would, switching
 * screens through the menu, idling the main looper while real background threads finish, and
 * reading text and image colours back from the views. Tests call launch first and pass its
 * activity to the rest.
 */
package com.obrivia.rootcheckadvancefree;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Drives the app as its user does: from the launcher, through the options menu. */
public final class App {

    /** The colours of the placeholder images: green for a good result, red for a bad one. */
    public static final int GREEN = 0xff2db352, RED = 0xffe53935;

    /**
     * setup runs the activity through create, start, resume and visible, so the first screen's
     * fragment is attached when this returns.
     */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obrivia.rootcheckadvancefree");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Chooses a menu entry and returns the screen it shows. */
    public static Fragment open(MainActivity activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        // The menu's fragment transaction is committed but runs on the main looper, so the looper
        // must be idled before the container holds the new screen.
        shadowOf(getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Idles the main looper until the app's background work has made the condition true. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // This uses wall-clock time, because the work runs on real threads that the paused looper
        // does not control.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not finish in 30 s");
            }
            // Gives background threads time to post their results before the next idle runs them.
            Thread.sleep(50);
        }
    }

    /**
     * Turns the screen, which destroys the activity and its screen, then idles 3 s while the old
     * screen's scan goes on. Returns what a background thread threw, or null.
     */
    public static Throwable rotate(MainActivity activity) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A thread with no handler of its own reports to this default, so a crash in the old
        // screen's scan is recorded instead of lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            activity.recreate();
            long end = System.currentTimeMillis() + 3000;
            idleUntil(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown.get();
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour at the centre of the image an ImageView shows. */
    public static int colour(MainActivity activity, int id) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        // Reads one pixel, which tests compare with GREEN or RED.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
