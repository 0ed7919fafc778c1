// Stand-in for the ad SDK's AdListener (the SDK is not served here): the callbacks the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
