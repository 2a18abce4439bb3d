/*
 * Opens Build Information from the menu and checks that each preference's summary holds the
 * matching android.os.Build field. It also checks that the screen empties the options menu until
 * Back removes the screen.
 */
package com.obrivia.rootcheckadvancefree.buildinfo;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;

import com.obrivia.rootcheckadvancefree.App;
import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Frg_BuildinfoTest {

    @Test
    public void showsEachBuildFieldAsASummary() throws Exception {
        MainActivity activity = App.launch();
        Frg_Buildinfo screen = (Frg_Buildinfo) App.open(activity, R.id.menu_build);
        // The summaries are set after the screen opens; the test waits for the Usr summary.
        App.idleUntil(() -> screen.findPreference("Usr").getSummary() != null);

        assertEquals("Build Information", activity.getSupportActionBar().getTitle());
        // The screen's background is an image, and its corner pixel is 0xfff5f5f5.
        assertEquals(0xfff5f5f5, ((BitmapDrawable) screen.getView().getBackground()).getBitmap().getPixel(0, 0));
        String[][] fields = {
                {"Usr", Build.USER}, {"Vrelease", Build.VERSION.RELEASE}, {"Vincremental", Build.VERSION.INCREMENTAL},
                {"Board", Build.BOARD}, {"Bootloader", Build.BOOTLOADER}, {"Brand", Build.BRAND},
                {"Cpuabi", Build.CPU_ABI}, {"Cpuabi2", Build.CPU_ABI2}, {"Display", Build.DISPLAY},
                {"Fingeprint", Build.FINGERPRINT}, {"Hardware", Build.HARDWARE}, {"Host", Build.HOST},
                {"Idd", Build.ID}, {"Manufacturer", Build.MANUFACTURER}, {"Model", Build.MODEL},
                {"Product", Build.PRODUCT}, {"Serial", Build.SERIAL}, {"Tags", Build.TAGS},
                {"Type", Build.TYPE}, {"Unknown", Build.UNKNOWN}};
        for (String[] field : fields) {
            // String.valueOf turns a null summary into the text null, and the key serves as the
            // failure message.
            assertEquals(field[0], field[1], String.valueOf(screen.findPreference(field[0]).getSummary()));
        }
    }

    @Test
    public void clearsTheMenuUntilBack() {
        MainActivity activity = App.launch();
        App.open(activity, R.id.menu_build);
        assertEquals(0, optionsMenu(activity).size());

        // Back, as Activity.onBackPressed does it (Robolectric's shadow of it only finishes).
        activity.getFragmentManager().popBackStackImmediate();

        // Once the build screen is popped, the root screen leaves MainActivity's five entries in
        // place.
        assertEquals(5, optionsMenu(activity).size());
    }

    /** Builds the options menu as the window does. */
    private static Menu optionsMenu(MainActivity activity) {
        // The popup only supplies an empty Menu object to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.container)).getMenu();
        // onCreatePanelMenu calls the activity's onCreateOptionsMenu and then the shown
        // fragments', so the build screen's clearing shows in the count.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }
}
