/*
 * Runs one stage of a picture-word puzzle: it loads every stage from Firebase Realtime Database,
 * shows the current stage's pictures in a grid, one empty answer slot per letter and two rows of
 * letter tiles. Tapping a tile moves its letter into the first empty slot, and tapping a filled
 * slot gives the letter back to its tile; isCharacter and indexFrom link slots to tiles and are
 * shared by both tap handlers and addHint. Once every slot holds a letter, the answer is checked,
 * and a match opens the win panel, whose Continue button saves the next index to a local file and
 * restarts this activity so setStage reads it back. Hints come from a rewarded video or, when none
 * is loaded, a hint interstitial, and both paths end in addHint. Background sound, a banner, the
 * rate prompt and a sign-in menu sit on the same screen.
 */
package io.renvavio.a4pic1word.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.adapter.Adapter_RecycleView_Pic;
import io.renvavio.a4pic1word.config.SoundConfiguration;
import io.renvavio.a4pic1word.config.StageConfiguration;
import io.renvavio.a4pic1word.model.Gson_Param_Stage;
import io.renvavio.a4pic1word.util.JLoginGmail;
import io.renvavio.a4pic1word.util.JPreference;
import io.renvavio.a4pic1word.util.Util;

import java.util.ArrayList;

/**
 * Registers itself as the rewarded-video listener in initData, so the callbacks near the end of
 * the class decide when the hint button is enabled and when a rewarded hint is placed.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    RecyclerView rvPic;
    LinearLayout lnAnswer, lnDummyCharacter;
    TextView txtStageNumber, txtStageMax;
    FrameLayout btnHint;
    Button btnMore, btnSound;
    JPreference jPreference;
    StageConfiguration stageConfig;
    SoundConfiguration soundConfig;
    /**
     * Tile letters in tile-index order; the first half of the array is shown in row 0 and the rest
     * in row 1, and every tile lookup splits an index the same way.
     */
    String[] dummyCharacter;
    // Per answer slot: whether it is filled, and which letter tile filled it
    boolean[] isCharacter;
    /**
     * indexFrom[i] only means something while isCharacter[i] is true; for example, indexFrom[2] =
     * 8 says slot 2 holds the letter taken from tile 8.
     */
    int[] indexFrom;
    JLoginGmail jLoginGmail;
    ArrayList<Gson_Param_Stage> stageArrayList = new ArrayList<>();
    AdView adView;
    /**
     * answer is rebuilt from the slot texts after each placement; FILE_COUNT and FILE_STAGE name
     * the local files read and written through Util.
     */
    String answer = "", FILE_COUNT = "Count", FILE_STAGE = "STAGE_LEVEL";
    /**
     * Tile side and spacing in pixels, from 36 dp and 2 dp at the system density; at density 2.0
     * that is 72 px tiles with 4 px margins.
     */
    int indexStage = 0, size = (int) (36 * Resources.getSystem().getDisplayMetrics().density), margin = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Tick counter for the wrong-answer flash: even ticks paint the slots red and odd ticks paint
     * them white.
     */
    int count = 0;
    /**
     * Holds only the most recent highlight timer, which is enough because each timer starts the
     * next one only when it finishes.
     */
    CountDownTimer highlightTimer;
    public ProgressDialog progressDialog;
    boolean isSound = true;

    DatabaseReference mRootRef, mUsersRef, mPicsRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound first because every later step touches them; setStage only starts an
        // asynchronous read, so the board is built later, in its callback.
        bidingView();
        initData();
        setStage();
        Sound();
        setOnCLick();
        CheckRateMyApp();
    }

    public void CheckRateMyApp() {
        // The counter file holds a growing run of characters, one per activity creation; the
        // prompt appears only when that run is exactly 5 long, and since nextStage recreates the
        // activity, stage changes count as creations too.
        if (Util.readFile(FILE_COUNT, MainActivity.this).length() == 5) {
            Util.RateThisApp(MainActivity.this);
            // Appending here pushes the length past 5, so the prompt is not shown again on later
            // creations.
            Util.writeFile(FILE_COUNT, Util.readFile(FILE_COUNT, MainActivity.this) + "a", MainActivity.this);
        } else {
            Util.writeFile(FILE_COUNT, Util.readFile(FILE_COUNT, MainActivity.this) + "a", MainActivity.this);
        }
    }

    public void bidingView() {
        rvPic = findViewById(R.id.rvPic);
        lnAnswer = findViewById(R.id.lnAnswer);
        lnDummyCharacter = findViewById(R.id.lnDummyCharacter);
        txtStageNumber = findViewById(R.id.txtStageNumber);
        txtStageMax = findViewById(R.id.txtStageMax);
        btnHint = findViewById(R.id.btnHint);
        btnMore = findViewById(R.id.btnMore);
        btnSound = findViewById(R.id.btnSound);
        adView = findViewById(R.id.adView);
    }

    public void initData() {
        jLoginGmail = new JLoginGmail(MainActivity.this, this);
        jPreference = new JPreference(MainActivity.this, getString(R.string.NAME_TABLE_DATABASE_USER));
        soundConfig = new SoundConfiguration(MainActivity.this);
        mRootRef = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mRootRef.child(getResources().getString(R.string.NAME_TABLE_DATABASE_USER));
        mPicsRef = mRootRef.child(getResources().getString(R.string.NAME_TABLE_DATABASE_PIC));

        // The Mobile Ads SDK is initialised before the banner and interstitials are requested
        // below.
        MobileAds.initialize(this, "" + getResources().getString(R.string.ads_id_app));
        Util.initAdsBaner(adView);
        Util.initStageAdsInterstitialAd(MainActivity.this);
        // This listener is attached right after the stage interstitial is set up, so closing that
        // ad is what calls nextStage when Continue shows it.
        Util.stageAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                nextStage();
            }
        });
        initHintAds();

        // The rewarded ad reports back to this activity; loadRewardedVideoAd disables the hint
        // button until onRewardedVideoAdLoaded enables it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

    }

    public void initHintAds() {
        Util.initHintAdsInterstitialAd(MainActivity.this);
        // Each hint interstitial gets its own listener; once one is closed, initHintAds runs again
        // so a fresh ad is prepared for the next hint.
        Util.hintAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The hint is placed when the interstitial closes, and the button stays disabled
                // until the next interstitial reports that it has loaded.
                addHint();
                setButtonHintReady(false);
                initHintAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Enabling here and in onRewardedVideoAdLoaded drives the same button, so its
                // state reflects whichever ad callback ran last.
                setButtonHintReady(true);
            }
        });
    }

    /**
     * Stages are read once per activity instance with a single-value read, and the progress dialog
     * stays up until the data arrives or the read is cancelled. Every stage is kept in
     * stageArrayList, but the board is built only for indexStage.
     */
    public void setStage() {
        // The dialog goes up before the read starts, and both onDataChange and onCancelled dismiss
        // it.
        loading(MainActivity.this);
        ValueEventListener stageListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                loadFinish();

                // Children are appended in snapshot order, and that order fixes each stage's
                // index.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Gson_Param_Stage param = postSnapshot.getValue(Gson_Param_Stage.class);
                    stageArrayList.add(param);
                }
                stageConfig = new StageConfiguration(stageArrayList);

                String index = Util.readFile(FILE_STAGE, MainActivity.this);
                // An empty stored index, or one past the last stage, restarts at stage 0 and saves
                // that; with 10 stages, a stored "10" becomes 0.
                if (index.equals("") || Integer.parseInt(index) >= stageConfig.getDataConfigs().size()) {
                    indexStage = 0;
                    Util.writeFile(FILE_STAGE, "" + indexStage, MainActivity.this);
                } else {
                    indexStage = Integer.parseInt(index);
                }

                // indexStage is zero-based, so stage index 0 is shown as 1; the spaces only pad
                // the total.
                txtStageNumber.setText("" + (indexStage + 1));
                txtStageMax.setText("  " + stageConfig.getDataConfigs().size() + "  ");

                // stageConfig is set above, and all four calls below depend on it; slots are built
                // before tiles so isCharacter and indexFrom exist before any tile can be tapped.
                updataStageToRTDB();
                setupRecyclerView_Pics(stageConfig.getPictures(indexStage));
                setDummyAnswer(indexStage);
                setDummyCharacter();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                loadFinish();
            }
        };
        // A single-value read delivers the data once and does not keep listening for later
        // changes.
        mPicsRef.addListenerForSingleValueEvent(stageListener);
    }

    public void updataStageToRTDB() {
        String user_key = jPreference.getString(getResources().getString(R.string.KEYWORD_USER_KEY), "");
        // The stage is written under the saved user key only when one is stored; with no key,
        // nothing is sent.
        if (!user_key.equals(""))
            mUsersRef.child(user_key).child(getResources().getString(R.string.KEYWORD_USER_STAGE)).setValue(indexStage);
    }

    public void Sound() {
        // The background track starts first, and the saved sound flag then switches audio on or
        // off and picks the matching button image.
        soundConfig.soundBG();
        isSound = jPreference.getBoolean(getResources().getString(R.string.KEYWORD_SOUND_STATUS));
        if (isSound) {
            soundConfig.soundOn();
            btnSound.setBackgroundResource(R.mipmap.sound_on);
        } else {
            soundConfig.soundOff();
            btnSound.setBackgroundResource(R.mipmap.sound_off);
        }
    }

    public void setupRecyclerView_Pics(String[] imgs) {
        Adapter_RecycleView_Pic mAdapter = new Adapter_RecycleView_Pic(imgs, MainActivity.this);
        // Two columns laid out vertically, so four pictures fill a 2 by 2 grid.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 2, GridLayoutManager.VERTICAL, false);
        rvPic.setLayoutManager(mLayoutManager);
        rvPic.setAdapter(mAdapter);
    }

    public void setDummyAnswer(int stageIndex) {
        if (lnAnswer != null) {
            lnAnswer.removeAllViews();
        }
        // Both arrays are created fresh and sized to the answer length, so every slot starts empty
        // and unlinked.
        isCharacter = new boolean[stageConfig.getSizeAnswer(stageIndex)];
        indexFrom = new int[stageConfig.getSizeAnswer(stageIndex)];
        for (int i = 0; i < isCharacter.length; i++) {
            TextView slot = getTextViw();
            // The tag stores the slot index as text, and the click handler parses it back to find
            // its own slot and its indexFrom entry.
            slot.setTag("" + i);
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundConfig.soundClick();
                    int tag = Integer.parseInt(view.getTag().toString());
                    // An empty slot has no letter tile to give back
                    if (!isCharacter[tag]) {
                        return;
                    }
                    TextView txtView = (TextView) lnAnswer.getChildAt(tag);
                    txtView.setText("");
                    // The tile's row and position come from its index: with 12 tiles, half is 6,
                    // so tile 3 is child 3 of row 0 and tile 8 is child 2 of row 1.
                    if (indexFrom[tag] < dummyCharacter.length / 2) {
                        TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(0)).getChildAt(indexFrom[tag]);
                        // Restoring the tile's text and clickability is what makes the letter
                        // available again; the slot is then marked empty.
                        txtV.setText("" + dummyCharacter[indexFrom[tag]]);
                        ((LinearLayout) lnDummyCharacter.getChildAt(0)).getChildAt(indexFrom[tag]).setClickable(true);
                    } else {
                        TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(1)).getChildAt(indexFrom[tag] - dummyCharacter.length / 2);
                        txtV.setText("" + dummyCharacter[indexFrom[tag]]);
                        ((LinearLayout) lnDummyCharacter.getChildAt(1)).getChildAt(indexFrom[tag] - dummyCharacter.length / 2).setClickable(true);
                    }
                    isCharacter[tag] = false;
                }
            });
            lnAnswer.addView(slot);
        }
    }

    public void setDummyCharacter() {
        dummyCharacter = stageConfig.generateCharactor(indexStage);
        if (lnDummyCharacter != null) {
            lnDummyCharacter.removeAllViews();
        }
        LinearLayout linearLayout = null;
        for (int i = 0; i < dummyCharacter.length; i++) {
            // A new row starts at index 0 and at each multiple of half the tile count; with 12
            // tiles, rows start at tiles 0 and 6.
            if (i == 0 || i % (dummyCharacter.length / 2) == 0) {
                linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParam.setMargins(0, margin, 0, margin);
                linearLayout.setLayoutParams(linearLayoutParam);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            TextView tile = getTextViw();
            tile.setText("" + dummyCharacter[i]);
            // The tag holds the tile index, which indexes dummyCharacter and decides the row split
            // in the handler.
            tile.setTag("" + i);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundConfig.soundClick2();
                    int tag = Integer.parseInt(view.getTag().toString());
                    String character = dummyCharacter[tag];
                    // The letter goes into the first empty slot from the left; if every slot is
                    // already full, nothing is placed and the tile stays as it is.
                    for (int i = 0; i < isCharacter.length; i++) {
                        if (!isCharacter[i]) {
                            TextView txtView = (TextView) lnAnswer.getChildAt(i);
                            txtView.setText("" + character);
                            if (tag < dummyCharacter.length / 2) {
                                TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(0)).getChildAt(tag);
                                // An emptied, unclickable tile marks its letter as in use until a
                                // slot tap or a new board brings it back.
                                txtV.setText("");
                                ((LinearLayout) lnDummyCharacter.getChildAt(0)).getChildAt(tag).setClickable(false);
                                indexFrom[i] = tag;
                            } else {
                                TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(1)).getChildAt(tag - dummyCharacter.length / 2);
                                txtV.setText("");
                                ((LinearLayout) lnDummyCharacter.getChildAt(1)).getChildAt(tag - dummyCharacter.length / 2).setClickable(false);
                                indexFrom[i] = tag;
                            }
                            isCharacter[i] = true;
                            break;
                        }
                    }

                    // Empty slots add nothing to the rebuilt string, so its length equals the slot
                    // count only when every slot holds one letter.
                    answer = "";
                    for (int i = 0; i < isCharacter.length; i++) {
                        answer += ((TextView) lnAnswer.getChildAt(i)).getText().toString();
                    }
                    if (answer.length() == isCharacter.length) {
                        // A correct full answer opens the win panel; a wrong one plays the fail
                        // sound and flashes the slots.
                        if (stageConfig.getCollectAnswer(indexStage, answer)) {
                            alertWinStage(answer);
                        } else {
                            soundConfig.soundFail();
                            count = 0;
                            // Ticks every 200 ms over 1200 ms alternate the slot colour using
                            // count, and onFinish sets white so the slots never stay red.
                            new CountDownTimer(1200, 200) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if (count % 2 == 0) {
                                        for (int i = 0; i < isCharacter.length; i++) {
                                            TextView txtView = (TextView) lnAnswer.getChildAt(i);
                                            txtView.setTextColor(Color.RED);
                                        }
                                    } else {
                                        for (int i = 0; i < isCharacter.length; i++) {
                                            TextView txtView = (TextView) lnAnswer.getChildAt(i);
                                            txtView.setTextColor(Color.WHITE);
                                        }
                                    }
                                    count++;
                                }

                                @Override
                                public void onFinish() {
                                    for (int i = 0; i < isCharacter.length; i++) {
                                        TextView txtView = (TextView) lnAnswer.getChildAt(i);
                                        txtView.setTextColor(Color.WHITE);
                                    }
                                }
                            }.start();
                        }
                    }
                }
            });
            linearLayout.addView(tile);
            // A row is added to the container when its first tile is added; tiles added after that
            // still show because the row is the same object.
            if (i % (dummyCharacter.length / 2) == 0) {
                lnDummyCharacter.addView(linearLayout);
            }
        }
    }

    /**
     * Fills exactly one letter and then returns. It picks the first empty slot for which some tile
     * not already in a slot holds the matching letter of the stage word, compared ignoring case. If
     * no such tile matches a slot, the next empty slot is tried. Does nothing when every slot is
     * filled.
     */
    public void addHint() {
        // Slots are scanned left to right, so a hint fills the leftmost slot that can be matched.
        for (int i = 0; i < isCharacter.length; i++) {
            if (!isCharacter[i]) {
                for (int j = 0; j < dummyCharacter.length; j++) {
                    String character = dummyCharacter[j];
                    boolean isPlaced = false;
                    // Tile j counts as used when any filled slot points back to it, which stops
                    // one tile from filling two slots.
                    for (int k = 0; k < isCharacter.length; k++) {
                        if (isCharacter[k] && indexFrom[k] == j) isPlaced = true;
                    }
                    // The tile must match the word's letter at this slot's own position, not just
                    // any letter of the word.
                    if (!isPlaced && dummyCharacter[j].equalsIgnoreCase("" + stageConfig.getDataConfigs().get(indexStage).word.charAt(i))) {
                        TextView txtView = (TextView) lnAnswer.getChildAt(i);
                        txtView.setText("" + character);
                        if (j < dummyCharacter.length / 2) {
                            TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(0)).getChildAt(j);
                            txtV.setText("");
                            txtV.setClickable(false);
                            indexFrom[i] = j;
                        } else {
                            TextView txtV = (TextView) ((LinearLayout) lnDummyCharacter.getChildAt(1)).getChildAt(j - dummyCharacter.length / 2);
                            txtV.setText("");
                            txtV.setClickable(false);
                            indexFrom[i] = j;
                        }
                        isCharacter[i] = true;
                        // Same completeness check as a tile tap, but a wrong full answer after a
                        // hint is neither flashed nor sounded.
                        answer = "";
                        for (int k = 0; k < isCharacter.length; k++) {
                            answer += ((TextView) lnAnswer.getChildAt(k)).getText().toString();
                        }
                        if (answer.length() == isCharacter.length) {
                            if (stageConfig.getCollectAnswer(indexStage, answer)) {
                                alertWinStage(answer);
                            }
                        }
                        // Returning here limits each call to a single letter.
                        return;
                    }
                }
            }
        }
    }

    public void setOnCLick() {
        btnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rewarded video is preferred; its hint arrives in onRewarded. Otherwise the
                // hint interstitial is shown if loaded, and its onAdClosed adds the hint; with
                // neither loaded, only the hint sound plays.
                if (isRewardAdsloaded()) {
                    soundConfig.soundHint();
                    showRewardAds();
                } else {
                    soundConfig.soundHint();
                    if (Util.isHintInterAdsloaded())
                        Util.showHintInterAds();
                }
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundConfig.soundClick();
                alertMoreMenu();
            }
        });

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle changes only the in-memory flag, the sound state and the button
                // image.
                if (isSound) {
                    isSound = false;
                    soundConfig.soundOff();
                    btnSound.setBackgroundResource(R.mipmap.sound_off);
                } else {
                    isSound = true;
                    soundConfig.soundOn();
                    btnSound.setBackgroundResource(R.mipmap.sound_on);
                }
            }
        });
    }

    public TextView getTextViw() {
        TextView textView = new TextView(this);
        // Slots and tiles share this square size, so both rows line up with the answer slots.
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(size, size);
        linearLayoutParam.setMargins(margin, 0, margin, 0);
        textView.setLayoutParams(linearLayoutParam);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        textView.setBackgroundResource(R.drawable.bg_character);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText("");
        // All-caps changes only how the letter is drawn; getText still returns the letter as
        // stored, which is what the answer string is built from.
        textView.setAllCaps(true);
        return textView;
    }

    public void alertWinStage(String answer) {
        soundConfig.soundNextStage();

        // One infinite linear rotation of 2 seconds per turn is shared by both star images.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(2000);
        findViewById(R.id.imgStar1).startAnimation(anim);
        findViewById(R.id.imgStar2).startAnimation(anim);
        ((TextView) findViewById(R.id.txtAnswer)).setText(answer);
        // The answer text shrinks from 120% to full size around its centre, overshooting slightly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        findViewById(R.id.txtAnswer).startAnimation(scaleAnimation);
        flashHighlight1(findViewById(R.id.txtHighlight));
        // The listener is set on each win, replacing any earlier one on the same button.
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundConfig.soundClick();
                if (indexStage < stageConfig.getDataConfigs().size()) {
                    indexStage++;
                    // The new index is saved before nextStage so the recreated activity reads it
                    // in setStage, and updataStageToRTDB sends the same index.
                    Util.writeFile(FILE_STAGE, "" + indexStage, MainActivity.this);
                    updataStageToRTDB();
                    // This check runs after the increment, so every third stage (entering index 3,
                    // 6, 9…) goes through the interstitial when one is loaded. Its onAdClosed
                    // listener in initData is what calls nextStage. Other stages advance at once.
                    if (indexStage % 3 == 0) {
                        if (Util.isStageInterAdsloaded()) {
                            Util.showStageInterAds();
                        } else {
                            nextStage();
                        }
                    } else {
                        nextStage();
                    }
                }
            }
        });
        // The panel is made visible before its inner layout slides down from 1200 px above its
        // place.
        findViewById(R.id.frameNextStage).setVisibility(View.VISIBLE);
        TranslateAnimation mAnimation = new TranslateAnimation(0, 0, -1200, 0);
        mAnimation.setInterpolator(new OvershootInterpolator());
        mAnimation.setDuration(700);
        findViewById(R.id.lnNextStage).startAnimation(mAnimation);
    }

    public void nextStage() {
        // The background sound is stopped before the activity is replaced by a fresh instance,
        // which rebuilds everything from the saved stage index.
        soundConfig.soundBGStop();
        startActivity(new Intent(MainActivity.this, MainActivity.class));
        MainActivity.this.finish();
    }

    /**
     * flashHighlight1 and flashHighlight2 start each other in turn, so the highlight alternates
     * yellow and white every 300 ms until onDestroy cancels the running timer.
     */
    public void flashHighlight1(final TextView txtHighlight) {
        // Only onFinish matters: with a 300 ms length and 300 ms interval, onTick has nothing to
        // do.
        highlightTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                txtHighlight.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.yellow));
                flashHighlight2(txtHighlight);
            }
        }.start();
    }

    public void flashHighlight2(final TextView txtHighlight) {
        highlightTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                txtHighlight.setTextColor(Color.WHITE);
                flashHighlight1(txtHighlight);
            }
        }.start();
    }

    public void alertMoreMenu() {
        LinearLayout lnUser = findViewById(R.id.lnUser);
        Button btnGmail = findViewById(R.id.btnGmail);
        // A null default separates signed-out users from signed-in ones; the name and picture
        // default to empty.
        final String userID = jPreference.getString(getResources().getString(R.string.KEYWORD_USER_ID), null);
        String name = jPreference.getString(getResources().getString(R.string.KEYWORD_USERNAME), "");
        String picture = jPreference.getString(getResources().getString(R.string.KEYWORD_USER_PICTURE), "");

        if (userID != null) {
            lnUser.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(picture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .thumbnail(1.0F)
                    .into((ImageView) findViewById(R.id.imgPic));
            ((TextView) findViewById(R.id.txtName)).setText("" + name);
            // Signed-in users see their picture and name; the rank field is hidden.
            findViewById(R.id.txtRank).setVisibility(View.INVISIBLE);
            btnGmail.setText("LOGOUT");
        } else {
            lnUser.setVisibility(View.GONE);
            btnGmail.setText("CONNECT GMAIL");
        }
        btnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundConfig.soundClick();
                // userID is read when the menu opens, so the button signs out or signs in based on
                // the state at that moment.
                if (userID != null) {
                    jLoginGmail.googleSignOut();
                } else {
                    jLoginGmail.login();
                }
            }
        });
        // Tapping the overlay itself closes the menu.
        findViewById(R.id.frameMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundConfig.soundClick();
                view.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btnLeaderBoard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundConfig.soundClick();
                startActivity(new Intent(MainActivity.this, LeaderBoardActivity.class));
            }
        });
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending six characters takes the counter past 5 whatever its length was, so
                // the automatic rate prompt never shows again.
                Util.writeFile(FILE_COUNT, Util.readFile(FILE_COUNT, MainActivity.this) + "aaaaaa", MainActivity.this);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app can open the market scheme, the same listing is opened as a web
                    // page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        findViewById(R.id.frameMore).setVisibility(View.VISIBLE);
    }

    public void loading(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        // show comes before setContentView so the custom layout replaces the view the dialog
        // builds when it is first shown, and the transparent window leaves only that layout
        // visible.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    public void loadFinish() {
        // Called by both setStage callbacks, so the dialog closes whether the read succeeds or is
        // cancelled.
        progressDialog.dismiss();
    }

    public void setButtonHintReady(boolean isReady) {
        if (isReady) {
            // Clickability and background change together so a disabled hint button also looks
            // pressed.
            btnHint.setClickable(isReady);
            btnHint.setBackgroundResource(R.drawable.button_hint_normal);
        } else {
            btnHint.setClickable(isReady);
            btnHint.setBackgroundResource(R.drawable.button_hint_pressed);
        }
    }

    public boolean isRewardAdsloaded() {
        return mRewardedVideoAd.isLoaded();
    }

    public void showRewardAds() {
        mRewardedVideoAd.show();
    }

    public void loadRewardedVideoAd() {
        // The button is disabled before each load and is enabled again only in
        // onRewardedVideoAdLoaded; a failed load leaves it as it was.
        setButtonHintReady(false);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.ads_UnitId_Hint), new AdRequest.Builder().addTestDevice("9C2871FD376878DDD473A5A8F3D294CB").build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        setButtonHintReady(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the video starts the next load and keeps the button disabled until that load
        // completes.
        loadRewardedVideoAd();
        setButtonHintReady(false);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The hint is placed only when the reward is granted, not when the video is merely opened
        // or closed.
        addHint();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Empty, so Back does not leave or finish this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rewarded ad and background sound follow the activity lifecycle, pausing here and
        // resuming in onResume.
        mRewardedVideoAd.pause(this);
        soundConfig.soundBGPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(this);
        soundConfig.soundBGStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardedVideoAd.destroy(this);
        soundConfig.release();
        // Cancelling the last highlight timer stops the flashHighlight1 and flashHighlight2 chain,
        // which would otherwise keep restarting itself.
        if (highlightTimer != null) highlightTimer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to jLoginGmail unfiltered, with request codes unchanged.
        jLoginGmail.onActivityResult(requestCode, resultCode, data);
    }
}
