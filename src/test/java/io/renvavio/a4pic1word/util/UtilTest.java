/*
 * Checks the file helpers on STAGE_LEVEL, and JPreference's defaults and key removal.
 */
package io.renvavio.a4pic1word.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void filesKeepTheLatestValueReadTheirFirstLineAndDeleteQuietly() {
        // A missing file reads as "".
        assertEquals("", Util.readFile("STAGE_LEVEL", app));
        Util.writeFile("STAGE_LEVEL", "7", app);
        // Each write replaces the last, and only the first line is read, so "12\n3" gives "12".
        Util.writeFile("STAGE_LEVEL", "12\n3", app);
        assertEquals("12", Util.readFile("STAGE_LEVEL", app));
        Util.writeFile("STAGE_LEVEL", "", app);
        // A file written empty reads as null, unlike a missing one.
        assertNull(Util.readFile("STAGE_LEVEL", app));
        Util.deleteFile("STAGE_LEVEL", app);
        // Deleting a file that is already gone throws nothing.
        Util.deleteFile("STAGE_LEVEL", app);
        assertEquals("", Util.readFile("STAGE_LEVEL", app));
    }

    @Test
    public void preferencesReadSoundOnByDefaultAndANullStringRemovesTheKey() {
        JPreference preference = new JPreference(app, "users");
        // sound_status reads true until it is set, and a new JPreference of the same name sees the
        // stored false.
        assertTrue(preference.getBoolean("sound_status"));
        preference.putBoolean("sound_status", false);
        assertFalse(new JPreference(app, "users").getBoolean("sound_status"));
        preference.putString("user_id", "uid");
        // Putting null removes the key, so the default comes back.
        preference.putString("user_id", null);
        assertEquals("none", preference.getString("user_id", "none"));
    }
}
