/*
 * Owns one MediaPlayer per game sound, each created from a raw resource in the constructor, and
 * plays them on demand. Sound on and off works by writing a boolean flag to JPreference and
 * setting every player's volume to full or zero, so playback calls keep working while muted.
 * release frees and clears all players and must be the last call, since every other method
 * dereferences them.
 */
package io.renvavio.a4pic1word.config;

import android.content.Context;
import android.media.MediaPlayer;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.util.JPreference;

public class SoundConfiguration {

    Context context;
    MediaPlayer mpClickDummy;
    MediaPlayer mpClickAnswer;
    MediaPlayer mpBG;
    MediaPlayer mpNextStage;
    MediaPlayer mpHint;
    MediaPlayer mpFail;
    JPreference jPreference;

    public SoundConfiguration ( Context context ) {
        this.context = context;
        // The preference store is named by the user table name resource string.
        jPreference = new JPreference(context, context.getString(R.string.NAME_TABLE_DATABASE_USER));
        mpClickAnswer = MediaPlayer.create(context, R.raw.sound_click);
        mpClickDummy = MediaPlayer.create(context, R.raw.sound_click2);
        mpBG = MediaPlayer.create(context, R.raw.sound_main);
        mpNextStage = MediaPlayer.create(context, R.raw.sound_win_stage);
        mpHint = MediaPlayer.create(context, R.raw.sound_hint);
        mpFail = MediaPlayer.create(context, R.raw.sound_fail2);
    }

    /**
     * @MethodName soundClick2
     * Sound for click dummy
     *
     */

    public void soundClick2 () {
        mpClickDummy.start();
    }

    /**
     * @MethodName soundClick
     * Sound for click answer
     *
     */

    public void soundClick () {
        mpClickAnswer.start();
    }

    /**
     * @MethodName soundBG
     * Sound for auto sound background
     *
     */

    public void soundBG () {
        // Looping is set here, so the background music repeats until it is paused or stopped.
        mpBG.setLooping(true);
        mpBG.start();
    }

    /**
     * @MethodName soundNextStage
     * Sound for next stage
     *
     */

    public void soundNextStage () {
        mpNextStage.start();
    }

    /**
     * @MethodName soundHint
     * Sound for use hint
     *
     */

    public void soundHint () {
        mpHint.start();
    }

    /**
     * @MethodName soundBGStop
     * Sound for stop sound background
     *
     */

    public void soundBGStop () {
        // MediaPlayer needs prepare before it can start again after stop, and soundBGStart does
        // not prepare. soundBGPause with soundBGStart is the pair that resumes playback.
        mpBG.stop();
    }

    public void soundBGPause () {
        mpBG.pause();
    }

    public void soundBGStart () {
        mpBG.start();
    }

    /**
     * @MethodName soundFail
     * Sound for fail
     *
     */

    public void soundFail () {
        mpFail.start();
    }

    /**
     * @MethodName soundOn
     * Set status sound "on"
     *
     */

    public void soundOn () {
        // Persists the choice, then sets left and right volume to 1 on all six players.
        jPreference.putBoolean(context.getResources().getString(R.string.KEYWORD_SOUND_STATUS), true);
        mpClickDummy.setVolume(1f, 1f);
        mpClickAnswer.setVolume(1f, 1f);
        mpBG.setVolume(1f, 1f);
        mpNextStage.setVolume(1f, 1f);
        mpHint.setVolume(1f, 1f);
        mpFail.setVolume(1f, 1f);
    }

    /**
     * @MethodName soundOff
     * Set status sound "off"
     *
     */

    public void soundOff () {
        // Muting by volume leaves the players running, so a looping background track keeps playing
        // silently.
        jPreference.putBoolean(context.getResources().getString(R.string.KEYWORD_SOUND_STATUS), false);
        mpClickDummy.setVolume(0f, 0f);
        mpClickAnswer.setVolume(0f, 0f);
        mpBG.setVolume(0f, 0f);
        mpNextStage.setVolume(0f, 0f);
        mpHint.setVolume(0f, 0f);
        mpFail.setVolume(0f, 0f);
    }

    public void release () {
        mpClickDummy.release();
        mpClickAnswer.release();
        mpBG.release();
        mpNextStage.release();
        mpHint.release();
        mpFail.release();

        // Clearing the fields means any later call on this object throws NullPointerException
        // rather than touching a released player.
        mpClickDummy = null;
        mpClickAnswer = null;
        mpBG = null;
        mpNextStage = null;
        mpHint = null;
        mpFail = null;
    }
}
