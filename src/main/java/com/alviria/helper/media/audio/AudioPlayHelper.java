/*
 * Plays audio files bundled in assets through a single shared MediaPlayer. The player is created
 * on first use, reset and reused for later plays, and dropped by release() or by a failed play.
 */
package com.alviria.helper.media.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alviria.common.base.BaseApplication;
import com.alviria.helper.log.LogUtil;

import java.io.IOException;

/**
 * 播放 assets 里的音频. One shared player; release() drops it and the next play builds a new one.
 */
public class AudioPlayHelper {
    private static final String TAG = "AudioPlayHelper";
    private static final AudioPlayHelper INSTANCE = new AudioPlayHelper();
    private MediaPlayer mPlayer;

    public static AudioPlayHelper getInstance() {
        return INSTANCE;
    }

    public void playAssessFile(String assetName) {
        playAssessFile(assetName, null);
    }

    /**
     * A missing or unreadable asset is logged, not thrown, and the player is dropped.
     */
    public void playAssessFile(String assetName, MediaPlayer.OnCompletionListener listener) {
        try {
            AssetFileDescriptor afd = BaseApplication.getAppContext().getAssets().openFd(assetName);
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            } else {
                // reset returns the player to its idle state, which setDataSource requires, and
                // stops any sound still playing.
                mPlayer.reset();
            }
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference to the descriptor, so closing it right after
            // setDataSource is allowed.
            afd.close();
            // Passing null clears the listener of an earlier play.
            mPlayer.setOnCompletionListener(listener);
            // Prepares synchronously on the calling thread before starting.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.error(TAG, "play " + assetName + " failed: " + e);
            release();
        }
    }

    public boolean isPlaying() {
        // False after release and before the first play, since no player exists then.
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
