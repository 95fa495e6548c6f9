/*
 * Covers the menu's Gmail button in MainActivity. connect drives the button and answers the
 * started sign-in with a result; the tests then check the users node, the stored player keys, the
 * Firebase current user and the menu. A new account gets a fresh record carrying the local stage.
 * An account whose email already has a record takes that record's stage and reopens the game
 * there. A cancel writes nothing, and logout clears the player again.
 */
package io.renvavio.a4pic1word.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.model.Gson_Param_User;
import io.renvavio.a4pic1word.util.Util;

import java.util.Iterator;

import org.junit.Test;

/** CONNECT GMAIL and LOGOUT in the menu, through JLoginGmail as MainActivity joins it. */
public class SignInTest extends GameTestBase {

    /** Taps the menu's Gmail button and answers the sign-in as the account chooser would. */
    static void connect(MainActivity game, int resultCode, String email) {
        game.btnMore.performClick();
        game.findViewById(R.id.btnGmail).performClick();
        // A null email gives no result data, as a cancelled chooser returns; otherwise the extras
        // carry the account's email, name and photo.
        Intent result = email == null ? null : new Intent().putExtra("email", email)
                .putExtra("displayName", "Ann").putExtra("photoUrl", "stubs/data/red1.png");
        // The result answers the very intent the game started; idle() then runs the sign-in and
        // database callbacks it triggers.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), resultCode, result);
        idle();
    }

    String stored(int key) {
        // Returns null when the key has not been stored.
        return preference.getString(app.getString(key), null);
    }

    @Test
    public void aNewPlayerGetsARecordWithTheLocalStageAndTheMenuReopens() {
        // Local index 1 is what the new record should carry.
        Util.writeFile("STAGE_LEVEL", "1", app);
        MainActivity game = game();
        connect(game, Activity.RESULT_OK, "ann@example.org");

        // The only child of users is the new record, and its key is what the game stores as the
        // user key.
        DataSnapshot record = read(root.child("users")).getChildren().iterator().next();
        Gson_Param_User user = record.getValue(Gson_Param_User.class);
        assertEquals(record.getKey(), stored(R.string.KEYWORD_USER_KEY));
        assertEquals("ann@example.org Ann stubs/data/red1.png 1", user.email + " " + user.name + " " + user.picture + " " + user.stage);
        // The record's id is the signed-in Firebase user's uid.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.id);
        assertEquals(View.VISIBLE, game.findViewById(R.id.frameMore).getVisibility());
        assertEquals("Ann", text(game, R.id.txtName));
        assertEquals("LOGOUT", text(game, R.id.btnGmail));
        // A new player stays in the same game with the menu open again, and nothing is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aKnownPlayerGetsTheServersStageAndTheGameReopensThere() {
        // An existing record with the same email and stage 3.
        root.child("users/known").setValue(new Gson_Param_User("id", "Ann", "", "ann@example.org", 3));
        MainActivity game = game();
        connect(game, Activity.RESULT_OK, "ann@example.org");
        // The server's 3 replaces the local index, a new game starts showing stage 4, and no
        // second record is written.
        assertEquals("3", Util.readFile("STAGE_LEVEL", app));
        assertEquals("known", stored(R.string.KEYWORD_USER_KEY));
        assertEquals("4", text(next(game), R.id.txtStageNumber));
        Iterator<DataSnapshot> users = read(root.child("users")).getChildren().iterator();
        assertEquals("known", users.next().getKey());
        assertFalse(users.hasNext());
    }

    @Test
    public void aCancelledSignInChangesNothing() {
        MainActivity game = game();
        // Cancelling leaves no record, no stored id, no Firebase user, and the button unchanged.
        connect(game, Activity.RESULT_CANCELED, null);
        assertFalse(read(root.child("users")).getChildren().iterator().hasNext());
        assertNull(stored(R.string.KEYWORD_USER_ID));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("CONNECT GMAIL", text(game, R.id.btnGmail));
    }

    @Test
    public void logoutClearsThePlayerAndTheMenuShowsConnectGmail() {
        MainActivity game = game();
        connect(game, Activity.RESULT_OK, "ann@example.org");
        // The same button now reads LOGOUT, so a second tap signs out.
        game.findViewById(R.id.btnGmail).performClick();
        idle();
        assertNull(stored(R.string.KEYWORD_USER_ID));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("CONNECT GMAIL", text(game, R.id.btnGmail));
        assertEquals(View.GONE, game.findViewById(R.id.lnUser).getVisibility());
    }
}
