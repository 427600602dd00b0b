/*
 * Plays the app's sounds from one lazily created singleton: a looping background track, several
 * one-shot effects each kept in its own MediaPlayer, and a click sample through a SoundPool. Each
 * MediaPlayer is created on its first call and started again with start() afterwards. The click
 * effects and the background resume are gated by AppData.getMusic(), and onStart, onStop and
 * refresh keep the background track in step with that setting. reward and newClick play regardless
 * of the setting.
 */
package com.my.app.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.my.app.MainApplication;
import com.my.app.R;
import com.my.app.data.AppData;

public class SoundUtils {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile SoundUtils instance;

    public static SoundUtils getInstance() {
        if (instance == null) {
            synchronized (SoundUtils.class) {
                if (instance == null) {
                    instance = new SoundUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by playBGM, refresh and onStop; it stays null until background music is first
     * requested.
     */
    MediaPlayer playerBGM;
    private MediaPlayer playerClick;

    /**
     * Calling start() on a player that is still playing leaves it running, so a rapid second click
     * does not restart the sound; after playback completes, start() plays it again from the
     * beginning.
     */
    public void playClick() {
        if (AppData.getInstance().getMusic()) {
            if (playerClick == null) {
                playerClick = MediaPlayer.create(MainApplication.getInstance(), R.raw.mp3_click_1);
                playerClick.setLooping(false);
                playerClick.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
            } else {
                playerClick.start();
            }
        }
    }

    /**
     * With music on, this resumes or creates the background track; with music off, it pauses the
     * track, which keeps its position for the next resume.
     */
    public void refresh() {
        if (AppData.getInstance().getMusic()) {
            playBGM();
        } else {
            if (playerBGM != null) {
                playerBGM.pause();
            }
        }
    }

    /**
     * playBGM itself does not check the music setting; refresh makes that check before calling it.
     */
    public void playBGM() {
        if (playerBGM == null) {
            playerBGM = MediaPlayer.create(MainApplication.getInstance(), R.raw.mp3_bgm);
            playerBGM.setLooping(true);
            playerBGM.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
        } else {
            playerBGM.start();
        }

    }

    MediaPlayer click2;

    public void click2() {
        if (AppData.getInstance().getMusic()) {
            if (click2 == null) {
                click2 = MediaPlayer.create(MainApplication.getInstance(), R.raw.mp3_click_2);
                click2.setLooping(false);
                click2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
            } else {
                click2.start();
            }
        }
    }

    MediaPlayer click3;

    public void openCard() {
        if (AppData.getInstance().getMusic()) {
            if (click3 == null) {
                click3 = MediaPlayer.create(MainApplication.getInstance(), R.raw.mp3_click_3);
                click3.setLooping(false);
                click3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
            } else {
                click3.start();
            }
        }
    }

    public void onStart() {
        refresh();
    }

    /**
     * Pauses regardless of the music setting, so a later onStart decides through refresh whether
     * the track resumes.
     */
    public void onStop() {
        if (playerBGM != null) {
            playerBGM.pause();
        }
    }

    private MediaPlayer reward;

    /**
     * Unlike the click effects, this plays even when AppData.getMusic() is off.
     */
    public void reward() {
        if (reward == null) {
            reward = MediaPlayer.create(MainApplication.getInstance(), R.raw.kwspjdhllj);
            reward.setLooping(false);
            reward.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
        } else {
            reward.start();
        }
    }

    SoundPool soundPool;

    /**
     * The pool is built once with a single stream, so a new play can cut off the previous one.
     */
    public void newClick() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(1);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                /**
                 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
                 **/
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }
        // Every call loads mp3_click_1 again and swaps in a listener that plays the newly loaded
        // id once loading reports status 0, meaning success.
        int voiceId = soundPool.load(MainApplication.getInstance(), R.raw.mp3_click_1, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    // The arguments give full left and right volume, priority 1, no loop and
                    // normal rate.
                    soundPool.play(voiceId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

}
