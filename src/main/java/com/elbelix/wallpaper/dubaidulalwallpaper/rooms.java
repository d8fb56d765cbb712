/*
 * Mediates interstitial ads from AdMob, Facebook and Unity Ads through static state. The network
 * is chosen by comparing the name set in simulate with identifiers that salzburg reads from the
 * "einstein" SharedPreferences. fujitsu loads an ad and shows it as soon as it arrives, while
 * newspapers only preloads into a second set of slots that bali polls and joanna later shows.
 * bishops and joanna count the show, then either show at once or start carmen and wait for
 * onActivityResultHandled to call showLoadedAd, with directShow recording which slot set to use.
 * Daily show and click counters feed pitambar, choir and the gate in correctly, and salzburg and
 * simulate must run before the other calls.
 */
package com.elbelix.wallpaper.dubaidulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static and shared across activities, so each load or show call overwrites what the
 * previous one left, including prefs, the current activity and the placement keys that listeners
 * credit.
 */
public class rooms {
    /**
     * AdMob ad loaded by fujitsu and shown through bishops and showLoadedAd when directShow is
     * true; nauhar drops it.
     */
    private static InterstitialAd admobAd;
    /**
     * AdMob ad preloaded by newspapers; bali reports its isLoaded state and showLoadedAd shows it
     * when directShow is false.
     */
    public static InterstitialAd kushal;
    private static AdRequest adRequest;
    /**
     * Facebook ad preloaded by newspapers, the counterpart of kushal.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Facebook ad loaded by fujitsu, which shows itself from its own onAdLoaded callback.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Placement key credited when a Unity ad started through fujitsu finishes.
     */
    public static String microscopy;
    /**
     * Lower-cased by simulate and compared with equals against the three stored identifiers, which
     * are not lower-cased, so those must be stored in lower case to match.
     */
    private static String networkName;
    private static String unityNetwork;
    private static String admobNetwork;
    private static String facebookNetwork;
    /**
     * Used as the default when "flowering" is absent, so in that case it must itself parse as an
     * integer.
     */
    private static String requestCodeFallback;
    /**
     * Activity of the latest load call; bali and joanna compare their activity's class with it,
     * and Unity shows and the carmen launch in bishops run from it.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to joanna, from which carmen is started.
     */
    private static Activity launchActivity;
    /**
     * Context of the latest load call, used for toasts in load callbacks and as the carmen intent
     * context in bishops.
     */
    private static Context hostContext;
    /**
     * Application context taken in joanna, used for toasts there and in showLoadedAd.
     */
    private static Context appContext;
    private static SharedPreferences prefs;
    private static String emptyString;
    /**
     * Removed from java.sql.Date.toString(), which has the form yyyy-mm-dd in the local time zone,
     * so day keys carry eight digits; the key builders throw if salzburg has not set this and
     * emptyString.
     */
    private static String dashSeparator;
    /**
     * Request code for carmen launches; onActivityResultHandled acts only on results with this
     * code.
     */
    private static int requestCode;
    /**
     * Placement key credited when a Unity ad preloaded by newspapers finishes, read when the
     * callback fires.
     */
    public static String financed;
    /**
     * Unity game ID and placement ID split from the placementId given to fujitsu; whilst is what
     * the direct show path passes to UnityAds.show.
     */
    public static String madness = "";
    public static String whilst = "";
    /**
     * Number of load calls made in this process; bali only checks that it is nonzero.
     */
    private static int initCount;
    /**
     * Set true by bishops and false by joanna; tells showLoadedAd whether to show the fujitsu
     * slots or the newspapers slots.
     */
    private static boolean directShow;
    /**
     * Text appended to logged and toasted load errors.
     */
    private static String errorSuffix;
    /**
     * Unity game ID and placement ID from newspapers; bali checks footer and showLoadedAd shows
     * it.
     */
    public static String expressing = "";
    public static String footer = "";
    /**
     * Placement key of the latest load call from either fujitsu or newspapers.
     */
    public static String tapestry;
    /**
     * Placement key of the latest counted show, set by joanna and bishops.
     */
    public static String thursdays;

    /**
     * Selects the network for all later calls, and newName must not be null. A name that matches
     * none of the stored identifiers makes fujitsu do nothing, while newspapers, bali, nauhar and
     * showLoadedAd show a debug toast.
     */
    public static void simulate(String newName) {
        networkName = newName.toLowerCase();
    }

    /**
     * Loads the shared settings from the "einstein" preferences. The guard works because absent
     * keys fall back to emptyString, so facebookNetwork is non-null after the first pass and later
     * calls return at once.
     */
    public static void salzburg(Activity activity) {
        // Network identifiers and settings are read from preferences only once
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
            initCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("energies", emptyString);
            requestCodeFallback = prefs.getString("diversity", emptyString);
            facebookNetwork = prefs.getString("galloway", emptyString);
            admobNetwork = prefs.getString("auction", emptyString);
            unityNetwork = prefs.getString("converting", emptyString);
            // "flowering", or "diversity" when it is absent, must hold an integer string;
            // otherwise parseInt throws NumberFormatException out of this method.
            requestCode = Integer.parseInt(prefs.getString("flowering", requestCodeFallback));
            dashSeparator = "-";
        }
    }

    /**
     * Returns today's count of counted shows for placementKey, kept by joanna and bishops, or 0
     * when nothing is stored yet.
     */
    public static long pitambar(Activity activity, String placementKey) {
        // The date digits change at local midnight, so each day reads a fresh key and the count
        // starts again from 0.
        String dubbedKey = "dubbed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
        return prefs.getLong(dubbedKey, 0);
    }

    /**
     * Returns today's click count for placementKey, written by the ad listeners under "percy" with
     * the same key scheme as pitambar.
     */
    public static long choir(Activity activity, String placementKey) {
        String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
        return prefs.getLong(percyKey, 0);
    }

    /**
     * Counts this call and decides whether a show is due. A null argument throws when it is
     * unboxed, and an interval of 0 makes the long remainder throw ArithmeticException once the
     * count passes frequency.
     */
    public static Boolean correctly(Activity activity, String placementKey, Long frequency, Long interval, Long ceiling) {
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // This key has no date in it, so unlike the show and click counters it does not reset by
        // day.
        String namacharyaKey = "namacharya" + placementKey;
        Long namacharyaCount = prefs.getLong(namacharyaKey, 0) + 1;
        editor.putLong(namacharyaKey, namacharyaCount);
        editor.apply();

        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
        // Defaults to 0 when absent, so any positive ceiling allows shows until a count is stored
        // under this key.
        Long labeled = prefs.getLong("labeled" + placementKey, 0);

        // With frequency 2 and interval 3, counts 1 and 2 give false, 3 gives true because
        // (3-2-1)%3 is 0, 4 and 5 give false, and 6 gives true again.
        if (namacharyaCount > frequency && ((namacharyaCount - frequency - 1) % interval == 0) && labeled < ceiling) {
            return true;
        }
        return false;
    }

    /**
     * Loads an ad from the selected network and shows it as soon as it is ready. AdMob hands off
     * to bishops after loading, which counts the show and may delay it through carmen, while
     * Facebook shows from its own onAdLoaded callback without counting. Unity initializes the SDK
     * and shows when the ready callback names this placement.
     */
    public static void fujitsu(String placementId, final Activity activity, final Long delaySeconds, final String placementKey) {
        // Assigned before the try so that the catch block can read "packs".
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            hostContext = activity;

            // The AdMob and Facebook listeners credit a click to this call's placementKey. The Unity
            // listener reads microscopy when the callback fires, so a later call changes which
            // placement a finished Unity ad is credited to.
            microscopy = placementKey;
            tapestry = placementKey;

            // Lets bali tell that at least one load has been attempted.
            initCount += 1;

            if (networkName.equals(admobNetwork)) {
                // Replaces any earlier direct AdMob ad; bishops and showLoadedAd act on whatever
                // admobAd holds when they run.
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobAd != null) {
                            // Passes currentActivity rather than this call's activity, so if
                            // another load ran in between, the show is counted and launched
                            // against the newer activity.
                            bishops(currentActivity, delaySeconds, placementKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // "packs" acts as a debug switch: errors are printed every time and also
                        // toasted only when it is true.
                        System.out.println(errorCode + errorSuffix);
                        if(prefs.getBoolean("packs", false)) {
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click: today's per-placement "percy" counter
                        // and the daily total each go up by one in a single apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
                        long percyCount = prefs.getLong(percyKey, 0);
                        editor.putLong(percyKey, ++percyCount);

                        // Uses the string stored under "altered" in place of a placement key, so
                        // this counter sums clicks across placements; with "altered" absent, the
                        // suffix is empty.
                        String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                        long total = prefs.getLong(totalPrmKey, 0);
                        editor.putLong(totalPrmKey, ++total);
                        editor.apply();
                        // Fetches the same "einstein" file again through currentActivity, so the
                        // values seen do not change.
                        prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAd.loadAd(adRequest);

            } else if (networkName.equals(facebookNetwork)) {
                facebookAd = new com.facebook.ads.InterstitialAd(activity, placementId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        System.out.println(error.getErrorMessage());
                        if(prefs.getBoolean("packs", false)) {
                            Toast.makeText(hostContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            // Shown directly here, so this path skips bishops, the "dubbed" show
                            // counters and the "granting" write.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same click counting as the AdMob onAdLeftApplication callback.
                        SharedPreferences.Editor editor = prefs.edit();
                        String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
                        long percyCount = prefs.getLong(percyKey, 0);
                        editor.putLong(percyKey, ++percyCount);

                        String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                        long total = prefs.getLong(totalPrmKey, 0);
                        editor.putLong(totalPrmKey, ++total);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                    }
                });
                facebookAd.loadAd();

            } else if (networkName.equals(unityNetwork)) {
                // For Unity, placementId packs the game ID and the placement ID as two
                // '#'-separated parts; split drops trailing empty parts, so "a#b#" still yields
                // two.
                String[] parts = placementId.split("#");
                madness = "";
                whilst = "";

                if (parts.length == 2) {
                    madness = parts[0];
                    whilst = parts[1];
                    // If the placement already reports ready, this call neither initializes nor
                    // shows anything.
                    if (!UnityAds.isReady(whilst)) {
                        // The ready callback compares against the current value of the static
                        // whilst, not a value captured for this call.
                        UnityAds.initialize(currentActivity, madness, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                if (s.equals(whilst)) {
                                    UnityAds.show(currentActivity, whilst);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add one to today's click counters for
                                // microscopy and to the daily total; SKIPPED records nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + microscopy;
                                    long percyCount = prefs.getLong(percyKey, 0);
                                    editor.putLong(percyKey, ++percyCount);

                                    String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                                    long total = prefs.getLong(totalPrmKey, 0);
                                    editor.putLong(totalPrmKey, ++total);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + microscopy;
                                    long percyCount = prefs.getLong(percyKey, 0);
                                    editor.putLong(percyKey, ++percyCount);

                                    String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                                    long total = prefs.getLong(totalPrmKey, 0);
                                    editor.putLong(totalPrmKey, ++total);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("packs", false)) {
                                    Toast.makeText(hostContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("packs", false)); //test mode
                    }
                } else {
                    // Reached when placementId does not split into exactly two parts; the toast
                    // shows the string stored under "adjusting".
                    if(prefs.getBoolean("packs", false)) {
                        Toast.makeText(hostContext, prefs.getString("adjusting", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // A networkName left null because simulate was not called throws NullPointerException
            // in the branch tests and ends up here.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. The ad is kept in kushal, facebookInterstitial, or
     * expressing and footer, for a later joanna call to show. Clicks are credited to placementKey,
     * and finished Unity ads to financed.
     */
    public static void newspapers(String placementId, final Activity activity, final String placementKey) {
        // Assigned before the try so that the catch block can read "packs".
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            hostContext = activity;

            // The Unity finish listener reads financed when it fires, so a later newspapers call
            // changes which placement an already loaded Unity ad credits.
            financed = placementKey;
            tapestry = placementKey;

            initCount += 1;

            if (networkName.equals(admobNetwork)) {
                // onAdLoaded below is empty, so the ad waits in kushal until bali sees it loaded
                // and joanna shows it.
                kushal = new InterstitialAd(activity);
                kushal.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                kushal.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Preload errors go to Log.e under the "extraction" tag instead of
                        // standard output.
                        Log.e("extraction", errorCode + errorSuffix);
                        if(prefs.getBoolean("packs", false)) {
                            Toast.makeText(hostContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
                        long percyCount = prefs.getLong(percyKey, 0);
                        editor.putLong(percyKey, ++percyCount);

                        String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                        long total = prefs.getLong(totalPrmKey, 0);
                        editor.putLong(totalPrmKey, ++total);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                kushal.loadAd(adRequest);

            } else if (networkName.equals(facebookNetwork)) {
                // Replaces any earlier preloaded Facebook ad; onAdLoaded is empty, so the ad is
                // only cached.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("extraction", error.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("packs", false)) {
                            Toast.makeText(hostContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same click counting as the AdMob callback above, credited to this call's
                        // placementKey.
                        SharedPreferences.Editor editor = prefs.edit();
                        String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
                        long percyCount = prefs.getLong(percyKey, 0);
                        editor.putLong(percyKey, ++percyCount);

                        String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                        long total = prefs.getLong(totalPrmKey, 0);
                        editor.putLong(totalPrmKey, ++total);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                    }
                });
                facebookInterstitial.loadAd();

            } else if (networkName.equals(unityNetwork)) {
                // Same two-part format as in fujitsu, but a malformed value here does nothing,
                // because the else below belongs to the network chain and not to the parts check.
                String[] parts = placementId.split("#");
                expressing = "";
                footer = "";

                if (parts.length == 2) {
                    expressing = parts[0];
                    footer = parts[1];
                    if (!UnityAds.isReady(footer)) {
                        // The ready callback is empty: the ad is only cached, and bali later asks
                        // UnityAds.isReady(footer).
                        UnityAds.initialize(currentActivity, expressing, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same counting rule as in fujitsu, credited to financed.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + financed;
                                    long percyCount = prefs.getLong(percyKey, 0);
                                    editor.putLong(percyKey, ++percyCount);

                                    String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                                    long total = prefs.getLong(totalPrmKey, 0);
                                    editor.putLong(totalPrmKey, ++total);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String percyKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + financed;
                                    long percyCount = prefs.getLong(percyKey, 0);
                                    editor.putLong(percyKey, ++percyCount);

                                    String totalPrmKey = "percy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
                                    long total = prefs.getLong(totalPrmKey, 0);
                                    editor.putLong(totalPrmKey, ++total);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("packs", false)) {
                                    Toast.makeText(hostContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("packs", false)); //test mode
                    }
                }
            } else {
                // Unknown network; the toast text is read through hostContext from the same
                // "einstein" file.
                if(prefs.getBoolean("packs", false)) {
                    Toast.makeText(hostContext, hostContext.getSharedPreferences("einstein", Context.MODE_PRIVATE).getString("adjusting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Setup failures are written both to standard output and to the log.
            System.out.println(e.getMessage());
            Log.e("extraction", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether a preloaded ad can be shown on activity. It returns false until a load call
     * has set currentActivity, when activity is a different class from it, or when initCount is 0;
     * otherwise it asks the selected network's preloaded slot. An unknown network or an exception
     * produces a toast when "packs" is true and a false result.
     */
    public static boolean bali(Activity activity) {
        if(currentActivity == null) return false;
        if(activity == null) return false;

        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

        // getLocalClassName compares class names relative to the package, so two instances of the
        // same activity class count as the same page.
        String currentPageName = currentActivity.getLocalClassName();
        String inquiredPageName = activity.getLocalClassName();

        if(!currentPageName.equals(inquiredPageName)) return false;

        try {
            if (initCount == 0) {
                return false;
            }
            if (networkName.equals(admobNetwork)) {
                if (kushal == null) {
                    return false;
                } else {
                    return kushal.isLoaded();
                }

            } else if (networkName.equals(facebookNetwork)) {
                if (facebookInterstitial == null) {
                    return false;
                } else {
                    return facebookInterstitial.isAdLoaded();
                }

            } else if (networkName.equals(unityNetwork)) {
                // Clears the direct-show Unity IDs, so after this call only footer holds a Unity
                // placement until fujitsu runs again.
                madness = "";
                whilst = "";
                return UnityAds.isReady(footer);

            } else {
                if(prefs.getBoolean("packs", false)) {
                    Toast.makeText(activity, prefs.getString("adjusting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("extraction", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * Shows the ad preloaded by newspapers, but only when activity is the same class as the
     * activity of the latest load call; otherwise it shows a "fungi" toast when "packs" is true. A
     * null currentActivity throws and is caught. The show is counted in today's "dubbed" counters
     * before any ad appears.
     */
    public static void joanna(Activity activity, long delay, String placementKey) {
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

        // Set before the try, so even an early return leaves the preloaded slots selected for
        // showLoadedAd.
        directShow = false;
        try {
            launchActivity = activity;
            // Kept for toasts here and in showLoadedAd.
            appContext = activity.getApplicationContext();
            String currentPageName = currentActivity.getLocalClassName();
            String inquiredPageName = launchActivity.getLocalClassName();

            if(!currentPageName.equals(inquiredPageName)) {
                if(prefs.getBoolean("packs", false)) {
                    Toast.makeText(appContext, prefs.getString("fungi", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            thursdays = placementKey;

            SharedPreferences.Editor editor = prefs.edit();
            // Same day key scheme as pitambar, which reads this counter back.
            String dubbedKey = "dubbed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
            long dubbedCount = prefs.getLong(dubbedKey, 0);
            editor.putLong(dubbedKey, ++dubbedCount);

            // Daily total across placements, keyed by the string under "altered" as with the click
            // totals.
            String totalPrmKey = "dubbed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
            long total = prefs.getLong(totalPrmKey, 0);
            editor.putLong(totalPrmKey, ++total);
            editor.apply();
            prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

            if (delay != 0) {
                // carmen receives the delay as "hart", the stored "valve" string and direct=false;
                // the show then happens only when onActivityResultHandled gets that result with
                // RESULT_OK.
                Intent myIntent = new Intent(appContext, carmen.class);
                myIntent.putExtra("direct", false);
                myIntent.putExtra("hart", delay);
                myIntent.putExtra("valve", prefs.getString("valve", emptyString));
                // Started from launchActivity, so the result is delivered to the activity passed
                // to joanna.
                launchActivity.startActivityForResult(myIntent, requestCode);

            } else {
                // With a zero delay the preloaded ad is shown at once.
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("extraction", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts and shows the ad that fujitsu loaded, and is called from the AdMob onAdLoaded
     * callback. Unlike joanna, it has no activity-class check. With a nonzero delay it copies the
     * "highlights" string into "granting" and starts carmen with direct=true.
     */
    public static void bishops(Activity activity, long delay, String placementKey) {
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
        // Set before counting, so showLoadedAd and any carmen result use the fujitsu slots.
        directShow = true;
        try {
            thursdays = placementKey;

            SharedPreferences.Editor editor = prefs.edit();
            String dubbedKey = "dubbed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placementKey;
            long dubbedCount = prefs.getLong(dubbedKey, 0);
            editor.putLong(dubbedKey, ++dubbedCount);

            String totalPrmKey = "dubbed" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + prefs.getString("altered", emptyString);
            long total = prefs.getLong(totalPrmKey, 0);
            editor.putLong(totalPrmKey, ++total);
            editor.apply();
            prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);

            if (delay != 0) {
                SharedPreferences.Editor editor2 = prefs.edit();
                // "granting" is overwritten with the "player" string by showLoadedAd just before
                // the ad is shown.
                String signatureString = prefs.getString("highlights", emptyString);
                editor2.putString("granting", signatureString);
                editor2.apply();

                Intent myIntent = new Intent(hostContext, carmen.class);
                myIntent.putExtra("direct", true);
                myIntent.putExtra("hart", delay);
                myIntent.putExtra("valve", prefs.getString("valve", emptyString));
                // Started from currentActivity, so the result returns to the activity of the
                // latest load call, not necessarily the activity argument.
                currentActivity.startActivityForResult(myIntent, requestCode);

            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("extraction", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(hostContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ads of the selected network: AdMob references are set to null, Facebook ads are
     * destroyed, and Unity needs nothing. Returns at once if simulate was never called.
     */
    public static void nauhar(Activity activity) {
        try {
            if (networkName == null) {
                return;
            } else if (networkName.equals(admobNetwork)) {
                if (kushal != null) {
                    kushal = null;
                }
                if (admobAd != null) {
                    admobAd = null;
                }

            } else if (networkName.equals(facebookNetwork)) {
                // Both the preloaded and the direct Facebook ad are destroyed, whichever of them
                // exists.
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
                if (facebookAd != null) {
                    facebookAd.destroy();
                }

            } else if (networkName.equals(unityNetwork)) {

            } else {
                // prefs here is whatever an earlier call left.
                if(prefs.getBoolean("packs", false)) {
                    Toast.makeText(activity, prefs.getString("adjusting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("extraction", e.getMessage());
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The requestCode parameter shadows the field, which is why the comparison qualifies it as
     * rooms.requestCode. Results with other codes, or with a result code other than RESULT_OK, are
     * ignored. carmen hands back its intent, whose "direct" extra restores the slot of the call
     * that started it, so a show started in between does not change it.
     */
    static void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        if (requestCode == rooms.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) directShow = data.getBooleanExtra("direct", directShow);
                // showLoadedAd uses the prefs, appContext and currentActivity left by the latest
                // joanna, bishops or load call.
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the ad in the slot that directShow selects: admobAd, facebookAd or whilst after
     * bishops, and kushal, facebookInterstitial or footer after joanna. A null AdMob or Facebook
     * slot is skipped without a message, while Unity shows from currentActivity without a
     * readiness check.
     */
    static void showLoadedAd() {
        try {
            // Read once up front and written to "granting" just before whichever show runs; empty
            // when "player" is absent.
            String signatureString = prefs.getString("player", emptyString);
            if (networkName.equals(admobNetwork)) {
                if (directShow) {
                    if (admobAd != null) {
                        prefs.edit().putString("granting", signatureString).apply();
                        admobAd.show();
                    }
                } else {
                    if (kushal != null) {
                        prefs.edit().putString("granting", signatureString).apply();
                        kushal.show();
                    }
                }
            } else if (networkName.equals(facebookNetwork)) {
                if (directShow) {
                    if (facebookAd != null) {
                        prefs.edit().putString("granting", signatureString).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("granting", signatureString).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (networkName.equals(unityNetwork)) {
                if (directShow) {
                    prefs.edit().putString("granting", signatureString).apply();
                    // whilst is empty here if bali ran after fujitsu, since bali clears it.
                    UnityAds.show(currentActivity, whilst);
                } else {
                    prefs.edit().putString("granting", signatureString).apply();
                    UnityAds.show(currentActivity, footer);
                }
            } else {
                // Unknown network; the toast uses appContext, which is set only by joanna.
                if(prefs.getBoolean("packs", false)) {
                    Toast.makeText(appContext, prefs.getString("adjusting", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Show failures are only logged, and toasted when "packs" is true.
            Log.e("extraction", e.getMessage());
            if(prefs.getBoolean("packs", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
