/*
 * Decides whether an ad may be shown, using a process-wide flag plus a per-day date stored in
 * shared preferences. initStrategy must run before getStrategy, because the strategy list starts
 * empty. After showAd, canShowAd reports false and isShowedToday reports true until the day
 * changes.
 */
package com.bytedance.ad.sdk.mediation.strategy;

import com.alviria.helper.TimeUtil;
import com.alviria.helper.preference.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowAdStrategy {

    public static final int STRATEGY_DEFAULT = 0;
    /**
     * 延迟1s再展示
     */
    public static final int STRATEGY_DISPLAY_DELAY_1S = 1;
    /**
     * 延迟2s再展示
     */
    public static final int STRATEGY_DISPLAY_DELAY_2S = 2;
    /**
     * 延迟3s再展示
     */
    public static final int STRATEGY_DISPLAY_DELAY_3S = 3;

    /**
     * 移动地图后再展示
     */
    public static final int STRATEGY_MOVE_MAP = 4;
    public static final int STRATEGY_POPUP_GUIDES_CLICK = 5;

    /**
     * Static, so all callers share it. initStrategy sets it to true and showAd sets it to false.
     */
    public static boolean adShowed = true;
    public static class StrategyEntity{
        public int id ;
        public String name;
        public int interval;

        public StrategyEntity(int id, String name, int interval) {
            this.id = id;
            this.name = name;
            this.interval = interval;
        }

        @Override
        public String toString() {
            return "StrategyEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", interval=" + interval +
                    '}';
        }
    }

    /**
     * Each initStrategy call appends one default entry, so repeated calls add duplicates, while
     * getStrategy reads only the first.
     */
    public static List<StrategyEntity> strategyEntityList = new ArrayList<>();

    /**
     * 单例实现
     */
    private ShowAdStrategy() {
    }

    /**
     * The volatile field makes double-checked locking publish a fully constructed instance to
     * other threads.
     */
    private volatile static ShowAdStrategy singleton;

    public static ShowAdStrategy getSingleton() {
        if (singleton == null) {
            synchronized (ShowAdStrategy.class) {
                if (singleton == null) {
                    singleton = new ShowAdStrategy();
                }
            }
        }
        return singleton;
    }

    public StrategyEntity getStrategy() {
        // Throws IndexOutOfBoundsException if initStrategy has not yet added an entry.
        return strategyEntityList.get(0);
    }

    public void initStrategy() {
        adShowed = true;
        strategyEntityList.add(new StrategyEntity(STRATEGY_DEFAULT,"默认方案",STRATEGY_DEFAULT));

    }

    public void setStrategy(int i){
    }

    public boolean isShowedToday() {
        String now = TimeUtil.time2DateyyyyMMdd(new Date().getTime());
        String timeStr = SharePreferenceUtils.getInstance()
                .getString("AD_INTERSTITIAL_SHOW_TODAY");
        // Equal day strings mean the stored show happened on the current calendar day.
        if (now.equals(timeStr)) {
            return true;
        } else {
            return false;
        }
    }

    public void showedAdByTime() {
        SharePreferenceUtils.getInstance()
                .put("AD_INTERSTITIAL_SHOW_TODAY", TimeUtil.time2DateyyyyMMdd(new Date().getTime()));
    }

    public boolean canShowAd() {
        return adShowed;
    }
    public void showAd() {
        // Stores the date before clearing the flag, so both checks reflect this show.
        showedAdByTime();
        adShowed = false;
    }

    public int createRandomStrategy() {
        return 0;
    }
}
