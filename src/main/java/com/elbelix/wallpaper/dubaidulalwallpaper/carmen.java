package com.elbelix.wallpaper.dubaidulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Delay screen that rooms starts for a result before a delayed ad. It shows the "valve" text and,
 * once "hart" seconds have passed, finishes with RESULT_OK and its own intent so that the ad is
 * shown.
 */
public class carmen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView valveView = new TextView(this);
        valveView.setText(getIntent().getStringExtra("valve"));
        setContentView(valveView);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }, getIntent().getLongExtra("hart", 0) * 1000);
    }
}
