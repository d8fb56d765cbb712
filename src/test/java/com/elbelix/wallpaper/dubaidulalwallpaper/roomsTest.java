/*
 * Tests rooms under Robolectric, judged by ad log lines, toasts, started activities and the
 * "einstein" preferences. Before each test, forget clears rooms' static object fields, so the
 * start activity's onCreate runs salzburg, simulate and newspapers as on a fresh launch. Tests
 * that change settings call forget and salzburg again. Helpers fire ad callbacks through private
 * listeners by reflection, match "<id> shown" lines and build the day strings in seeded count
 * keys.
 */
package com.elbelix.wallpaper.dubaidulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

/**
 * The jobs of rooms as the app joins them: the start activity writes the settings, reads them
 * through salzburg and preloads an AdMob ad for the placement "lobby" before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class roomsTest {
    /**
     * Every test acts through this activity, since bali and joanna answer only the activity class
     * that loaded.
     */
    private lobby activity;
    private SharedPreferences prefs;

    @Before
    public void startLobby() throws Exception {
        // Clearing first makes the onCreate below run against empty statics, not the previous
        // test's ads.
        forget();
        activity = Robolectric.buildActivity(lobby.class).setup().get();
        prefs = activity.getSharedPreferences("einstein", Context.MODE_PRIVATE);
    }

    @Test
    public void salzburgReadsTheSettingsAndSimulateTakesAnyCase() throws Exception {
        // Overrides the Facebook network name and the request code; forget then drops what
        // onCreate already read, so salzburg picks these up.
        prefs.edit().putString("galloway", "audience").putString("flowering", "42").commit();
        forget();
        rooms.salzburg(activity);
        // Matches the stored "audience" ignoring case, so the Facebook path runs.
        rooms.simulate("AUDIENCE");
        rooms.newspapers("fb-settings", activity, "settings");
        assertTrue(rooms.bali(activity));
        rooms.joanna(activity, 1, "settings");
        // The "flowering" value becomes carmen's request code: 42, not the default 7.
        assertEquals(42, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void correctlyPassesPastFrequencyOnEveryIntervalthCall() {
        StringBuilder answers = new StringBuilder();
        // Seven calls on one fresh key with frequency 2 and interval 3: only the 3rd and 6th pass.
        for (int call = 1; call <= 7; call++) {
            answers.append(rooms.correctly(activity, "gate", 2L, 3L, 1L) ? 'y' : 'n');
        }
        assertEquals("nnynnyn", answers.toString());
    }

    @Test
    public void correctlyRefusesAtFrequencyAtTheLabeledCeilingAndForAZeroInterval() {
        // The stored total lives under "labeled" plus the key.
        prefs.edit().putLong("labeledgate", 4).commit();
        // Call 1 is not past frequency 1, call 2 passes under ceiling 5, and call 3 fails once the
        // ceiling drops to 4, the seeded total.
        assertFalse(rooms.correctly(activity, "gate", 1L, 1L, 5L));
        assertTrue(rooms.correctly(activity, "gate", 1L, 1L, 5L));
        assertFalse(rooms.correctly(activity, "gate", 1L, 1L, 4L));
        // Interval 0 throws, as a long division or remainder by zero does.
        assertThrows(ArithmeticException.class, () -> rooms.correctly(activity, "gate", 0L, 0L, 5L));
    }

    @Test
    public void pitambarCountsTodaysShowAttempts() {
        // Yesterday's 5 sits under another day's key, so today's count is only the two calls
        // below.
        prefs.edit().putLong("dubbed" + day(-1) + "lobby", 5).commit();
        rooms.joanna(activity, 0, "lobby");
        rooms.joanna(activity, 0, "lobby");
        // Each joanna call counts one attempt, even with delay 0.
        assertEquals(2, rooms.pitambar(activity, "lobby"));
    }

    @Test
    public void choirCountsTodaysClicks() throws Exception {
        prefs.edit().putLong("percy" + day(-1) + "lobby", 5).commit();
        ((AdListener) field(rooms.kushal, "listener")).onAdLeftApplication();
        // onAdLeftApplication, fired above on kushal's listener, adds one click for today's
        // "lobby"; yesterday's 5 is not added.
        assertEquals(1, rooms.choir(activity, "lobby"));
    }

    @Test
    public void fujitsuLoadsAndShowsAtOnceOnEachNetwork() {
        // Delay 0 loads and shows at once and counts one show attempt for "now".
        rooms.fujitsu("admob-now", activity, 0L, "now");
        assertTrue(shown("AdMob", "admob-now"));
        assertEquals(1, rooms.pitambar(activity, "now"));
        rooms.simulate("facebook");
        rooms.fujitsu("fb-now", activity, 0L, "now");
        assertTrue(shown("Facebook", "fb-now"));
        rooms.simulate("unity");
        // For Unity, the part after '#' is the placement that shows, as the UnityAds log line
        // proves.
        rooms.fujitsu("game#now", activity, 0L, "now");
        assertTrue(shown("UnityAds", "now"));
    }

    @Test
    public void newspapersPreloadsWhatBaliReportsReady() {
        assertTrue(rooms.bali(activity));
        rooms.simulate("facebook");
        // Switching to Facebook with nothing loaded there makes bali false until newspapers
        // preloads.
        assertFalse(rooms.bali(activity));
        rooms.newspapers("fb-preload", activity, "preload");
        assertTrue(rooms.bali(activity));
        rooms.simulate("unity");
        rooms.newspapers("game#preload", activity, "preload");
        assertTrue(rooms.bali(activity));
    }

    @Test
    public void joannaShowsThePreloadedAdNowOrAfterCarmen() {
        rooms.simulate("facebook");
        rooms.newspapers("fb-joanna", activity, "joanna");
        rooms.joanna(activity, 0, "joanna");
        assertTrue(shown("Facebook", "fb-joanna"));

        rooms.simulate("admob");
        // The ad lobby preloaded is still loaded; delay 4 starts carmen instead of showing it.
        rooms.joanna(activity, 4, "lobby");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // hart carries the delay in seconds and valve the text lobby stored.
        assertEquals(4, intent.getLongExtra("hart", 0));
        assertEquals("Your ad starts in a moment", intent.getStringExtra("valve"));
        assertFalse(shown("AdMob", "lobby-interstitial"));
        // 7 is the default "flowering" request code; that code with RESULT_OK shows the waiting
        // ad.
        rooms.onActivityResultHandled(7, Activity.RESULT_OK, null);
        assertTrue(shown("AdMob", "lobby-interstitial"));
    }

    @Test
    public void bishopsShowsFujitsusDelayedAdWhenCarmenHandsItsResultBack() {
        prefs.edit().putString("highlights", "signature").commit();
        rooms.fujitsu("admob-later", activity, 2L, "later");
        // Scheduling a delayed ad copies "highlights" into "granting".
        assertEquals("signature", prefs.getString("granting", ""));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        carmen delay = Robolectric.buildActivity(carmen.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // carmen has finished after the 2 seconds, but the ad still waits for its result to come
        // back.
        assertFalse(shown("AdMob", "admob-later"));
        // A null intent is enough: the request code and RESULT_OK make rooms show the ad.
        shadowOf(activity).receiveResult(started.intent, shadowOf(delay).getResultCode(), null);
        assertTrue(shown("AdMob", "admob-later"));
    }

    @Test
    public void carmenShowsTheValveTextAndReturnsOkAfterHartSecondsNotBefore() {
        // carmen reads "hart" with getLongExtra, so the extra must be a long (3L); an int would
        // read as 0.
        Intent intent = new Intent(activity, carmen.class).putExtra("hart", 3L).putExtra("valve", "wait");
        carmen delay = Robolectric.buildActivity(carmen.class, intent).create().get();
        TextView valve = (TextView) ((ViewGroup) delay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("wait", valve.getText().toString());
        // 2999 ms is one short of 3 * 1000, so the posted Runnable has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(delay.isFinishing());
        // The last millisecond reaches 3000; the Runnable sets RESULT_OK and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(delay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delay).getResultCode());
    }

    @Test
    public void clicksAndFinishedUnityAdsAreCreditedToThePlacementAndTheAlteredTotal() throws Exception {
        // "altered" names a placement that also collects every click: here "all".
        prefs.edit().putString("altered", "all").commit();
        rooms.simulate("facebook");
        rooms.newspapers("fb-click", activity, "click");
        ((InterstitialAdListener) field(field(rooms.class, "facebookInterstitial"), "listener")).onAdClicked(null);
        // onAdClicked, fired above on the Facebook listener, counts one click for "click".
        assertEquals(1, rooms.choir(activity, "click"));

        rooms.simulate("unity");
        rooms.fujitsu("game#credit", activity, 0L, "credit");
        // The completed Unity show already counts one click for "credit".
        assertEquals(1, rooms.choir(activity, "credit"));
        IUnityAdsListener unity = (IUnityAdsListener) field(UnityAds.class, "listener");
        unity.onUnityAdsFinish("credit", UnityAds.FinishState.SKIPPED);
        unity.onUnityAdsFinish("credit", UnityAds.FinishState.ERROR);
        // After SKIPPED and ERROR the count is 2, one more than after the completed show.
        assertEquals(2, rooms.choir(activity, "credit"));
        // "all" holds 3: the Facebook click plus the 2 Unity credits.
        assertEquals(3, rooms.choir(activity, "all"));
    }

    @Test
    public void nauharReleasesTheCurrentNetworksAds() {
        rooms.nauhar(activity);
        // With AdMob current, nauhar sets kushal to null.
        assertNull(rooms.kushal);
        rooms.simulate("facebook");
        rooms.newspapers("fb-release", activity, "release");
        rooms.nauhar(activity);
        assertFalse(rooms.bali(activity));
    }

    @Test
    public void nauharBeforeSimulateReleasesNothing() throws Exception {
        // Clearing only networkName undoes simulate; with no network chosen, nauhar leaves kushal
        // as it is.
        forget("networkName");
        rooms.nauhar(activity);
        assertNotNull(rooms.kushal);
    }

    @Test
    public void aFailedLoadIsReportedAndLeavesNothingReady() throws Exception {
        // "packs" turns on toasts; the failure toast puts the error code before the "energies"
        // text, here "1 no ad".
        prefs.edit().putBoolean("packs", true).putString("energies", " no ad").commit();
        forget();
        rooms.salzburg(activity);
        rooms.simulate("admob");
        // An empty ad unit id makes the AdMob load fail with code 1.
        rooms.newspapers("", activity, "empty");
        assertEquals("1 no ad", ShadowToast.getTextOfLatestToast());
        assertFalse(rooms.bali(activity));
    }

    @Test
    public void aUnityIdWithOtherThanTwoPartsLoadsNothing() {
        prefs.edit().putBoolean("packs", true).putString("adjusting", "bad id").commit();
        rooms.simulate("unity");
        // Three '#'-separated parts are refused: madness and whilst stay empty strings and no
        // Unity line is logged.
        rooms.fujitsu("game#odd#parts", activity, 0L, "odd");
        assertEquals("bad id", ShadowToast.getTextOfLatestToast());
        assertEquals("", rooms.madness + rooms.whilst);
        assertTrue(ShadowLog.getLogsForTag("UnityAds").isEmpty());
    }

    @Test
    public void anUnknownNetworkLoadsNothingAndSaysSo() {
        prefs.edit().putBoolean("packs", true).putString("adjusting", "unknown network").commit();
        // No network name matches "other", so nothing is loaded and "adjusting" is toasted.
        rooms.simulate("other");
        rooms.newspapers("any", activity, "other");
        assertEquals("unknown network", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(" any ")));
        // bali reads "adjusting" afresh, as the new text in the next toast shows.
        prefs.edit().putString("adjusting", "still unknown").commit();
        assertFalse(rooms.bali(activity));
        assertEquals("still unknown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joannaAndBaliAnswerOnlyTheActivityClassThatLoaded() {
        prefs.edit().putBoolean("packs", true).putString("fungi", "other page").commit();
        // carmen serves as an activity of another class than the one that loaded.
        carmen other = Robolectric.buildActivity(carmen.class).setup().get();
        assertFalse(rooms.bali(other));
        rooms.joanna(other, 0, "lobby");
        assertEquals("other page", ShadowToast.getTextOfLatestToast());
        // The refused call is not counted, and the ad stays ready for lobby.
        assertEquals(0, rooms.pitambar(activity, "lobby"));
        assertTrue(rooms.bali(activity));
    }

    @Test
    public void onActivityResultHandledIgnoresOtherCodesAndCancels() {
        rooms.joanna(activity, 4, "lobby");
        // Code 8 is not 7, and RESULT_CANCELED from code 7 is ignored too.
        rooms.onActivityResultHandled(8, Activity.RESULT_OK, null);
        rooms.onActivityResultHandled(7, Activity.RESULT_CANCELED, null);
        assertFalse(shown("AdMob", "lobby-interstitial"));
    }

    /** rooms keeps its state in static fields: forgetting them makes each test start like the app. */
    private static void forget(String... names) throws Exception {
        for (Field field : rooms.class.getDeclaredFields()) {
            // Primitive fields are skipped because setting them to null throws; with no names,
            // every object field is cleared.
            if (!field.getType().isPrimitive() && (names.length == 0 || Arrays.asList(names).contains(field.getName()))) {
                field.setAccessible(true);
                // A null owner works because rooms' fields are static.
                field.set(null, null);
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field of that class; any other owner means an instance
        // field of its runtime class.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    private static boolean shown(String tag, String id) {
        // The leading space keeps an id from matching another id that merely ends with it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.endsWith(" " + id + " shown"));
    }

    private static String day(int offset) {
        // LocalDate.toString gives yyyy-MM-dd; dropping the dashes gives the yyyyMMdd form of the
        // seeded keys.
        return LocalDate.now().plusDays(offset).toString().replace("-", "");
    }
}
