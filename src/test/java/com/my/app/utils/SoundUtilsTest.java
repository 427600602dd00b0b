/*
 * Tests SoundUtils' singleton against the AppData music setting. The background player must follow
 * the setting on refresh(), and the reward sound must play even with music off. Robolectric's
 * MediaPlayer never prepares on its own, so each test fires the prepared event by hand.
 */
package com.my.app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.my.app.data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundUtilsTest {

    /**
     * This is the app-wide singleton, so players and state carry over between the two tests.
     */
    private final SoundUtils sound = SoundUtils.getInstance();

    /** On a device the prepared event follows create(); here the test delivers it. */
    private MediaPlayer prepared(String field) {
        // The player is read from the named private field, which must already hold a player.
        // refresh() or reward() must run before this.
        MediaPlayer player = ReflectionHelpers.getField(sound, field);
        // Playback is only asserted after this call, so the players start from their prepared
        // listener.
        shadowOf(player).invokePreparedListener();
        return player;
    }

    @Test
    public void theBackgroundMusicFollowsTheSetting() {
        AppData.getInstance().setMusic(true);
        sound.refresh();
        MediaPlayer bgm = prepared("playerBGM");
        assertTrue(bgm.isPlaying());

        AppData.getInstance().setMusic(false);
        // The same player object is checked, so turning music off stops the existing player rather
        // than replacing it.
        sound.refresh();
        assertFalse(bgm.isPlaying());
    }

    @Test
    public void theRewardSoundPlaysWithMusicOff() {
        AppData.getInstance().setMusic(false);
        sound.reward();
        assertTrue(prepared("reward").isPlaying());
    }
}
