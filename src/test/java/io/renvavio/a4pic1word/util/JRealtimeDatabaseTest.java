/*
 * Checks JRealtimeDatabase: write adds each user as a new child of the given reference, and a new
 * instance loads every user under users into arrayList.
 */
package io.renvavio.a4pic1word.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.renvavio.a4pic1word.model.Gson_Param_User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JRealtimeDatabaseTest {

    @Test
    public void writePushesUnderTheGivenReferenceAndANewInstanceReadsEveryUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users");
        // Clears users so that only the two written here are read.
        users.setValue(null);
        JRealtimeDatabase database = new JRealtimeDatabase(activity);
        database.write(users, new Gson_Param_User("1", "Al", "a.png", "al@example.org", 4));
        database.write(users, new Gson_Param_User("2", "Bo", "b.png", "bo@example.org", 1));

        JRealtimeDatabase reader = new JRealtimeDatabase(activity);
        // Idling delivers the load, and the test expects the users in the order they were written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reader.arrayList.size());
        assertEquals("Al 4", reader.arrayList.get(0).name + " " + reader.arrayList.get(0).stage);
        assertEquals("Bo b.png", reader.arrayList.get(1).name + " " + reader.arrayList.get(1).picture);
    }
}
