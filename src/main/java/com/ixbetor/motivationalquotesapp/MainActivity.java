/*
 * Builds and starts loading one interstitial ad, then at once launches quoteCreateActivity. The ad
 * is held in a public static field so that the next screen can reach it.
 */
package com.ixbetor.motivationalquotesapp;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixbetor.motivationalquotesapp.base.BaseActivity;

/**
 * The launcher. Loads the interstitial that quoteCreateActivity shows on opening, then opens the
 * quote maker.
 */
public class MainActivity extends BaseActivity {

    /**
     * Null until onCreate has run. Each onCreate replaces it with a new ad whose load has just
     * begun, so a reader may find it not yet loaded.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // This activity is not finished here, so it stays beneath the quote maker on the back
        // stack.
        startActivity(new Intent(this, quoteCreateActivity.class));
    }
}
