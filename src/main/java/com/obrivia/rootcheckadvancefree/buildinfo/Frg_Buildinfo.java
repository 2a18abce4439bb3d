/*
 * Shows device build properties as the summaries of preferences loaded from pref_information.
 * onCreate looks up each preference by key, then starts a thread whose only job is to hand a task
 * to the UI thread, where each summary is set from an android.os.Build constant. While the
 * fragment is resumed it also listens for shared preference changes and copies the new text or
 * chosen list entry into that preference's summary.
 */
package com.obrivia.rootcheckadvancefree.buildinfo;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;

/**
 * Acts as its own change listener, registered only between onResume and onPause.
 */
public class Frg_Buildinfo extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    private Preference pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_information);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Build Information");
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Each key must name a preference in pref_information; findPreference returns null for any
        // other, and the summary call for it throws when the UI task runs.
        final Preference usr = findPreference("Usr");
        final Preference vrelease = findPreference("Vrelease");
        final Preference vincremental = findPreference("Vincremental");
        findPreference("Vsdk");
        final Preference board = findPreference("Board");
        final Preference bootloader = findPreference("Bootloader");
        final Preference brand = findPreference("Brand");
        final Preference cpuabi = findPreference("Cpuabi");
        final Preference cpuabi2 = findPreference("Cpuabi2");
        final Preference  display = findPreference("Display");
        final Preference  fingeprint = findPreference("Fingeprint");
        final Preference  hardware = findPreference("Hardware");
        final Preference  host = findPreference("Host");
        final Preference  idd = findPreference("Idd");
        final Preference  manufacturer = findPreference("Manufacturer");
        final Preference  model = findPreference("Model");
        final Preference  product = findPreference("Product");
        final Preference  serial = findPreference("Serial");
        final Preference  tags = findPreference("Tags");
        findPreference("Timee");
        final Preference  type = findPreference("Type");
        final Preference  unknown = findPreference("Unknown");
        Runnable statusChecker = new Runnable(){
            @Override
            public void run() {
                // Needs the fragment still attached when the thread runs, since getActivity is
                // read there; the preferences themselves are changed only on the UI thread.
                Frg_Buildinfo.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        usr.setSummary(Build.USER);
                        vrelease.setSummary(Build.VERSION.RELEASE);
                        vincremental.setSummary(Build.VERSION.INCREMENTAL);

                        board.setSummary(Build.BOARD);
                        bootloader.setSummary(Build.BOOTLOADER);
                        brand.setSummary(Build.BRAND);
                        cpuabi.setSummary(Build.CPU_ABI);
                        cpuabi2.setSummary(Build.CPU_ABI2);
                        display.setSummary(Build.DISPLAY);
                        fingeprint.setSummary(Build.FINGERPRINT);
                        hardware.setSummary(Build.HARDWARE);
                        host.setSummary(Build.HOST);
                        idd.setSummary(Build.ID);

                        manufacturer.setSummary(Build.MANUFACTURER);
                        model.setSummary(Build.MODEL);
                        product.setSummary(Build.PRODUCT);
                        serial.setSummary(Build.SERIAL);
                        tags.setSummary(Build.TAGS);
                        type.setSummary(Build.TYPE);
                        unknown.setSummary(Build.UNKNOWN);
                    }
                });
            }
        };

        // The summaries are set after onCreate returns, so the screen can first appear before they
        // are filled.
        new Thread(statusChecker).start();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.setBackgroundResource(R.drawable.bcknew);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including any the activity added, so this screen
        // shows no options.
        menu.clear();

    }


    public void onResume() {
        super.onResume();

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    /**
     * Called for every key change in the screen's shared preferences; a key not on this screen
     * gives null, which fails both instanceof tests and changes nothing.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Preference pref = findPreference(key);

        if (pref instanceof EditTextPreference) {
            EditTextPreference etp = (EditTextPreference) pref;
            pref.setSummary(etp.getText());
        }else  if (pref instanceof ListPreference) {
            ListPreference lp = (ListPreference) pref;
            // getEntry shows the label of the chosen item, not its stored value.
            pref.setSummary(lp.getEntry());
        }

    }

}
