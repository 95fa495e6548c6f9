/*
 * Static helpers shared by screens: interstitial and banner ad loading, a rate-the-app dialog, and
 * one-line text files in the app's internal storage. The two interstitials live in static fields,
 * so their init method must run before the matching check or show call. The file helpers are used
 * to keep values such as the STAGE_LEVEL stage across runs.
 */
package io.renvavio.a4pic1word.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.renvavio.a4pic1word.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Util extends AppCompatActivity {
    /**
     * Set only by the init methods; the loaded and show methods use whatever ad the latest init
     * created.
     */
    public static InterstitialAd stageAd, hintAd;

    /**
     * Creates and starts loading the stage interstitial; the request registers one test device.
     * Loading runs in the background.
     */
    public static void initStageAdsInterstitialAd(Activity activity){
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("9C2871FD376878DDD473A5A8F3D294CB");
        AdRequest adRequest = builder.build();
        stageAd = new InterstitialAd(activity);
        stageAd.setAdUnitId(activity.getResources().getString(R.string.ads_UnitId_IntersitialAd));
        stageAd.loadAd(adRequest);
    }

    /**
     * Stays false until the load started in initStageAdsInterstitialAd has finished.
     */
    public static boolean isStageInterAdsloaded(){
        return stageAd.isLoaded();
    }

    public static void showStageInterAds(){
        stageAd.show();
    }


    /**
     * Same as the stage ad but held in hintAd, so the two load and show separately even though
     * they use one ad unit ID resource.
     */
    public static void initHintAdsInterstitialAd(Activity activity){
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("9C2871FD376878DDD473A5A8F3D294CB");
        AdRequest adRequest = builder.build();
        hintAd = new InterstitialAd(activity);
        hintAd.setAdUnitId(activity.getResources().getString(R.string.ads_UnitId_IntersitialAd));
        hintAd.loadAd(adRequest);
    }

    public static boolean isHintInterAdsloaded(){
        return hintAd.isLoaded();
    }

    public static void showHintInterAds(){
        hintAd.show();
    }

    /**
     * Loads into a banner view that the caller already has in its layout.
     */
    public static void initAdsBaner(AdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("9C2871FD376878DDD473A5A8F3D294CB");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so one of its three buttons has to
     * be pressed.
     */
    public static void RateThisApp(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Tell us what you think")
                .setMessage("If you love  our app, please take a moment to rate it in the Play Store. Thank you for your support.")
                .setCancelable(false)
                .setPositiveButton("RATE NOW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The market URI opens the store app. If no app handles it, the
                                // web store page for the same package is opened instead.
                                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY keeps the store out of this app's back stack;
                                // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    activity.startActivity(goToMarket);

                                } catch (ActivityNotFoundException e) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                }
                            }
                        })
                .setNegativeButton("NO,THANKS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNeutralButton("LATER",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // LATER deletes the Count file, while NO,THANKS leaves it in
                                // place.
                                Util.deleteFile("Count", activity);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The file lives in the app's internal files directory and is overwritten, not appended,
     * because append is false. An IOException is only logged.
     */
    public static void writeFile(String filename, String value, Context context) {
        String path = context.getFilesDir().toString() + "/";
        Log.v("write()", "True");
        try {
            FileWriter writer = new FileWriter(path + filename, false);
            writer.write(value);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            Log.v("write()", "False");
            e.printStackTrace();
        }
    }

    /**
     * Returns only the first line, or "" when the file can't be opened, for example before
     * writeFile has ever created it.
     */
    public static String readFile(String filename, Context context) {
        String Result = "";
        String path = context.getFilesDir().toString() + "/";
        Log.v("read()", "True");
        try {
            FileReader fileReader = new FileReader(path + filename);
            BufferedReader bReader = new BufferedReader(fileReader);
            Result = bReader.readLine();
            bReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("Result", "" + Result);
        return Result;
    }

    /**
     * The result of delete is ignored, so a file that is missing is not treated as an error.
     */
    public static void deleteFile(String filename, Context context) {
        String path = context.getFilesDir().toString() + "/";
        Log.v("deleteFile()", "True");
        File file = new File(path + filename);
        file.delete();
    }
}
