// Stand-in for the banner view of Google's ad SDK, which is not served; there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * XML attributes such as adSize and adUnitId are not read here, unlike in the SDK's view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With no ad server there is no ad to show, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
