/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title; it is told where the titles are and where the pager is.
 */
public interface IPagerIndicator {
    /**
     * This takes plain title Rects, whereas the library passes PositionData objects.
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
