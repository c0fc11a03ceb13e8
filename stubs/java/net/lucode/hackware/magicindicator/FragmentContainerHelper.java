/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls. */
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Drives a MagicIndicator from page selections: the new title is selected at once and the
 * indicator slides from the old page to the new one.
 */
public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;
    private Interpolator mInterpolator;
    private int mDuration = 150;
    private int mLastIndex = 0;
    private ValueAnimator mAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == mLastIndex) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mMagicIndicator.onPageSelected(selectedIndex);
        mAnimator = ValueAnimator.ofFloat(mLastIndex, selectedIndex);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                mMagicIndicator.onPageScrolled(position, value - position);
            }
        });
        mAnimator.start();
        mLastIndex = selectedIndex;
    }
}
