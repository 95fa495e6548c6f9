/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here;
 * an ad service is not rebuilt. Ads load without a network and have no content.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        // Nothing to set up: no ad is fetched.
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
