/*
 * Shows a splash layout with a custom asset font on two text views. After a fixed delay it starts
 * MainActivity and closes itself. onDestroy cancels the delayed start if the splash goes away
 * first.
 */
package com.brisavan.qnetramdan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.brisavan.qnetramadan.R;

public class SplashScreen extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 1850;

    /**
     * The handler is created on the main thread with the activity, so the delayed runnable runs on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // createFromAsset throws if the font file is missing from assets, which would fail
        // onCreate.
        Typeface myCustomFont =  Typeface.createFromAsset(getAssets(),"fonts/CoconNextArabic-Light.ttf");
        TextView tv1 =  (TextView) findViewById(R.id.textView);
        tv1.setTypeface(myCustomFont);
        TextView tv2 =  (TextView) findViewById(R.id.textView2);
        tv2.setTypeface(myCustomFont);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);

                // On API 16 and above, finishAffinity also finishes activities below this one in
                // the task that share its affinity. Back from MainActivity then cannot return to
                // the splash. Older versions finish only this activity.
                if (Build.VERSION.SDK_INT >= 16) {
                    finishAffinity();
                } else {
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen with back cancels the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
