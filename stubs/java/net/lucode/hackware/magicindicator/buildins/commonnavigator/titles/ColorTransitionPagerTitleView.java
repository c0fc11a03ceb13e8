/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A SimplePagerTitleView; its colour switches when the selection changes.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Adds nothing, so the colour switches at once, whereas the library's version fades it while
     * scrolling.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
