/*
 * Runs a root-detection scan on request and shows the results in text fields, an icon and three
 * detail cards. Each press of the button starts a new AsyncFetch task. onPreExecute marks every
 * field as "Checking..." and starts a timer that animates the progress bar. doInBackground runs
 * the Utils checks and stores their results in the fragment's fields. onPostExecute loads an
 * interstitial ad, and the stored results reach the views only from the ad listener, when the ad
 * is closed or fails to load, so the order is always scan, ad, display.
 */
package com.obrivia.rootcheckadvancefree.rootcheck;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;
import com.obrivia.rootcheckadvancefree.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class  Frg_RootStatus extends Fragment {



    private static boolean run = true;
    /**
     * Scan results shared between the worker thread and the UI thread. doInBackground writes them,
     * and the ad callbacks read them later. Until a scan finishes they hold false or null, and
     * after a later scan they hold its values.
     */
    boolean rooteed;
    boolean suexist;
    String unxutils;
    String uidgid;
    String uidgidnoroot;
    String envpath;
    String supath;
    String suversion;
    String supermission;
    String suowner;
    String selinux;
    String busypath;
    String busyperm;
    String busyown;
    String busyversion;
    /**
     * Created anew in onPreExecute for each scan, then cancelled by the ad callbacks or by
     * onDestroy, whichever runs first.
     */
    private Timer timer;
    /**
     * Holds only the latest task, which is the one onDestroy cancels.
     */
    private AsyncFetch asyncFetch;
    /**
     * A fresh interstitial is built for every scan in onPostExecute, and its listener shows the
     * results.
     */
    private InterstitialAd interstitial;
    AdRequest adRequest2;
    private TextView Result, RootAcess, SuCheck, UidCheck, UnixItils, EnvCheck, BusyPath, BusyPerm, BusyOwn, BusyVersion,
                     SuPath, SuPermissions, SuOwner, SuVersion, SeLinux;
    /**
     * The cards stay hidden until the first scan's results are shown, and they stay visible after
     * that.
     */
    private CardView Details,SuInfo,BusyBoxInfo;
    private ImageView Pic;
    private Button boton;

    AdView mAdView;
    AdRequest adRequest;

    public Frg_RootStatus() {
        // Requires empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.frg_rootstatus, container, false);

        setHasOptionsMenu(true); //for have options on ActionBar
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Root Checker");

        boton = root.findViewById(R.id.button);
        Result = root.findViewById(R.id.result);
        RootAcess = root.findViewById(R.id.txtviewrootaccess);
        SuCheck = root.findViewById(R.id.txtviewsucheck);
        UidCheck = root.findViewById(R.id.txtviewuid);
        UnixItils = root.findViewById(R.id.txtviewunixutils);
        EnvCheck = root.findViewById(R.id.txtviewenvpath);
        SuPath = root.findViewById(R.id.textsupath);
        SuVersion = root.findViewById(R.id.txtsuversion);
        SuPermissions = root.findViewById(R.id.txtpermissions);
        SuOwner = root.findViewById(R.id.txtowner);
        SeLinux = root.findViewById(R.id.txtselinux);

        BusyPath = root.findViewById(R.id.txtpath2);
        BusyPerm = root.findViewById(R.id.txtpermissions2);
        BusyOwn = root.findViewById(R.id.txtowner2);
        BusyVersion = root.findViewById(R.id.txtversion2);

        Pic = root.findViewById(R.id.image);

        Details = root.findViewById(R.id.cardviewdetails);
        Details.setVisibility(View.GONE);
        SuInfo = root.findViewById(R.id.cardviewsuinfo);
        SuInfo.setVisibility(View.GONE);
        BusyBoxInfo = root.findViewById(R.id.cardviewbusyboxinfo);
        BusyBoxInfo.setVisibility(View.GONE);

        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new task is needed on every click because an AsyncTask instance can execute
                // only once. The button is disabled in onPreExecute, so two scans cannot overlap.
                asyncFetch = new AsyncFetch();
                asyncFetch.execute();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner is looked up in the activity's layout, not in the fragment's own view, so the
        // activity layout must contain adView1.
        mAdView = getActivity().findViewById(R.id.adView1);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater); //add options in ActionBar
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);

        // The fragment adds no menu items of its own, so every selection falls through to the
        // default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A scan still running when the screen is destroyed, as on rotation, would reach the detached
     * fragment from its timer and its results, so both stop here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references stay null until the first scan starts, so a screen closed without a scan
        // skips the cancels.
        if (timer != null) {
            timer.cancel();
        }
        if (asyncFetch != null) {
            asyncFetch.cancel(true);
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        /**
         * The progress bar is looked up in the activity's views when the task is built, which
         * happens on the button click while the fragment is attached.
         */
        private CircularProgressBar circularProgressBar = getActivity().findViewById(R.id.circularProgressBar);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The button stays disabled until one of the ad callbacks re-enables it, so a slow or
            // unclosed ad keeps it locked.
            boton.setEnabled(false);
            boton.setText("Loading...");
            Result.setText("Checking...");
            RootAcess.setText("Checking...");
            SuCheck.setText("Checking...");
            UidCheck.setText("Checking...");
            UnixItils.setText("Checking...");
            EnvCheck.setText("Checking...");
            SuPath.setText("Checking...");
            SuVersion.setText("Checking...");
            SuPermissions.setText("Checking...");
            SuOwner.setText("Checking...");
            SeLinux.setText("Checking...");
            BusyPath.setText("Checking...");
            BusyPerm.setText("Checking...");
            BusyOwn.setText("Checking...");
            BusyVersion.setText("Checking...");

            // The first run is immediate, then it repeats every 2000 ms until an ad callback or
            // onDestroy cancels it. Each tick sets the same target of 100.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the progress update is posted
                    // to the UI thread, where views may be touched.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            circularProgressBar.setProgressWithAnimation(100);
                        }
                    });
                }
            }, 0, 2000);

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The checks begin only after a fixed 2-second pause on the worker thread.
                Thread.sleep(2000);
                // The checks run one after another on the worker thread. Their results go into
                // fragment fields instead of the return value, because they are consumed later by
                // the ad listener, not by onPostExecute.
                rooteed = Utils.checkRooted(getActivity());
                suexist = Utils.checkSu(getActivity());
                unxutils = Utils.checkunixutils(getActivity());
                uidgid = Utils.checkUidGidRoot(getActivity());
                uidgidnoroot = Utils.checkUidGidNoRoot(getActivity());
                envpath = Utils.checkenvpath(getActivity());
                supath = Utils.checkSuPath(getActivity());
                suversion = Utils.suVersion(getActivity());
                supermission = Utils.suPermissions(getActivity());
                suowner = Utils.suOwner(getActivity());
                selinux = Utils.isSeLinuxEnforcing(getActivity());
                busypath = Utils.busyboxpath(getActivity());
                busyperm = Utils.busyboxperm(getActivity());
                busyown = Utils.busyOwner(getActivity());
                busyversion = Utils.busyVersion(getActivity());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The result string is not used, because onPostExecute reads the fields instead.
            return null;
        }

        @Override

        protected void onPostExecute(String result) {

            // Until this ad finishes or fails, every field still reads "Checking...", since the
            // results are written only from the listener below.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id2));

            adRequest2 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest2);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown only if it is actually ready, and closing it then triggers
                    // onAdClosed.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {

                    // cancel stops further progress ticks, and purge drops the cancelled task from
                    // the timer's queue.
                    timer.cancel();
                    timer.purge();

                // One flag picks both the label and its colour: green for access granted, red for
                // none.
                if (rooteed) {
                    RootAcess.setText("Access Granted");
                    RootAcess.setTextColor(Color.parseColor("#2DB352"));
                } else {
                    RootAcess.setText("No Access");
                    RootAcess.setTextColor(Color.parseColor("#FF0000"));
                }

                if (suexist) {
                    SuCheck.setText("Su Found");
                    SuCheck.setTextColor(Color.parseColor("#2DB352"));
                } else {
                    SuCheck.setText("Su NOT Found");
                    SuCheck.setTextColor(Color.parseColor("#FF0000"));
                }

                UnixItils.setText(unxutils);

                // Both UID strings are computed on every scan, but the root flag decides which one
                // is shown. For example, a non-rooted device shows uidgidnoroot.
                if (rooteed) {
                    UidCheck.setText(uidgid);
                } else {
                    UidCheck.setText(uidgidnoroot);
                }
                EnvCheck.setText(envpath);

                SuPath.setText(supath);
                SuVersion.setText(suversion);
                SuPermissions.setText(supermission);
                SuOwner.setText(suowner);
                SeLinux.setText(selinux);

                BusyPath.setText(busypath);
                BusyPerm.setText(busyperm);
                BusyOwn.setText(busyown);
                BusyVersion.setText(busyversion);


                // The same flag picks the summary text and the icon resource, rootok or rootko.
                if (rooteed) {
                    Result.setText("Rooted");
                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rootok);
                    Pic.setImageBitmap(largeIcon);
                } else {
                    Result.setText("Not Rooted");
                    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rootko);
                    Pic.setImageBitmap(largeIcon);
                }

                        // The cards are revealed and the button is restored, so the user can start
                        // the next scan.
                        Details.setVisibility(View.VISIBLE);
                        SuInfo.setVisibility(View.VISIBLE);
                        BusyBoxInfo.setVisibility(View.VISIBLE);
                        boton.setText("Scan");
                        boton.setEnabled(true);
                        // Resetting to 0 lets the next scan's timer animate the bar up to 100
                        // again.
                        circularProgressBar.setProgressWithAnimation(0f); // Reset progress
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    timer.cancel();
                    timer.purge();
                  if (rooteed) {
                        RootAcess.setText("Access Granted");
                        RootAcess.setTextColor(Color.parseColor("#2DB352"));
                    } else {
                        RootAcess.setText("No Access");
                        RootAcess.setTextColor(Color.parseColor("#FF0000"));
                    }

                    if (suexist) {
                        SuCheck.setText("Su Found");
                        SuCheck.setTextColor(Color.parseColor("#2DB352"));
                    } else {
                        SuCheck.setText("Su NOT Found");
                        SuCheck.setTextColor(Color.parseColor("#FF0000"));
                    }

                    UnixItils.setText(unxutils);

                    if (rooteed) {
                        UidCheck.setText(uidgid);
                    } else {
                        UidCheck.setText(uidgidnoroot);
                    }
                    EnvCheck.setText(envpath);

                    SuPath.setText(supath);
                    SuVersion.setText(suversion);
                    SuPermissions.setText(supermission);
                    SuOwner.setText(suowner);
                    SeLinux.setText(selinux);

                    BusyPath.setText(busypath);
                    BusyPerm.setText(busyperm);
                    BusyOwn.setText(busyown);
                    BusyVersion.setText(busyversion);


                    if (rooteed) {
                        Result.setText("Rooted");
                        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rootok);
                        Pic.setImageBitmap(largeIcon);
                    } else {
                        Result.setText("Not Rooted");
                        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rootko);
                        Pic.setImageBitmap(largeIcon);
                    }

                    Details.setVisibility(View.VISIBLE);
                    SuInfo.setVisibility(View.VISIBLE);
                    BusyBoxInfo.setVisibility(View.VISIBLE);
                    boton.setText("Scan");
                    boton.setEnabled(true);
                    circularProgressBar.setProgressWithAnimation(0f); // Reset progress
                }
            });
        }
    }
}
