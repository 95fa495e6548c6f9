/*
 * Checks the splash screen's tap. When fully set up, a loaded interstitial is shown first and the
 * game starts only when it closes. When only created, the five views carry staggered drop-in
 * animations and a tap starts the game at once.
 */
package io.renvavio.a4pic1word.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.renvavio.a4pic1word.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Splash_ActivityTest extends GameTestBase {

    @Test
    public void aTapGoesThroughTheLoadedInterstitialAndTheGameOpensWhenItCloses() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        splash.findViewById(R.id.splash).performClick();
        // Nothing starts on the tap itself; idling lets the ad close and the game start, and the
        // splash finishes.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theViewsDropInAndATapBeforeAnAdHasLoadedGoesOnAtOnce() {
        // Only create() runs here, so the ad has not loaded yet.
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).create().get();
        int[] views = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5};
        for (int i = 0; i < views.length; i++) {
            // The five views get offsets of 0, 200, 400, 600 and 800 ms.
            assertEquals(200 * i, splash.findViewById(views[i]).getAnimation().getStartOffset());
        }
        splash.findViewById(R.id.splash).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
