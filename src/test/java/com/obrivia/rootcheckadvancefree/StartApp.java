/*
 * Prints the action bar title in brackets, then the text of every visible text view of the first
 * screen in layout order.
 */
package com.obrivia.rootcheckadvancefree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app under Robolectric, as the launcher does, and
 * prints what its first screen shows. Not a test: Surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = App.launch();
        System.out.println("[" + activity.getSupportActionBar().getTitle() + "]");
        // android.R.id.content is the root of the activity's own layout.
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is hidden or gone ends the walk for its whole subtree, so hidden cards print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
