/*
 * Fades a view in or out over 300 ms and sets its visibility once the fade ends.
 */
package com.alviria.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 透明度动画
 */

public class AlphaAnimHelper {
    /**
     * A true endGone fades from 1 to 0 and leaves the view INVISIBLE; false fades from 0 to 1 and
     * leaves it VISIBLE. A null endGone throws on unboxing.
     */
    public static void startAlphaAnimAndGone(final View view, final Boolean endGone) {
        float startAlpha = 0f;
        float endAlpha = 1f;
        if (endGone) {
            startAlpha = 1f;
            endAlpha = 0f;
        }
        AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(300);//设置动画持续时间
        // Without fill-after the view returns to its own alpha at the end, so the visibility set
        // in onAnimationEnd is what keeps it hidden.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endGone) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
