/*
 * Runs the root check's scan on the test host and checks the screen against the same Utils checks
 * run directly, so the expectations hold on rooted and unrooted hosts alike. A second test
 * recreates the activity mid-scan and expects no thread to crash.
 */
package com.obrivia.rootcheckadvancefree.rootcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obrivia.rootcheckadvancefree.App;
import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;
import com.obrivia.rootcheckadvancefree.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Frg_RootStatusTest {

    @Test
    public void scanFillsTheThreeCardsWithThisDevicesChecks() throws Exception {
        MainActivity activity = App.launch();
        Button scan = activity.findViewById(R.id.button);

        scan.performClick();
        // Right after the click, before any idling, the button is disabled with a loading label
        // and the SELinux field shows its placeholder.
        assertEquals("Loading...", scan.getText().toString());
        assertFalse(scan.isEnabled());
        assertEquals("Checking...", App.text(activity, R.id.txtselinux));
        // The button turning enabled again marks the end of the scan.
        App.idleUntil(scan::isEnabled);

        Context c = activity;
        // Each check runs again here, after the scan, on the same host.
        boolean rooted = Utils.checkRooted(c);
        assertEquals("Scan", scan.getText().toString());
        assertEquals(rooted ? "Rooted" : "Not Rooted", App.text(activity, R.id.result));
        assertEquals(rooted ? "Access Granted" : "No Access", App.text(activity, R.id.txtviewrootaccess));
        assertEquals(Utils.checkSu(c) ? "Su Found" : "Su NOT Found", App.text(activity, R.id.txtviewsucheck));
        // The uid text comes from a different check for rooted and unrooted results.
        assertEquals(rooted ? Utils.checkUidGidRoot(c) : Utils.checkUidGidNoRoot(c), App.text(activity, R.id.txtviewuid));
        assertEquals(Utils.checkunixutils(c), App.text(activity, R.id.txtviewunixutils));
        assertEquals(Utils.checkenvpath(c), App.text(activity, R.id.txtviewenvpath));
        assertEquals(Utils.checkSuPath(c), App.text(activity, R.id.textsupath));
        assertEquals(Utils.suVersion(c), App.text(activity, R.id.txtsuversion));
        assertEquals(Utils.suPermissions(c), App.text(activity, R.id.txtpermissions));
        assertEquals(Utils.suOwner(c), App.text(activity, R.id.txtowner));
        assertEquals(Utils.isSeLinuxEnforcing(c), App.text(activity, R.id.txtselinux));
        assertEquals(Utils.busyboxpath(c), App.text(activity, R.id.txtpath2));
        assertEquals(Utils.busyboxperm(c), App.text(activity, R.id.txtpermissions2));
        assertEquals(Utils.busyOwner(c), App.text(activity, R.id.txtowner2));
        assertEquals(Utils.busyVersion(c), App.text(activity, R.id.txtversion2));
        for (int card : new int[]{R.id.cardviewdetails, R.id.cardviewsuinfo, R.id.cardviewbusyboxinfo}) {
            assertEquals(View.VISIBLE, activity.findViewById(card).getVisibility());
        }
        // The centre of the result image turns green when rooted and red otherwise.
        assertEquals(rooted ? App.GREEN : App.RED, App.colour(activity, R.id.image));
    }

    @Test
    public void turningTheScreenDuringAScanDoesNotCrash() throws Exception {
        MainActivity activity = App.launch();
        ((Button) activity.findViewById(R.id.button)).performClick();

        // Null means no background thread threw while the old screen's scan ran on after that
        // screen was destroyed.
        assertNull(App.rotate(activity));
    }
}
