/*
 * Shared fixture for the game's Robolectric tests. Before each test it lets MediaPlayer prepare
 * any sound, wipes the whole database and signs out. It then writes four stages whose answers are
 * WORDS in order, so every test starts from the same server state. The static helpers drive and
 * read the UI: build the game, tap tiles by letter, read the answer slots, poll with waitFor, read
 * a database node synchronously through read, and reach private fields through field. Tests that
 * need a signed-in player put its keys into preference.
 */
package io.renvavio.a4pic1word.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.util.JPreference;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the game's tests: media, an empty database holding four stages, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Stage i's answer is WORDS[i], and the tests rely on this order: saved index 0 opens "sun", 2
     * opens "tree", and 3, the last, opens "sky".
     */
    static final String[] WORDS = {"sun", "moon", "tree", "sky"};

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are instance fields, so every test gets its own; root is the top of the database,
     * which lets setUpHost clear users and stages alike.
     */
    final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    /**
     * Opens the preference under the user table's name, where tests store the signed-in player's
     * id, key, name and picture.
     */
    final JPreference preference = new JPreference(app, app.getString(R.string.NAME_TABLE_DATABASE_USER));

    @Before
    public void setUpHost() {
        // Gives every data source a 60 000 ms duration and no preparation delay, so Robolectric's
        // MediaPlayer accepts each sound the game sets.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Clears stages and users left by a previous test before the stages are written again, so
        // reads of users see only this test's records.
        root.setValue(null);
        // Sign-in tests count on there being no current user at the start.
        FirebaseAuth.getInstance().signOut();
        for (int i = 0; i < WORDS.length; i++) {
            Map<String, Object> stage = new HashMap<>();
            stage.put("word", WORDS[i]);
            // Stage i becomes a map of word plus pic1 to pic4, stored under the picture table as
            // "stage" + i; for example stage1 is word "moon" with "pic1.png" to "pic4.png".
            for (int p = 1; p <= 4; p++) stage.put("pic" + p, "pic" + p + ".png");
            root.child(app.getString(R.string.NAME_TABLE_DATABASE_PIC)).child("stage" + i).setValue(stage);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds, idling each round; on timeout it returns
        // quietly and leaves the caller's assertion to fail.
        for (int wait = 0; wait < 250 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            idle();
        }
    }

    static MainActivity game() {
        // setup() brings the game through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The MainActivity that activity started, brought up. */
    static MainActivity next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started game can be built
        // only once.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String slots(MainActivity game) {
        StringBuilder slots = new StringBuilder();
        // One character per answer slot and "_" for an empty one, so "s" tapped into a
        // three-letter answer reads "s__".
        for (int i = 0; i < game.lnAnswer.getChildCount(); i++) {
            CharSequence letter = ((TextView) game.lnAnswer.getChildAt(i)).getText();
            slots.append(letter.length() == 0 ? "_" : letter);
        }
        return slots.toString();
    }

    /** Taps a tile that shows the letter and can be tapped. */
    static TextView tap(MainActivity game, char letter) {
        // Scans the first row, then the second, left to right, and taps the first match, ignoring
        // case. A used tile fails the clickable check, so a repeated letter takes another tile.
        // Fails the test if no tile matches.
        for (int row = 0; row < 2; row++) {
            ViewGroup tiles = (ViewGroup) game.lnDummyCharacter.getChildAt(row);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView tile = (TextView) tiles.getChildAt(i);
                if (tile.isClickable() && tile.getText().toString().equalsIgnoreCase("" + letter)) {
                    tile.performClick();
                    return tile;
                }
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    static void spell(MainActivity game, String word) {
        for (char letter : word.toCharArray()) tap(game, letter);
    }

    static int drawableId(View view) {
        // Returns the resource id the background was inflated from, so tests can compare it with R
        // constants.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static DataSnapshot read(DatabaseReference reference) {
        DataSnapshot[] result = new DataSnapshot[1];
        // The one-element array lets the listener hand the snapshot out of the anonymous class.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Idling the main looper is what delivers the callback before returning; if the callback
        // has not arrived by then, or the read is cancelled, the result is null.
        idle();
        return result[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField only sees fields declared on owner's own class, not inherited ones;
        // because of the unchecked cast, a wrong type fails only where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
