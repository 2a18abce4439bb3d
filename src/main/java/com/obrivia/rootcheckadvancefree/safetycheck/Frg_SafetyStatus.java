/*
 * Shows a SafetyNet attestation result on one screen. Each button press starts a new AsyncFetch,
 * which sets every row to Checking..., fills the progress ring on a timer, waits 2000 ms, and then
 * asks SafetyNetHelper for a test. The helper's callback publishes four strings that fill the rows
 * and choose a Passed or Not Passed verdict and image. When doInBackground returns, an
 * interstitial ad is loaded, and either closing it or failing to load it stops the timer and
 * re-enables the button. The timer and the task are kept in fields so that onDestroy can stop
 * them.
 */
package com.obrivia.rootcheckadvancefree.safetycheck;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.scottyab.safetynet.SafetyNetHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Frg_SafetyStatus extends Fragment{
    private Button boton;
    private TextView Result, SafetyRequest, SignValitaion, Cts, BasicIntegrity;
    private ImageView Pic;
    private CardView CheckDetails;
    /**
     * SafReq, ResSignature, CTSprofile and Integrity are written by the helper callbacks and
     * passed on through publishProgress, so they hold the row texts of the latest scan.
     */
    String SafReq;

    String ResSignature;
    String CTSprofile;
    String Integrity;
    private static boolean run = true;
    /**
     * Each scan creates it in onPreExecute, and it is cancelled by the ad listener callbacks or by
     * onDestroy.
     */
    private Timer timer;
    private AsyncFetch asyncFetch;
    private InterstitialAd interstitial;
    AdRequest adRequest2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_safetystatus,container,false);
        // This lets the fragment receive the menu callbacks below, and both of them defer to the
        // default handling.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Safety Net");

        boton = view.findViewById(R.id.button);
        Result = view.findViewById(R.id.result);

        SafetyRequest = view.findViewById(R.id.txtrequest);
        SignValitaion = view.findViewById(R.id.txtvalidation);
        Cts = view.findViewById(R.id.txtcts);
        BasicIntegrity = view.findViewById(R.id.txtintegrity);
        Pic = view.findViewById(R.id.image2);
        CheckDetails = view.findViewById(R.id.cardviewcheck);

        // The details card stays hidden until the first result reaches onProgressUpdate.
        CheckDetails.setVisibility(View.GONE);
        boton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each click creates a new task, because an AsyncTask instance can run
                        // only once. onPreExecute disables the button, so a second scan cannot
                        // start until an ad callback enables it again.
                        asyncFetch = new AsyncFetch();
                        asyncFetch.execute();
                    }
                }
        );


        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // This banner is loaded once, when the view exists, and is separate from the interstitial
        // loaded after each scan.
        AdView mAdView = v.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        return super.onOptionsItemSelected(item);
    }

    /**
     * A scan still running when the screen is destroyed, as on rotation, would reach the detached
     * fragment from its timer and its results, so both stop here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (asyncFetch != null) {
            asyncFetch.cancel(true);
        }
    }


    /**
     * Runs the attestation off the UI thread. Results reach the views only through publishProgress
     * in the success and error callbacks, as four strings in this order: request, signature, CTS,
     * integrity.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        /**
         * Both fields are set when the task is constructed, so the fragment must be attached at
         * that point. The ring is looked up in the activity's layout, not in this fragment's view.
         */
        CircularProgressBar circularProgressBar = getActivity().findViewById(R.id.circularProgressBar);

        //this method will interact with UI, here display loading message
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boton.setText("Loading...");
            boton.setEnabled(false);
            Result.setText("Checking...");
            SafetyRequest.setText("Checking...");
            SignValitaion.setText("Checking...");
            Cts.setText("Checking...");
            BasicIntegrity.setText("Checking...");

            // The timer fires at once and then every 2000 ms. TimerTask runs on the timer's own
            // thread, so each tick hops to the UI thread before touching the ring. The timer is
            // cancelled in the ad listener callbacks and in onDestroy.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                            // Every tick animates the ring to 100. After the first tick it stays
                            // full until an ad callback sets it back to 0.
                            circularProgressBar.setProgressWithAnimation(100f);

                        }
                    });
                }
            }, 0, 2000);

        }


        @Override
        protected String doInBackground(String... params) {
            StringBuilder errorcode = new StringBuilder();

            try {
                // If this wait is interrupted, the request is skipped, no callback runs, and every
                // row keeps showing Checking....
                Thread.sleep(2000);
                SafetyNetHelper safetyNetHelper = new SafetyNetHelper("YOUR_API_KEY");
                safetyNetHelper.requestTest(getActivity(), new SafetyNetHelper.SafetyNetWrapperCallback() {
                    @Override
                    public void error(int errorCode, String errorMessage) {
                        Log.e("ERROR",errorMessage);
                        // For codes 1000 to 1002 the request row reads Success and only the
                        // signature row shows the problem. Any other code marks the request itself
                        // as Failed. In every error case CTS and integrity are left empty.
                        switch (errorCode) {
                            case 1000:
                                SafReq = "Success";
                                ResSignature = "Validation error";
                                CTSprofile = "";
                                Integrity = "";
                                break;
                            case 1001:
                                SafReq = "Success";
                                ResSignature = "Validation failed";
                                CTSprofile = "";
                                Integrity = "";
                                break;
                            case 1002:
                                SafReq = "Success";
                                ResSignature = "Signature validation failed";
                                CTSprofile = "";
                                Integrity = "";
                                break;
                            default:
                                SafReq = "Failed";
                                ResSignature = "";
                                CTSprofile = "";
                                Integrity = "";
                                break;
                        }

                        Log.d("debug", errorcode.toString());
                        publishProgress(SafReq, ResSignature, CTSprofile, Integrity);
                    }

                    @Override
                    public void success(boolean ctsProfileMatch, boolean basicIntegrity) {
                        Log.d("debug", "SafetyNet req success: ctsProfileMatch:" + ctsProfileMatch + " and basicIntegrity, " + basicIntegrity);
                        SafReq = "Success";
                        ResSignature = "Success";
                        // For example, ctsProfileMatch true with basicIntegrity false gives
                        // Success, Success, Success, Unsupported, which onProgressUpdate shows as
                        // Not Passed.
                        if (ctsProfileMatch) {
                            CTSprofile = "Success";
                        }
                        else {
                            CTSprofile = "Unsupported";
                        }
                        if (basicIntegrity) {
                            Integrity = "Success";
                        } else {
                            Integrity = "Unsupported";
                        }
                        publishProgress(SafReq, ResSignature, CTSprofile, Integrity);
                    }
                });

            } catch (InterruptedException e){
                e.printStackTrace();
            }

            // This return value is not used, and onPostExecute only starts the ad.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values must hold four entries, in the order published above.
            SafetyRequest.setText(values[0]);
            SignValitaion.setText(values[1]);
            Cts.setText(values[2]);
            BasicIntegrity.setText(values[3]);
            // Passed requires all four rows to equal Success exactly. The error callback always
            // leaves CTS and integrity empty, so an error always shows Not Passed.
            if (values[0].equals("Success") && values[1].equals("Success") && values[2].equals("Success") && values[3].equals("Success")){
                Result.setText("Passed");
                Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.safetyok);
                Pic.setImageBitmap(myLogo);
            } else {
                Result.setText("Not Passed");
                Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.safetyko);
                Pic.setImageBitmap(myLogo);
            }
            CheckDetails.setVisibility(View.VISIBLE);
        }

        //once the code execution is over in background, below method will be triggered
        //to update the UI components
        @Override
        protected void onPostExecute(String result) {
            // Each scan creates and loads a new interstitial. Its listener, not this method,
            // restores the button and the ring.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id2));
            adRequest2 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest2);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    // cancel stops further ticks, and purge removes the cancelled task from the
                    // timer's queue. The button and the ring then return to their idle state for
                    // the next scan.
                    timer.cancel();
                    timer.purge();
                    boton.setEnabled(true);
                    boton.setText("Scan");
                    circularProgressBar.setProgressWithAnimation(0f);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // This is the same reset as in onAdClosed, so a scan also finishes when no ad
                    // can be shown.
                    timer.cancel();
                    timer.purge();
                    boton.setEnabled(true);
                    boton.setText("Scan");
                    circularProgressBar.setProgressWithAnimation(0f);
                }
            });
        }


    }

}
