/*
 * Drives the app end to end: the button is clicked and carmen must be started for a result. carmen
 * then runs with that intent, and the looper advances until it finishes with RESULT_OK. That
 * result goes back to the start activity, and the AdMob log must show the preloaded ad.
 */
package com.elbelix.wallpaper.dubaidulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the app as a person would: the README's start command runs this with the log printed. */
@RunWith(RobolectricTestRunner.class)
public class lobbyTest {
    @Test
    public void clickShowsThePreloadedAdAfterCarmen() {
        // Printing the log to stdout lets a reader follow each loaded and shown line.
        ShadowLog.stream = System.out;
        lobby activity = Robolectric.buildActivity(lobby.class).setup().get();

        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(carmen.class.getName(), started.intent.getComponent().getClassName());

        carmen delay = Robolectric.buildActivity(carmen.class, started.intent).setup().get();
        // Three seconds matches the delay lobby passes; less would leave carmen unfinished, still
        // with RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(delay).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(delay).getResultCode(), shadowOf(delay).getResultIntent());

        assertTrue(ShadowLog.getLogsForTag("AdMob").stream().anyMatch(log -> log.msg.equals("interstitial lobby-interstitial shown")));
    }
}
