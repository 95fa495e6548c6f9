/*
 * Runs the app once under Robolectric and prints, without asserting anything, what the splash
 * screen and then the game screen show. The steps must come in this order: bring up and print the
 * splash, tap it, and idle the main looper so its start of the game is recorded. The game is then
 * built from that recorded intent and polled until four pictures have loaded. texts walks a view
 * tree for shown labels, text reads one label, and loaded counts the picture rows whose image has
 * arrived.
 */
package io.renvavio.a4pic1word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.renvavio.a4pic1word.activity.MainActivity;
import io.renvavio.a4pic1word.activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command (mvn -B test -Pstart). Robolectric stands for the device: it creates
 * RTDBConfiguration from the manifest and launches Splash_Activity; this plays the player, taps the
 * splash, and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // The host's part: Robolectric's MediaPlayer needs to be told about the game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and isShown holds for the texts printed next.
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        print(splash, "texts: " + texts(splash.getWindow().getDecorView(), new StringBuilder()));

        // The tap may only post work; idling the main looper runs that work, so the splash has
        // recorded the intent it starts.
        splash.findViewById(R.id.splash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands over and removes the intent the splash started, so the game
        // receives whatever extras the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView pictures = main.findViewById(R.id.rvPic);
        // Polls at most 250 times at 20 ms, about 5 seconds, idling the looper each round so
        // asynchronous image loads can reach the views; on timeout it simply prints fewer than
        // four.
        for (int wait = 0; wait < 250 && loaded(pictures) < 4; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup tiles = main.findViewById(R.id.lnDummyCharacter);
        // The tile container's two children are the two tile rows, printed with a slash between
        // them; the stage maximum is trimmed since its label may carry spaces.
        print(main, "stage " + text(main, R.id.txtStageNumber) + " of " + text(main, R.id.txtStageMax).trim()
                + "\nslots: " + texts(main.findViewById(R.id.lnAnswer), new StringBuilder())
                + "\ntiles: " + texts(tiles.getChildAt(0), new StringBuilder()) + "/ " + texts(tiles.getChildAt(1), new StringBuilder())
                + "\npictures loaded: " + loaded(pictures) + " of " + pictures.getAdapter().getItemCount());
    }

    private static void print(Activity activity, String shows) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + shows);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every shown TextView under view, "_" for an empty one. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // Only shown TextViews count, so labels under a hidden parent are skipped, and a TextView
        // is never descended into. Each text is followed by a space, empty ones as "_" and the
        // rest upper-cased, so tiles "a", "" and "b" give "A _ B ".
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            out.append(text.length() == 0 ? "_" : text.toString().toUpperCase()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Counts only the rows the RecyclerView has laid out, not every adapter item, and expects each
     * row to hold an imgCover ImageView.
     */
    private static int loaded(RecyclerView pictures) {
        int count = 0;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (((ImageView) pictures.getChildAt(i).findViewById(R.id.imgCover)).getDrawable() != null) count++;
        }
        return count;
    }
}
