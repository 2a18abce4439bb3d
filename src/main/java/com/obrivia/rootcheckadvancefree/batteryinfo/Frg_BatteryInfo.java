/*
 * Shows a snapshot of the device battery on one screen. onCreateView reads the sticky
 * ACTION_BATTERY_CHANGED broadcast through the helper methods, maps the level to a status label
 * and a picture, and fills the charge, port, temperature, voltage, technology and capacity fields.
 * A worker thread raises a shared progress counter in steps of 2 every 200 ms and posts each step
 * to the Handler, where the wave view follows the counter and the charge labels are refreshed. The
 * level and charging flags are fields that the helpers write and both the setup code and the
 * posted tasks read. The banner ad loads in onViewCreated, once the layout exists.
 */
package com.obrivia.rootcheckadvancefree.batteryinfo;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivia.rootcheckadvancefree.MainActivity;
import com.obrivia.rootcheckadvancefree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Frg_BatteryInfo extends Fragment {
    /**
     * Last level stored by getBatteryLevel, or -1 when the broadcast lacks the extra; the worker
     * thread reads it as its loop bound.
     */
    int batteryLevel ;
    ImageView PicBattery;
    TextView txtstatus, txtbattery_status, txtcharge_status, txtport,
            txttemperature, txtvoltage, txttech, txtcapacity ;
    /**
     * Written only by getChargingState and read right after each call to pick the charge and port
     * labels; all stay false until a call succeeds.
     */
    boolean isCharging, usbCharge , acCharge;
    WaveLoadingView mWaveLoadingView;
    /**
     * Written by the worker thread and read by the tasks it posts, which see the field's value
     * when they run, not when they were posted.
     */
    private int progressStatus = 0;
    /**
     * Created with the fragment, so it binds to the looper of the thread that constructs it; the
     * worker thread posts its UI updates through it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_batteryinfo, container, false);

        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Battery Information");
        mWaveLoadingView = rootView.findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);

        txtbattery_status = rootView.findViewById(R.id.txtbattery_status);
        txtstatus = rootView.findViewById(R.id.txtstatus);
        txtcharge_status = rootView.findViewById(R.id.txtcharge_status);
        txtport = rootView.findViewById(R.id.txtport);
        txttemperature = rootView.findViewById(R.id.txttemperature);
        txtvoltage = rootView.findViewById(R.id.txtvoltage);
        txttech = rootView.findViewById(R.id.txttech);
        txtcapacity = rootView.findViewById(R.id.txtcapacity);

        PicBattery = rootView.findViewById(R.id.picbattery);


        // set Battery Status when we first enter the page
        batteryLevel = getBatteryLevel(getActivity());
        // Branches are tried in order, so a shared bound goes to the earlier one: 75 reads
        // Moderate, 20 reads Draining, 100 passes every earlier test and reads Fully Charged, and
        // the -1 fallback gives the critically low text.
        if (batteryLevel >= 50 && batteryLevel <=75){
            txtstatus.setText("Moderate");
        }else if (batteryLevel >= 75 && batteryLevel <=99){
            txtstatus.setText("GOOD");
        }else if (batteryLevel >= 20 && batteryLevel <=49){
            txtstatus.setText("Draining");
        }else if (batteryLevel >= 10 && batteryLevel <=20){
            txtstatus.setText("LOW");
        }else if (batteryLevel <10 ){
            txtstatus.setText("Critically Low, Please Charge\nthe Device!");
        }
        else if (batteryLevel == 100 ){
            txtstatus.setText("Fully Charged");
        }
        mWaveLoadingView.setTopTitle(batteryLevel+"%");
        mWaveLoadingView.setCenterTitleColor(Color.WHITE);
        mWaveLoadingView.setCenterTitle("");
        mWaveLoadingView.setBottomTitleSize(18f);

        // Starts empty so the worker thread can fill it up to the level.
        mWaveLoadingView.setProgressValue(0);
        mWaveLoadingView.setBorderWidth(5);
        mWaveLoadingView.setAmplitudeRatio(100);
        mWaveLoadingView.setWaveColor(Color.parseColor("#4867d6"));
        mWaveLoadingView.setBorderColor(Color.parseColor("#FFFFFF"));
        mWaveLoadingView.setTopTitleStrokeColor(Color.WHITE);
        mWaveLoadingView.setTopTitleStrokeWidth(3f);
        mWaveLoadingView.setWaterLevelRatio(0.20f);
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.pauseAnimation();
        mWaveLoadingView.resumeAnimation();
        mWaveLoadingView.cancelAnimation();
        mWaveLoadingView.startAnimation();

        // For a level of 85 the loop runs 43 times (2, 4 ... 86) and stops once the counter passes
        // the level, so the fill takes about 8.6 s and can end 1 above the level; at level 0 or -1
        // the body never runs.
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < batteryLevel) {
                    progressStatus += 2;
                    handler.post(new Runnable() {
                        public void run() {
                            mWaveLoadingView.setProgressValue(progressStatus);
                            txtbattery_status.setText("Battery Level:" + batteryLevel +"%");

                            // Re-reads the sticky broadcast on each step, so plugging or
                            // unplugging during the fill changes the labels, while the level text
                            // keeps the value read on entry.
                            getChargingState(getActivity());

                            if (isCharging && usbCharge){
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to a USB\nPort");
                            }else if (isCharging && acCharge){
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to an AC\npower source");
                            }else {
                                txtcharge_status.setText("Device Not Charging");
                                txtport.setText("Not Connected To Any\nOther Device");
                            }
                            // Runs after the port branches, so a full battery while charging
                            // replaces the charge label but keeps the port text.
                            if (isCharging && batteryLevel == 100 ){
                                txtcharge_status.setText("Charging Complete");
                            }
                        }
                    });
                    try {
                        // Sleep for 200 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts one pause short; the loop keeps going.
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // Start the operation

        // set Image according to Battery Level
        if (batteryLevel >= 0 && batteryLevel <= 24) {
            Bitmap myLogo= BitmapFactory.decodeResource(getResources(),R.drawable.battery0);
            PicBattery.setImageBitmap(myLogo);
        }else if (batteryLevel >= 25 && batteryLevel <=49){
            Bitmap myLogo= BitmapFactory.decodeResource(getResources(),R.drawable.battery25);
            PicBattery.setImageBitmap(myLogo);
        }else if (batteryLevel >= 50 && batteryLevel <=74){
            Bitmap myLogo= BitmapFactory.decodeResource(getResources(),R.drawable.battery50);
            PicBattery.setImageBitmap(myLogo);
        }else if (batteryLevel >= 75 && batteryLevel <=99){
            Bitmap myLogo= BitmapFactory.decodeResource(getResources(),R.drawable.battery75);
            PicBattery.setImageBitmap(myLogo);
        }else if (batteryLevel >= 99 && batteryLevel <=100){
            Bitmap myLogo= BitmapFactory.decodeResource(getResources(),R.drawable.battery100);
            PicBattery.setImageBitmap(myLogo);
        }

        //set Battery Status when we first enter the page
        txtbattery_status.setText("Battery Level: "+batteryLevel+"%");


        // Sets the charge labels before the view is returned; the worker's posts repeat this
        // later, but at level 0 or -1 this is the only time it runs.
        getChargingState(getActivity());

        if (isCharging && usbCharge){
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to a USB Port");
        }else if (isCharging && acCharge)
        {
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to an AC\npower source");
        }
        else {
            txtcharge_status.setText("Device Not Charging");
            txtport .setText("Not Connected To Any\nOther Device");
        }
        if (isCharging && batteryLevel == 100 ){
            txtcharge_status.setText("Charging Complete");
        }

        txttemperature.setText(batteryTemperature(getActivity()));

        // Shown as a bare number with no unit, or -1 when the extra is absent.
        txtvoltage.setText(getVoltage()+"");

        txttech.setText(getTech(getActivity()));

        txtcapacity.setText(getBatteryCapacity(getActivity())+" mAh");


        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The ad view exists only once the layout is inflated, so the request is sent here.
        AdView mAdView = v.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);
    }

    public int getBatteryLevel(Context mContext)
    {
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // so nothing needs unregistering.
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        return batteryLevel;
    }

    public void getChargingState(Context mContext)
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        try {
            // A null context or null sticky intent throws NullPointerException inside the try; it
            // is caught and the three flags keep their previous values.
            final Intent batteryIntent = mContext.registerReceiver(null, filter);
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so at level 100 with a plug the label becomes
            // Charging Complete.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // A plug value of -1 or any source other than USB or AC leaves both flags false, which
            // gives the not-charging labels even when isCharging is true.
            usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        }catch (NullPointerException e){
            System.out.println("Zero");
        }
    }


    public static String batteryTemperature(Context context)
    {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree Celsius: 312 becomes 31.2ºC, and a missing extra
        // shows 0.0ºC.
        return ((float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0)/10)+"\u00BA"+"C";
    }

    public int getVoltage(){
        IntentFilter batteryIntent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = getActivity().registerReceiver(null, batteryIntent);
        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
    }
    public String getTech(Context context) {

        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Bundle bundle = intent.getExtras();
        // String.valueOf turns a missing technology extra into the text null rather than a null
        // reference.
        return String.valueOf(bundle.getString(BatteryManager.EXTRA_TECHNOLOGY));
    }

    /**
     * Scales the charge counter up to a full battery, in mAh: the counter is in microampere-hours,
     * so a counter of 1500000 at capacity 50 gives 3000. Returns 0 below API 21.
     */
    public long getBatteryCapacity(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

            Long chargeCounter = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            Long capacity = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

            if (chargeCounter != null && capacity != null) {
                // The cast truncates toward zero; with a capacity of 0 the quotient is Infinity or
                // NaN, which cast to Long.MAX_VALUE or 0.
                return (long) (((float) chargeCounter / (float) capacity) * 100f / 1000f);
            }
        }
        return 0;
    }
}
