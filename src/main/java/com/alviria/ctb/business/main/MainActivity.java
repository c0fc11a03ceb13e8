/*
 * Main screen: a three-page pager of fragments under a title indicator, plus handlers for app-wide
 * events and a full-screen video ad. onCreate sets the layout and window and registers for the
 * event bus. It then fills the tab titles and builds the pager, then the indicator, which reads
 * those titles and follows the pager's page changes; the ad load starts last unless the audit
 * check rules it out. Sticky subscribers either log out to the login screen or raise a
 * touch-blocking update overlay. Back needs two presses within two seconds to exit, and the bus
 * registration is undone in onDestroy.
 */
package com.alviria.ctb.business.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ads.demo.config.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.list.LandListFragment;
import com.alviria.ctb.business.login.LoginActivity;
import com.alviria.ctb.business.main.data.MainRemoteDataSource;
import com.alviria.ctb.business.main.data.SharePreferenceUser;
import com.alviria.ctb.business.main.data.entity.LoginOutEvent;
import com.alviria.ctb.business.main.view.MainFragmentPagerAdapter;
import com.alviria.ctb.business.main.view.MainViewPager;
import com.alviria.ctb.business.mine.MineFragment;
import com.alviria.helper.ActivityManagerUtils;
import com.alviria.helper.EventConstant;
import com.alviria.helper.audit.AuditHelper;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.ui.DeviceHelper;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.view.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppBaseActivity implements MainContract.MainView {
    private MagicIndicator mMagicIndicator;
    private MainViewPager mViewPager;
    /**
     * Tab titles. Index i labels page i of createFragments, and track(int) maps the same index to
     * an event key.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime;
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate with a remote data source; setPresenter replaces it.
     */
    private MainContract.Presenter mPresenter;
    /**
     * Update overlay shown on a MANDATORY_UPDATE event; its touch listener consumes every touch so
     * the screen beneath cannot be used.
     */
    private ConstraintLayout mUpdateLayout;
    /**
     * 广告加载监听
     */
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;

    /**
     * Ad from the latest load or cached callback. It is null until one of them arrives, which
     * showFullScreenVideoAd checks.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * 播放监听
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    private boolean mLoadSuccess = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPresenter = new MainPresenter(this,new MainRemoteDataSource());
        mViewPager = findViewById(com.alviria.ad.R.id.view_pager);
        mUpdateLayout = findViewById(R.id.update_layout);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(com.alviria.ad.R.color.colorPrimary)
                .navigationBarColor(com.alviria.ad.R.color.white)
                .init();
        // mUpdateLayout is found above this call, so the sticky update handler already has its
        // view if a pending event arrives as soon as this screen registers.
        EventBusUtil.register(this);
        // Titles are added before the indicator is built because its adapter reads mDataList for
        // its count and labels. The pager comes before the indicator because the indicator's page
        // listener is added to the pager.
        initData();
        intiViewPager();
        initMagicIndicator();
        mUpdateLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截触摸，防止点击下层界面
                return true;
            }
        });
        // The ad request starts only after the tabs are in place.
        showAd();
    }

    private void showAd(){
        // The ad is skipped only when the audit state is 0 or 1 and DeviceHelper.isVivo() is true.
        // For example, state 0 on any other device, or any other state on that device, loads the
        // ad.
        boolean isViVoOnline = AuditHelper.getStateAuditAddress() == 1 ;
        boolean isViVoOffline = AuditHelper.getStateAuditAddress() == 0 ;

        //审核状态下的vivo设备不展示穿山甲广告
        if (!((isViVoOnline || isViVoOffline) && DeviceHelper.isVivo())){
            showCsj();
        }

    }

    /**
     * Builds the request, creates a fresh listener pair and loads. initListeners must come before
     * loadFullScreenVideoAd, because the load receives mFullScreenVideoListener, which is null
     * until then; each call replaces both listeners.
     */
    private void showCsj(){
        //创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.CMY_TT_INTERSTITIAL_KEY)
                .setOrientation(1)
                .build();
        //创建广告请求接口
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //初始化监听
        initListeners();
        //加载广告
        ttAdNative.loadFullScreenVideoAd(adSlot,mFullScreenVideoListener);
    }



    /**
     * The load callback stores the ad; the cached callback stores it and shows it once through
     * showFullScreenVideoAd.
     */
    private void initListeners() {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load only logs, and mTTFullScreenVideoAd keeps whatever value it had.
                Log.d("AD_LOG","InterstitialFull onError code = "+i+" msg = "+s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("AD_LOG","InterstitialFull onFullScreenVideoLoaded");
                // Loading only stores the ad; showing waits for the cached callback.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                // This overload only logs; the ad is shown only from the overload that receives
                // it.
                Log.d("AD_LOG","InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("AD_LOG","InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                // The ad is shown as soon as its video is cached, once per cached callback, with
                // no user action needed.
                showFullScreenVideoAd();
            }
        };

        // Every interaction callback only logs; closing or skipping the ad does not clear
        // mTTFullScreenVideoAd.
        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("AD_LOG","InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("AD_LOG","InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.d("AD_LOG","InterstitialFull onAdClose");
            }

            @Override
            public void onVideoComplete() {
                Log.d("AD_LOG","InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("AD_LOG","InterstitialFull onSkippedVideo");
            }
        };

    }
    private void showFullScreenVideoAd() {

        // Covers a call made before any load or cached callback has set the ad.
        if (mTTFullScreenVideoAd == null){
            Log.d("AD_LOG","请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener is attached before showing so the show, click and close
        // callbacks reach it.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(this);
    }

    private void initData(){
        mDataList.add("测亩");
        mDataList.add("地块");
        mDataList.add("我的");
    }

    private void intiViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With three pages, a limit of 3 keeps every other page alive, so switching tabs never
        // destroys a fragment's page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setNoScroll(false);
        mViewPager.setAdapter(new MainFragmentPagerAdapter(fragmentManager, createFragments()));
    }

    private List<Fragment> createFragments() {
        // The order must match mDataList and track(int): page 0 is MainFragment, page 1 is
        // LandListFragment and page 2 is MineFragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MainFragment.instance());
        fragments.add(LandListFragment.instance());
        fragments.add(MineFragment.instance());
        return fragments;
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Title colour moves from grey to the same green that the layer adapter uses for
                // its selected entry.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(0xFF999999);
                colorTransitionPagerTitleView.setSelectedColor(0xFF4AA568);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 25dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(100f);
                indicator.setLineWidth(DisplayHelper.dp2px(context,25));
                indicator.setYOffset(DisplayHelper.dp2px(context,10));
                indicator.setColors(0xFF4AA568);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // new ColorDrawable() has colour 0, which is transparent. Its 15dp intrinsic width becomes
        // an empty gap placed only between titles, not at the ends, because of
        // SHOW_DIVIDER_MIDDLE.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayHelper.dp2px(MainActivity.this,15);
            }

        });

        // The indicator is not bound to the pager directly. This helper animates it, with a 300ms
        // overshoot, only when the page listener below calls handlePageSelected.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change moves the indicator and then logs a tab event through
                // track(int).
                fragmentContainerHelper.handlePageSelected(position);
                track(position);
            }
        });
    }

    /**
     * Page 0 gets a transparent status bar and any other page gets the primary colour; the
     * navigation bar stays white either way.
     */
    private void changeBar(int position){
        if (position == 0){
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.transparent)
                    .navigationBarColor(com.alviria.ad.R.color.white)
                    .init();
        }else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(com.alviria.ad.R.color.colorPrimary)
                    .navigationBarColor(com.alviria.ad.R.color.white)
                    .init();
        }
    }

    private void loginOut(){
        // Stored user data is cleared before the login screen opens. finish removes this screen so
        // back does not return to it.
        SharePreferenceUser.loginOut();
        startActivity(new Intent(getContext(), LoginActivity.class));
        finish();
    }

    /**
     * 收到退出登录的通知，退到登录界面
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event<LoginOutEvent> event) {
        // Only LOGIN_OUT_EVENT logs out; other event types are ignored.
        if (event != null){
            if (event.getEventType() == EventConstant.LOGIN_OUT_EVENT){
                LogUtil.debug(TAG,"loginOut()  ------   ");
                loginOut();
            }
        }
    }

    /**
     * Sticky, so an update event posted before this screen registered is still delivered.
     * MANDATORY_UPDATE shows the overlay, which then swallows all touches; nothing here hides it
     * again.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMandatoryUpdate(Event event) {
        if (event != null){
            // Generic types are erased, so both subscribers receive every posted Event; each one
            // acts only on its own event type.
            if (event.getEventType() == EventConstant.MANDATORY_UPDATE){
                mUpdateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Positions outside 0 to 2 send nothing; the keys follow the page order of createFragments.
     */
    private void track(int position){
        if (position ==0){
            track("main_tab_cetian");
        }else if (position == 1){
            track("main_tab_dikuai");
        }else if (position == 2){
            track("main_tab_mine");
        }

    }

    @Override
    public void onBackPressed() {
        // For example, a press at time t shows the toast and stores t; a press before t+2000
        // exits, and a later one shows the toast again. super.onBackPressed is never called, so
        // back alone never finishes this screen.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        }else {
            ActivityManagerUtils.getInstance().exit(getContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI so flows it started from this screen receive
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so the bus holds no subscriber
        // for a destroyed screen.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
