/*
 * Shows one of four screens at a time in the container view: the root check on first start, then
 * whichever one the options menu picks. The upgrade entry instead leaves the app for the listing
 * at Url.URL_UPGRADE. Every switch between screens is a replace on the platform fragment manager.
 */
package com.obrivia.rootcheckadvancefree;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.obrivia.rootcheckadvancefree.batteryinfo.Frg_BatteryInfo;
import com.obrivia.rootcheckadvancefree.buildinfo.Frg_Buildinfo;
import com.obrivia.rootcheckadvancefree.rootcheck.Frg_RootStatus;
import com.obrivia.rootcheckadvancefree.safetycheck.Frg_SafetyStatus;
import com.obrivia.rootcheckadvancefree.utils.Url;

/**
 * Hosts the four screens. Its layout holds the progress ring and the banner that the root check
 * looks up, and its options menu moves between the screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was showing, and adding one here would put a second screen on top of it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new Frg_RootStatus()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_root:
                return show(new Frg_RootStatus());
            case R.id.menu_safety:
                return show(new Frg_SafetyStatus());
            case R.id.menu_build:
                return show(new Frg_Buildinfo());
            case R.id.menu_battery:
                return show(new Frg_BatteryInfo());
            case R.id.menu_upgrade:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url.URL_UPGRADE)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean show(Fragment fragment) {
        // Menu switches go on the back stack, so Back returns to the previous screen. The first
        // root screen is not on the back stack, so Back from there leaves the activity.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        return true;
    }
}
