// Stand-in for the ad SDK's RewardedVideoAd (the SDK is not served here): no network and no ad on
// screen, so loading and showing change nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void show() {
    }
}
