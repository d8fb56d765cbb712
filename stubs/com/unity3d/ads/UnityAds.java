// Stand-in for Unity Ads 3 (no registry serves the SDK, and it talks to an ad service): initialize with a
// game id makes the placements asked about ready, and show() of a ready placement logs it and completes.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
            return;
        }
        ready.addAll(asked);
        for (String placementId : asked.toArray(new String[0])) {
            Log.i("UnityAds", "placement " + placementId + " ready");
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            Log.i("UnityAds", "placement " + placementId + " not ready, nothing shown");
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            return;
        }
        Log.i("UnityAds", "placement " + placementId + " shown");
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
