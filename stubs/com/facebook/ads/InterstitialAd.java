// Stand-in for the Facebook Audience Network InterstitialAd (no registry serves the SDK, and it talks to an
// ad service): a load with a placement id succeeds at once, and show() logs which ad was shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError("No placement id"));
            return;
        }
        loaded = true;
        Log.i("Facebook", "interstitial " + placementId + " loaded");
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.i("Facebook", "interstitial " + placementId + " not loaded, nothing shown");
            return;
        }
        loaded = false;
        Log.i("Facebook", "interstitial " + placementId + " shown");
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
