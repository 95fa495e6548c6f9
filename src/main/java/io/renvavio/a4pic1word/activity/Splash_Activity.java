/*
 * Plays a staggered drop-in animation on five views, then waits for a tap on the splash view to
 * move on to MainActivity. It loads a stage interstitial through Util before attaching a close
 * listener to Util.stageAd. On a tap, a loaded ad is shown and navigation waits until the ad
 * closes; otherwise navigation happens at once. Either path finishes this activity, so Back does
 * not return to it.
 */
package io.renvavio.a4pic1word.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.android.gms.ads.AdListener;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.util.Util;

public class Splash_Activity extends AppCompatActivity {

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Each animation moves its view from 2200 px above its place down to rest with an
        // overshoot over 700 ms. Start offsets of 0, 200, 400, 600 and 800 ms make the fifth view
        // land at 1500 ms.
        TranslateAnimation animation1 = new TranslateAnimation(0, 0, -2200, 0);
        animation1.setInterpolator(new OvershootInterpolator());
        animation1.setDuration(700);
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, -2200, 0);
        animation2.setInterpolator(new OvershootInterpolator());
        animation2.setDuration(700);
        animation2.setStartOffset(200);
        TranslateAnimation animation3 = new TranslateAnimation(0, 0, -2200, 0);
        animation3.setInterpolator(new OvershootInterpolator());
        animation3.setDuration(700);
        animation3.setStartOffset(400);
        TranslateAnimation animation4 = new TranslateAnimation(0, 0, -2200, 0);
        animation4.setInterpolator(new OvershootInterpolator());
        animation4.setDuration(700);
        animation4.setStartOffset(600);
        TranslateAnimation animation5 = new TranslateAnimation(0, 0, -2200, 0);
        animation5.setInterpolator(new OvershootInterpolator());
        animation5.setDuration(700);
        animation5.setStartOffset(800);
        findViewById(R.id.view1).startAnimation(animation1);
        findViewById(R.id.view2).startAnimation(animation2);
        findViewById(R.id.view3).startAnimation(animation3);
        findViewById(R.id.view4).startAnimation(animation4);
        findViewById(R.id.view5).startAnimation(animation5);
        // Called before setAdListener so that Util.stageAd is set up when the listener is
        // attached.
        Util.initStageAdsInterstitialAd(this);
        Util.stageAd.setAdListener(new AdListener () {
            @Override
            public void onAdClosed () {
                super.onAdClosed();
                startActivity(new Intent(Splash_Activity.this, MainActivity.class));
                finish();
            }
        });
        findViewById(R.id.splash).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                if (Util.isStageInterAdsloaded()) {
                    Util.showStageInterAds();
                } else {
                    startActivity(new Intent(Splash_Activity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }
}
