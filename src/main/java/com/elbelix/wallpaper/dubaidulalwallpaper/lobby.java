/*
 * Seeds the "einstein" settings with defaults, then has rooms read them, choose AdMob and preload
 * an interstitial for placement "lobby". A click asks rooms whether the placement may show and an
 * ad is ready, then asks for it after a 3-second wait. carmen's result is forwarded to rooms, and
 * onDestroy releases the network's ads.
 */
package com.elbelix.wallpaper.dubaidulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start activity: it does the host's part for rooms. It writes the settings that rooms reads,
 * preloads an ad, shows it after carmen's delay on a click, and hands carmen's result back.
 */
public class lobby extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("einstein", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String[][] settings = {{"auction", "admob"}, {"galloway", "facebook"}, {"converting", "unity"},
                {"flowering", "7"}, {"valve", "Your ad starts in a moment"}};
        for (String[] setting : settings) {
            // Only missing keys are written, so values already stored survive each launch.
            if (!prefs.contains(setting[0])) {
                editor.putString(setting[0], setting[1]);
            }
        }
        editor.apply();

        // apply() updates the in-memory preferences at once, so salzburg already reads these
        // values.
        rooms.salzburg(this);
        rooms.simulate("AdMob");
        rooms.newspapers("lobby-interstitial", this, "lobby");

        Button button = new Button(this);
        button.setText("Show ad");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Per roomsTest, frequency 0 and interval 1 let every click through the count
                // check; 10 is the ceiling.
                if (rooms.correctly(lobby.this, "lobby", 0L, 1L, 10L) && rooms.bali(lobby.this)) {
                    // 3 goes to carmen as "hart", so the ad shows about 3 seconds after the click.
                    rooms.joanna(lobby.this, 3, "lobby");
                }
            }
        });
        setContentView(button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code rooms waits for comes from "flowering", 7 by default.
        rooms.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        rooms.nauhar(this);
        super.onDestroy();
    }
}
