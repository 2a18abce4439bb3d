/*
 * Tests the battery screen against sticky ACTION_BATTERY_CHANGED broadcasts. Each case sends a
 * battery state, opens the screen from the menu and reads its texts, covering the level bands, the
 * charging and plug texts, and extras left out. The screen starts a wave thread that outlives it,
 * so every test waits for that thread before the next test starts.
 */
package com.obrivia.rootcheckadvancefree.batteryinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obrivia.rootcheckadvancefree.App;
import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Frg_BatteryInfoTest {

    /**
     * JUnit makes a new instance per test, so each test starts with a newly launched activity.
     */
    private final MainActivity activity = App.launch();

    /**
     * The wave's thread outlives its screen. Once it ends, its last updates run here, and not in
     * the next test's start, before that test's application exists.
     */
    @After
    public void waitForTheWave() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // A frame in one of Frg_BatteryInfo's nested or anonymous classes marks the wave's
                // thread. join waits for that thread to end, and break moves on to the next
                // thread.
                if (frame.getClassName().startsWith(Frg_BatteryInfo.class.getName() + "$")) {
                    thread.join();
                    break;
                }
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheBatteryAndRaisesTheWave() throws Exception {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // The expected 3000 mAh matches these two values scaled to a full battery: 1500000 µAh at
        // 50 % is 3000000 µAh, or 3000 mAh.
        shadowOf(batteryManager).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 1500000);
        shadowOf(batteryManager).setLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        show(battery(85, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // The level text is written by background work, so the test waits for it before reading
        // the rest.
        App.idleUntil(() -> App.text(activity, R.id.txtbattery_status).equals("Battery Level:85%"));

        assertEquals("Battery Information", activity.getSupportActionBar().getTitle());
        assertEquals("GOOD", App.text(activity, R.id.txtstatus));
        assertEquals("Device Charging", App.text(activity, R.id.txtcharge_status));
        assertEquals("Connected to a USB\nPort", App.text(activity, R.id.txtport));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 reads 31.2ºC.
        assertEquals("31.2\u00BAC", App.text(activity, R.id.txttemperature));
        assertEquals("4200", App.text(activity, R.id.txtvoltage));
        assertEquals("Li-ion", App.text(activity, R.id.txttech));
        assertEquals("3000 mAh", App.text(activity, R.id.txtcapacity));
        // Level 85 shows the battery75 image, which is checked by its centre colour.
        assertEquals("battery75", 0xff9ccc65, App.colour(activity, R.id.picbattery));
    }

    @Test
    public void statusAtTheSharedBoundsAndForAMissingLevel() {
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        // 75 and 20 each sit on the edge between two bands; these asserts fix which band each edge
        // belongs to.
        show(battery(75, discharging, 0));
        assertEquals("Moderate", App.text(activity, R.id.txtstatus));
        show(battery(20, discharging, 0));
        assertEquals("Draining", App.text(activity, R.id.txtstatus));
        show(battery(100, discharging, 0));
        assertEquals("Fully Charged", App.text(activity, R.id.txtstatus));
        Intent noLevel = battery(0, discharging, 0);
        // Without EXTRA_LEVEL, the screen falls to the critically low message.
        noLevel.removeExtra(BatteryManager.EXTRA_LEVEL);
        show(noLevel);
        assertEquals("Critically Low, Please Charge\nthe Device!", App.text(activity, R.id.txtstatus));
    }

    @Test
    public void chargingStateByPlugAndLevel() {
        show(battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Device Charging", App.text(activity, R.id.txtcharge_status));
        assertEquals("Connected to an AC\npower source", App.text(activity, R.id.txtport));
        show(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals("Device Not Charging", App.text(activity, R.id.txtcharge_status));
        assertEquals("Not Connected To Any\nOther Device", App.text(activity, R.id.txtport));
        // A full status wins over the AC plug: the text is Charging Complete, not Device Charging.
        show(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Charging Complete", App.text(activity, R.id.txtcharge_status));
    }

    @Test
    public void missingTemperatureAndTechnology() {
        show(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));

        // Neither extra was sent, so the temperature reads as zero and the technology as the text
        // null.
        assertEquals("0.0\u00BAC", App.text(activity, R.id.txttemperature));
        assertEquals("null", App.text(activity, R.id.txttech));
    }

    /** The device's battery, as its sticky broadcast gives it. */
    private static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /** Sends the battery's state and opens Battery Information from the menu. */
    private void show(Intent battery) {
        // A sticky broadcast stays after it is sent, so the screen opened next reads this state.
        // Each call opens a new screen, which reads the latest state.
        activity.sendStickyBroadcast(battery);
        App.open(activity, R.id.menu_battery);
    }
}
