/*
 * Tests the SafetyNet screen through the SafetyNetHelper in use here, which judges the device from
 * Build.TAGS and Build.TYPE. A test picks the outcome by setting those fields through ShadowBuild
 * before the scan.
 */
package com.obrivia.rootcheckadvancefree.safetycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;

import com.obrivia.rootcheckadvancefree.App;
import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class Frg_SafetyStatusTest {

    @Test
    public void aTestBuildIsNotPassed() throws Exception {
        MainActivity activity = scan();

        assertEquals("Safety Net", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardviewcheck).getVisibility());
        // Under Robolectric's default build, the helper reports neither a profile match nor basic
        // integrity, so both read Unsupported, while request and validation still read Success.
        assertResults(activity, "Success", "Success", "Unsupported", "Unsupported");
        assertEquals("Not Passed", App.text(activity, R.id.result));
        assertEquals(App.RED, App.colour(activity, R.id.image2));
    }

    @Test
    public void aReleaseKeysUserBuildPasses() throws Exception {
        // Robolectric resets these after each test, so the other tests keep the default build.
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setType("user");

        MainActivity activity = scan();

        assertResults(activity, "Success", "Success", "Success", "Success");
        assertEquals("Passed", App.text(activity, R.id.result));
        assertEquals(App.GREEN, App.colour(activity, R.id.image2));
    }

    @Test
    public void turningTheScreenDuringAScanDoesNotCrash() throws Exception {
        MainActivity activity = App.launch();
        App.open(activity, R.id.menu_safety);
        ((Button) activity.findViewById(R.id.button)).performClick();

        // Null means no background thread threw once the activity was recreated mid-scan.
        assertNull(App.rotate(activity));
    }

    /** Opens Safety Net from the menu, presses Scan and waits until the button is back. */
    private static MainActivity scan() throws InterruptedException {
        MainActivity activity = App.launch();
        App.open(activity, R.id.menu_safety);
        Button scan = activity.findViewById(R.id.button);
        scan.performClick();
        // An enabled button marks the end of the scan.
        App.idleUntil(scan::isEnabled);
        assertEquals("Scan", scan.getText().toString());
        return activity;
    }

    private static void assertResults(MainActivity activity, String... expected) {
        // The ids follow the order of the expected arguments: request, validation, CTS profile,
        // integrity.
        int[] ids = {R.id.txtrequest, R.id.txtvalidation, R.id.txtcts, R.id.txtintegrity};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], App.text(activity, ids[i]));
        }
    }
}
