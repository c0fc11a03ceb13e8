/*
 * Wraps a VideoView, inflated from a layout, with a title, a back view and a fullscreen view.
 * setUp stores the url and title, startPlayLogic then loads and starts the url, and release stops
 * playback. The back and fullscreen views are handed to the caller to wire up. Tapping the video
 * pauses or resumes it unless touch control is off.
 */
package com.alviria.view.widget.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alviria.view.R;

/**
 * 视频播放View: a VideoView with a title, a back and a fullscreen button.
 */
public class CustomVideoView extends FrameLayout {
    private final VideoView mVideoView;
    private final TextView mTitleText;
    private final View mBackButton;
    private final View mFullscreenButton;
    private String mUrl;
    /**
     * Starts true, so taps toggle playback until setIsTouchWiget(false) is called.
     */
    private boolean mIsTouchWiget = true;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this frame, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_custom_video, this);
        mVideoView = findViewById(R.id.video_view);
        mTitleText = findViewById(R.id.video_title);
        mBackButton = findViewById(R.id.video_back);
        mFullscreenButton = findViewById(R.id.video_fullscreen);
        // A tap on the picture pauses or resumes, while touch control is on.
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsTouchWiget) {
                    return;
                }
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
    }

    /**
     * Keeps the url and shows the title; startPlayLogic plays it. The video is streamed, so
     * cacheWithPlay has no effect.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitleText.setText(title);
        // Tells whether there is anything to play: a null or empty url gives false, and
        // startPlayLogic then does nothing.
        return url != null && !url.isEmpty();
    }

    public TextView getTitleTextView() {
        return mTitleText;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        // Uri.parse accepts any text, so a bad url fails only when the VideoView tries to open it.
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    public void release() {
        // Releases the player; a later startPlayLogic sets the URI again and starts anew.
        mVideoView.stopPlayback();
    }
}
