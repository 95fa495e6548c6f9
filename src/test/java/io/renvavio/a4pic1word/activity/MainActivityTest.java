/*
 * Exercises MainActivity over the fixture's four stages. STAGE_LEVEL holds a zero-based stage
 * index: the game shows it plus one, resets it to 0 when it is absent or past the last stage, and
 * saves the next index on continue, wrapping after the last. Other tests cover tapping tiles into
 * slots and back, the red failure and the win frame, and hints through the rewarded video or the
 * interstitial. They also cover the sound toggle and its persistence, the More menu, the rate
 * flow, and the rating prompt that follows a count of launches. The private MediaPlayers in
 * soundConfig are read through field.
 */
package io.renvavio.a4pic1word.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.model.Gson_Param_User;
import io.renvavio.a4pic1word.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends GameTestBase {

    @Test
    public void loadsTheSavedStageWithItsPicturesSlotsAndTiles() {
        // Index 2 opens the third stage, whose answer is "tree".
        Util.writeFile("STAGE_LEVEL", "2", app);
        MainActivity game = game();
        assertEquals("3", text(game, R.id.txtStageNumber));
        assertEquals("4", text(game, R.id.txtStageMax).trim());
        // Four pictures in a grid of two columns.
        assertEquals(4, game.rvPic.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) game.rvPic.getLayoutManager()).getSpanCount());
        // There is one empty slot per letter of "tree", and fourteen tiles split into two rows of
        // seven.
        assertEquals("____", slots(game));
        assertEquals(2, game.lnDummyCharacter.getChildCount());
        for (int row = 0; row < 2; row++) {
            assertEquals(7, ((ViewGroup) game.lnDummyCharacter.getChildAt(row)).getChildCount());
        }
        spell(game, "tree");
        assertEquals("tree", slots(game));
    }

    @Test
    public void startsAtStageOneWhenNoStageIsSavedOrTheSavedOneIsPastTheLast() {
        // The null case writes nothing, so no file exists; "4" is one past the last index, 3. Both
        // cases show stage 1 and leave "0" saved.
        for (String saved : new String[]{null, "4"}) {
            if (saved != null) Util.writeFile("STAGE_LEVEL", saved, app);
            assertEquals("1", text(game(), R.id.txtStageNumber));
            assertEquals("0", Util.readFile("STAGE_LEVEL", app));
        }
    }

    @Test
    public void tilesFillSlotsSlotsGiveLettersBackAndTheFullWordIsChecked() throws Exception {
        MainActivity game = game();
        // On the three-letter "sun", the tapped tile fills the first empty slot and is emptied and
        // made unclickable, so it cannot be used twice.
        TextView s = tap(game, 's');
        assertEquals("s__", slots(game));
        assertEquals("", s.getText().toString());
        assertFalse(s.isClickable());
        // Tapping an empty slot does nothing; tapping a filled one hands its letter back to the
        // same tile and makes that tile tappable again.
        game.lnAnswer.getChildAt(1).performClick();
        assertEquals("s__", slots(game));
        game.lnAnswer.getChildAt(0).performClick();
        assertEquals("___", slots(game));
        assertEquals("s", s.getText().toString());
        assertTrue(s.isClickable());

        // The check runs when the last slot fills: the wrong order "snu" turns the letters red,
        // plays the fail sound and keeps the win frame hidden. idle() runs whatever the check
        // posted.
        spell(game, "snu");
        idle();
        assertEquals(Color.RED, ((TextView) game.lnAnswer.getChildAt(0)).getCurrentTextColor());
        assertTrue(((MediaPlayer) field(game.soundConfig, "mpFail")).isPlaying());
        assertEquals(View.GONE, game.findViewById(R.id.frameNextStage).getVisibility());

        // Emptying the slots from last to first gives every letter back, so "sun" can be spelled
        // again, which shows the win frame with the answer.
        for (int slot = 2; slot >= 0; slot--) game.lnAnswer.getChildAt(slot).performClick();
        spell(game, "sun");
        assertEquals(View.VISIBLE, game.findViewById(R.id.frameNextStage).getVisibility());
        assertEquals("sun", text(game, R.id.txtAnswer));
    }

    @Test
    public void continueSavesTheNextStageGoesThroughTheInterstitialEveryThirdAndWrapsAfterTheLast() {
        // A stored user key makes continue also write the stage to users/player.
        preference.putString(app.getString(R.string.KEYWORD_USER_KEY), "player");
        Util.writeFile("STAGE_LEVEL", "2", app);
        MainActivity game = game();
        spell(game, "tree");
        game.findViewById(R.id.btnContinue).performClick();
        // Continuing from index 2 saves 3, but no game starts on the tap and the stage
        // interstitial is no longer reported loaded; the next game is started once read idles the
        // looper.
        assertEquals("3", Util.readFile("STAGE_LEVEL", app));
        assertFalse(Util.isStageInterAdsloaded());
        assertNull(shadowOf(game).peekNextStartedActivity());
        // The server record gets the same index, 3.
        assertEquals(3, read(root.child("users/player")).getValue(Gson_Param_User.class).stage);

        MainActivity last = next(game);
        assertEquals("4", text(last, R.id.txtStageNumber));
        // Index 3 is the last stage; continuing from it opens stage 1 and saves index 0.
        spell(last, "sky");
        last.findViewById(R.id.btnContinue).performClick();
        assertEquals("1", text(next(last), R.id.txtStageNumber));
        assertEquals("0", Util.readFile("STAGE_LEVEL", app));
    }

    @Test
    public void continueIntoAThirdStageGoesOnAtOnceWhenNoInterstitialIsLoaded() {
        Util.writeFile("STAGE_LEVEL", "2", app);
        MainActivity game = game();
        // With the stage interstitial just re-initialised, continue finishes the game at once,
        // with no idle needed, and still saves index 3.
        Util.initStageAdsInterstitialAd(game);
        spell(game, "tree");
        game.findViewById(R.id.btnContinue).performClick();
        assertTrue(game.isFinishing());
        assertEquals("3", Util.readFile("STAGE_LEVEL", app));
    }

    @Test
    public void theWinHighlightFlashesUntilTheStageIsLeft() {
        // The controller is kept so the game can be paused, stopped and destroyed after the stage
        // is left.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        spell(game, "sun");
        TextView highlight = game.findViewById(R.id.txtHighlight);
        int yellow = ContextCompat.getColor(game, R.color.yellow);
        idle();
        // 300 ms after the win the highlight is yellow; after continue and destroy, another 300 ms
        // leaves it yellow, so the flashing has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(yellow, highlight.getCurrentTextColor());
        game.findViewById(R.id.btnContinue).performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(yellow, highlight.getCurrentTextColor());
    }

    @Test
    public void hintPlacesARightLetterThroughTheVideoOrElseTheInterstitialAndCanWin() {
        // create() alone leaves the hint button pressed and unavailable; only after start, resume,
        // visible and an idle does it turn normal and clickable.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity game = controller.get();
        assertEquals(R.drawable.button_hint_pressed, drawableId(game.btnHint));
        controller.start().resume().visible();
        idle();
        assertEquals(R.drawable.button_hint_normal, drawableId(game.btnHint));
        assertTrue(game.btnHint.isClickable());

        // The first hint goes through the rewarded video, places the right "s" in the first slot,
        // and leaves a video loaded again.
        game.btnHint.performClick();
        idle();
        assertEquals("s__", slots(game));
        assertTrue(game.mRewardedVideoAd.isLoaded());

        // With the video destroyed, the hint falls back to the hint interstitial and places "u"; a
        // third hint completes "sun" and shows the win frame.
        game.mRewardedVideoAd.destroy(game);
        game.btnHint.performClick();
        idle();
        assertEquals("su_", slots(game));
        assertTrue(Util.isHintInterAdsloaded());
        game.btnHint.performClick();
        idle();
        assertEquals(View.VISIBLE, game.findViewById(R.id.frameNextStage).getVisibility());
    }

    @Test
    public void hintNeverTakesATileThatIsAlreadyInASlot() {
        MainActivity game = game();
        // 'u' goes into the first slot before the hint runs.
        tap(game, 'u');
        game.btnHint.performClick();
        idle();
        int emptyTiles = 0;
        for (int row = 0; row < 2; row++) {
            ViewGroup tiles = (ViewGroup) game.lnDummyCharacter.getChildAt(row);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                if (((TextView) tiles.getChildAt(i)).getText().length() == 0) emptyTiles++;
            }
        }
        // Exactly two tiles are empty, the tapped 'u' and the hint's letter, so the hint used a
        // different tile.
        assertEquals(2, emptyTiles);
    }

    @Test
    public void theSoundButtonMutesEverySoundAndTheChoiceHoldsAtTheNextLaunch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        // mpBG is the background music; it plays and loops once the game is up.
        MediaPlayer music = field(game.soundConfig, "mpBG");
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        assertEquals(R.mipmap.sound_on, drawableId(game.btnSound));
        // Muting sets the music volume to 0; pausing still stops the music and resuming still
        // starts it, muted.
        game.btnSound.performClick();
        assertEquals(R.mipmap.sound_off, drawableId(game.btnSound));
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0f);
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // A new launch reads the stored choice: sound starts off, with the answer-click player at
        // volume 0, and switching it on sets the hint player to 1.
        MainActivity again = game();
        assertEquals(R.mipmap.sound_off, drawableId(again.btnSound));
        assertEquals(0f, shadowOf((MediaPlayer) field(again.soundConfig, "mpClickAnswer")).getLeftVolume(), 0f);
        again.btnSound.performClick();
        assertEquals(R.mipmap.sound_on, drawableId(again.btnSound));
        assertEquals(1f, shadowOf((MediaPlayer) field(again.soundConfig, "mpHint")).getRightVolume(), 0f);

        MediaPlayer againMusic = field(again.soundConfig, "mpBG");
        // Winning and continuing stops the new game's music.
        spell(again, "sun");
        again.findViewById(R.id.btnContinue).performClick();
        assertFalse(againMusic.isPlaying());
    }

    @Test
    public void moreOpensTheMenuWithConnectGmailOrThePlayerAndATapClosesIt() throws Exception {
        // When signed out, the menu hides the player row and offers CONNECT GMAIL; tapping the
        // menu's backdrop closes it.
        MainActivity game = game();
        View menu = game.findViewById(R.id.frameMore);
        game.btnMore.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.lnUser).getVisibility());
        assertEquals("CONNECT GMAIL", text(game, R.id.btnGmail));
        menu.performClick();
        assertEquals(View.GONE, menu.getVisibility());

        // Writing the preferences without relaunching is enough for the next opening of the menu
        // to show the player and LOGOUT, so the menu reads them each time it opens.
        preference.putString(app.getString(R.string.KEYWORD_USER_ID), "uid");
        preference.putString(app.getString(R.string.KEYWORD_USERNAME), "Ann");
        preference.putString(app.getString(R.string.KEYWORD_USER_PICTURE), "stubs/data/red1.png");
        game.btnMore.performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.lnUser).getVisibility());
        assertEquals("Ann", text(game, R.id.txtName));
        assertEquals("LOGOUT", text(game, R.id.btnGmail));
        ImageView picture = game.findViewById(R.id.imgPic);
        // The picture loads asynchronously, so the test polls for it.
        waitFor(() -> picture.getDrawable() != null);
        assertTrue(picture.getDrawable() != null);
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPageAndThePromptNeverShowsAgain() {
        MainActivity game = game();
        game.btnMore.performClick();
        game.findViewById(R.id.btnRate).performClick();
        // By default the rate button opens the store's market link for the app's package.
        assertEquals("market://details?id=io.renvavio.a4pic1word", shadowOf(game).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // market link fails and the game falls back to the store's web page, which is registered
        // here as resolvable.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=io.renvavio.a4pic1word"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        game.findViewById(R.id.btnRate).performClick();
        assertEquals(web.getData(), shadowOf(game).getNextStartedActivity().getData());
        // Once rate has been tapped, no later launch shows the prompt, including the sixth, which
        // otherwise would.
        for (int launch = 2; launch <= 7; launch++) {
            game();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
    }

    @Test
    public void theSixthLaunchAsksForARatingAndLaterStartsTheCountAgain() {
        // Launches one to five show no prompt; the sixth shows it with RATE NOW and NO,THANKS.
        for (int launch = 1; launch <= 5; launch++) {
            game();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
        game();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("RATE NOW", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("NO,THANKS", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The neutral choice closes the prompt and deletes the Count file: a missing file reads
        // "", whereas a file written empty reads null.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertEquals("", Util.readFile("Count", app));
    }
}
