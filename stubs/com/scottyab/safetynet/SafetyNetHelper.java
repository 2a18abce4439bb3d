// Stand-in for SafetyNetHelper, which is not served; Google's attestation service cannot be had
// here. In its place the device is judged from its own build, and the answer is posted to the
// main thread as the service's answer would arrive. The API key is not checked.
package com.scottyab.safetynet;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class SafetyNetHelper {

    public interface SafetyNetWrapperCallback {
        void error(int errorCode, String errorMessage);

        void success(boolean ctsProfileMatch, boolean basicIntegrity);
    }

    public SafetyNetHelper(String apiKey) {
    }

    public void requestTest(Context context, final SafetyNetWrapperCallback callback) {
        final boolean basicIntegrity = Build.TAGS != null && Build.TAGS.contains("release-keys");
        final boolean ctsProfileMatch = basicIntegrity && "user".equals(Build.TYPE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // success always comes and error never does, whereas the library's answer comes
                // from Google's service and may fail.
                callback.success(ctsProfileMatch, basicIntegrity);
            }
        });
    }
}
