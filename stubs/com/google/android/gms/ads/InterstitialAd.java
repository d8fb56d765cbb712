// Stand-in for the older Google Mobile Ads InterstitialAd (no registry serves the SDK, and it talks to an
// ad service): a load with an ad unit id succeeds at once, and show() logs which ad was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        Log.i("AdMob", "interstitial " + adUnitId + " loaded");
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.i("AdMob", "interstitial " + adUnitId + " not loaded, nothing shown");
            return;
        }
        loaded = false;
        Log.i("AdMob", "interstitial " + adUnitId + " shown");
        listener.onAdOpened();
    }
}
