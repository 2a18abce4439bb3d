/*
 * Checks the activity's first screen on launch, and checks that the upgrade menu entry sends a
 * view intent for the upgrade link rather than switching screens.
 */
package com.obrivia.rootcheckadvancefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obrivia.rootcheckadvancefree.rootcheck.Frg_RootStatus;
import com.obrivia.rootcheckadvancefree.utils.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheRootCheckerWithItsCardsHidden() {
        MainActivity activity = App.launch();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof Frg_RootStatus);
        assertEquals("Root Checker", activity.getSupportActionBar().getTitle());
        // Before any scan, the root check's three result cards are hidden.
        for (int card : new int[]{R.id.cardviewdetails, R.id.cardviewsuinfo, R.id.cardviewbusyboxinfo}) {
            assertEquals(View.GONE, activity.findViewById(card).getVisibility());
        }
    }

    @Test
    public void upgradeOpensTheProListing() {
        MainActivity activity = App.launch();

        shadowOf(activity).clickMenuItem(R.id.menu_upgrade);

        // Robolectric records the intent instead of starting it, so its action and link can be
        // read back.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Url.URL_UPGRADE, started.getDataString());
    }
}
