/*
 * Plays a single tutorial video. createIntent packs a serializable TeachListEntity into the
 * extras, and onCreate binds the views and unpacks it. initVideo then configures the player with
 * the entity's url and title and starts playback; the back image finishes the page, and onDestroy
 * releases the player.
 */
package com.alviria.ctb.business.teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviria.cmy.R;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.view.widget.video.CustomVideoView;

/**
 * tips: 视频播放
 */
public class TeachActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String INTENT_TEACH_ENTITY = "intent_teach_entity";

    private TextView mTitle;
    private CustomVideoView mVideoPlayer;
    private ImageView mBackImage;

    /**
     * The entity travels as a Serializable in a Bundle, so TeachListEntity must stay Serializable.
     */
    public static Intent createIntent(Context ctx, TeachListEntity entity) {
        Intent intent = new Intent(ctx, TeachActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_TEACH_ENTITY, entity);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The title view is looked up by an id from butterknife.R, not the app's R.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach);
        mTitle = findViewById(butterknife.R.id.title);
        mVideoPlayer = findViewById(R.id.video);
        mBackImage = findViewById(R.id.back_image);

        mBackImage.setOnClickListener(this);

        initData();
    }

    /**
     * Returns silently when the intent, its extras or the entity is missing, so the player is then
     * never set up or started.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        TeachListEntity entity = (TeachListEntity) bundle.get(INTENT_TEACH_ENTITY);
        if (entity == null) {
            return;
        }
        initVideo(entity);
    }

    /**
     * Shows the player's own title and hides its back and fullscreen buttons. The page's back
     * image is the only way out.
     */
    private void initVideo(TeachListEntity entity) {
        String url = entity.url;
        mVideoPlayer.setUp(url, true, entity.title);
        mVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // False is passed to setIsTouchWiget before playback starts.
        mVideoPlayer.setIsTouchWiget(false);

        //开始播放
        mVideoPlayer.startPlayLogic();
    }

    @Override
    public void onClick(View view) {
        if (view == mBackImage) {
            finish();
        }
    }

    /**
     * Releases the player before the base teardown; the null check covers a failed view lookup.
     */
    @Override
    protected void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroy();
    }
}
