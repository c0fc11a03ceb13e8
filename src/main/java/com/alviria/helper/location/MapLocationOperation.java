/*
 * Runs a continuous AMap location client and filters its fixes by the chosen accuracy level.
 * Accepted fixes are converted from GCJ-02 to WGS-84 where required and handed to the listener as
 * ABaseLocation objects. The constructor fills the option, and start lazily builds the client and
 * resets the counters. Each callback goes through mLocationListener, which counts fixes and
 * elapsed time since the last delivery or reset. It then either calls locationChange or, for
 * FOLLOW and SUPER, warns the user. stop clears the counters and start time so that late callbacks
 * are dropped; destroy also releases the audio player and the client.
 */
package com.alviria.helper.location;

import android.content.Context;
import android.os.Vibrator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.hjq.toast.ToastUtils;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.helper.media.audio.AudioPlayHelper;
import com.alviria.helper.preference.SharePreferenceUtils;

public class MapLocationOperation implements IMapLocationOperation {

    /**
     * A FOLLOW or SUPER fix must have more satellites than this, so at least 11, to count toward
     * delivery.
     */
    public static final int LAST_SATELLITES = 10;

    private static final String TAG = "MapLocationOperation";

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mOption;
    private Context mContext = null;

    private IMapLocationChangedListener mMapLocationChangedListener = null;

    /**
     * Set by follow and returned by isFollow; starts true.
     */
    private boolean mIsFollow = true;

    private CoordinateConverter mCoordinateConverter;

    /**
     * True between stop and the next start; while it is set, locationChange skips the listener
     * call.
     */
    private boolean mIsStop = false;

    /**
     * Fixes received since the last delivery, start or timeout reset. It is compared against 5 for
     * HEIGHT and against 10 for FOLLOW and SUPER.
     */
    private int mLocationTimes = 0;

    /**
     * Wall-clock milliseconds when counting last restarted. 0 means not started, and the listener
     * drops every fix while it is 0, including before the first start.
     */
    private long mStartLocationTime = 0;

    /**
     * Qualifying FOLLOW or SUPER fixes; stop is the only place that clears it, so it survives
     * start, deliveries and level changes.
     */
    private int mMeetLimitTimes = 0;

    /**
     * 设置定位的精度等级，默认是高等级
     */
    private AccuracyLevel mLevel = AccuracyLevel.HEIGHT;

    /**
     * 定位精度等级
     */
    public enum AccuracyLevel {
        /**
         * 低等级
         */
        LOW,
        /**
         * 高等级
         */
        HEIGHT,
        /**
         * 测亩仪使用的等级
         */
        FOLLOW,
        /**
         * 超高等级
         */
        SUPER,
        USUALLY

    }

    /**
     * Only the application context is kept; a null context throws before the option is built.
     */
    public MapLocationOperation(Context context) {
        if (context == null) {
            throw new NullPointerException("parameter is null");
        } else {
            mContext = context.getApplicationContext();
        }
        mOption = new AMapLocationClientOption();
        setDefaultOption();

    }

    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Fixes arriving before start or after stop are dropped without being counted.
            if (null == aMapLocation || mStartLocationTime == 0) {
                return;
            }

            mLocationTimes++;
            // Elapsed milliseconds since the last delivery, start or reset, measured before this
            // fix is handled.
            long differTime = System.currentTimeMillis() - mStartLocationTime;

            //建立一个新的局部变量，防止更改aMapLocation对象
            float accuracy = 0;
            // With 1000, a zero-accuracy fix fails every accuracy-under-35 test. Under HEIGHT it
            // can then pass only with 5 or more satellites or through the count and time fallback.
            if (aMapLocation.getAccuracy() == 0) {//当定位精度为0时通过赋值给accuracy保证差分情况下的基本精度判断
                accuracy = 1000f;
            } else {
                accuracy = aMapLocation.getAccuracy();
            }
            LogUtil.debug(TAG, "\n times " + mLocationTimes +
                    "\n differTime " + differTime +
                    "\n accuracy" + aMapLocation.getAccuracy() +
                    "\n satellites" + aMapLocation.getSatellites() +
                    "\n exception" + aMapLocation.getErrorInfo() +
                    "\n location" + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());

            // Only FOLLOW gives feedback on every fix. Error code 13 triggers a toast, a 200 ms
            // vibration and the error sound unless audio is already playing; any other code pauses
            // playback.
            if (mLevel == AccuracyLevel.FOLLOW) {

                if (aMapLocation.getErrorCode() == 13) {
                    ToastUtils.show("测亩仪定位失败,会影响测田精度，请打开测亩仪，并保持屏幕常亮！");
                    //显示错误后震动
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    if (!AudioPlayHelper.getInstance().isPlaying()) {
                        AudioPlayHelper.getInstance().playAssessFile("location_error.mp3");
                    }
                } else {
                    AudioPlayHelper.getInstance().pause();
                }
            }

            // LOW delivers every fix that reached this point, with no filtering.
            if (mLevel.equals(AccuracyLevel.LOW)) {
                locationChange(aMapLocation);
            } else if (mLevel.equals(AccuracyLevel.HEIGHT)) {
                // A fix is delivered at once if its accuracy is under 35 or it has at least 5
                // satellites. For example, accuracy 50 with 6 satellites passes, while accuracy 50
                // with 4 does not.
                if (accuracy < 35 || aMapLocation.getSatellites() >= 5) {
                    locationChange(aMapLocation);
                    mLocationTimes = 0;
                    mStartLocationTime = System.currentTimeMillis();
                    return;
                }
                // Otherwise the weak fix is still delivered once more than 5 fixes or 5 seconds
                // have passed. At a 200 ms interval, the 6th weak fix in a row goes through, after
                // about 1.2 s.
                if (mLocationTimes > 5 || differTime > 5 * 1000) {
                    locationChange(aMapLocation);
                }
            } else if (mLevel.equals(AccuracyLevel.FOLLOW)) {
                // A fix counts only with accuracy under 35, more than LAST_SATELLITES satellites
                // and location type GPS. The third counted fix is delivered. The count drops only in
                // stop(), so after that every fix that counts is delivered.
                if (accuracy < 35 && aMapLocation.getSatellites() > LAST_SATELLITES && aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    mMeetLimitTimes++;
                    if (mMeetLimitTimes > 2) {
                        locationChange(aMapLocation);
                        mLocationTimes = 0;
                        mStartLocationTime = System.currentTimeMillis();
                        return;
                    }
                }
                // More than 10 fixes or 5 s without a delivery restarts the counters and warns the
                // user. The current fix itself is dropped.
                if (mLocationTimes > 10 || differTime > 5 * 1000) {
                    mLocationTimes = 0;
                    mStartLocationTime = System.currentTimeMillis();
                    showErrorMessage(aMapLocation.getSatellites());
                }
            } else if (mLevel.equals(AccuracyLevel.SUPER)) {
                // Same as FOLLOW except that any location type qualifies and a fourth qualifying
                // fix is needed. The first three only raise mMeetLimitTimes to 3.
                if (accuracy < 35 && aMapLocation.getSatellites() > LAST_SATELLITES) {
                    mMeetLimitTimes++;
                    if (mMeetLimitTimes > 3) {
                        locationChange(aMapLocation);
                        mLocationTimes = 0;
                        mStartLocationTime = System.currentTimeMillis();
                        return;
                    }
                }
                if (mLocationTimes > 10 || differTime > 5 * 1000) {
                    mLocationTimes = 0;
                    mStartLocationTime = System.currentTimeMillis();
                    showErrorMessage(aMapLocation.getSatellites());
                }
            }

        }
    };

    /**
     * Builds the client with the current option and the shared listener; start calls this only
     * while no client exists.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);

        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * The level is read on every callback, so a change applies from the next fix. The counters are
     * not reset, so mMeetLimitTimes carries over between levels.
     */
    public void setAccuracyLevel(AccuracyLevel level) {
        mLevel = level;
    }

    /**
     * Sets high-accuracy mode without GPS-first, a 30 s network timeout, and repeated fixes every
     * 200 ms with address lookup.
     */
    private AMapLocationClientOption setDefaultOption() {
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);

        mOption.setInterval(200);
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        return mOption;
    }

    /**
     * The option reaches the client only in initLocation, that is, on the first start after
     * construction or destroy.
     */
    public void setInterval(long millisecond) {
        mOption.setInterval(millisecond);
    }

    /**
     * Under FOLLOW, if the stored current_coordinate_system equals the GCJ02 enum name, the point
     * passes through unchanged; any other value converts it to WGS-84. Every other level always
     * converts.
     */
    private DPoint transformSystem(DPoint sourceDPoint) {
        if (mLevel == AccuracyLevel.FOLLOW) {
            String currentCoordinateSystem = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
            if (CoordinateSystem.GCJ02.name().equals(currentCoordinateSystem)) {
                return sourceDPoint;
            }
            return transformLocationFromGcj02ToWgs84(sourceDPoint);
        } else {
            return transformLocationFromGcj02ToWgs84(sourceDPoint);
        }
    }

    /**
     * The converter takes latitude first and returns element 0 as latitude and element 1 as
     * longitude.
     */
    private DPoint transformLocationFromGcj02ToWgs84(DPoint dPoint) {
        DPoint dpointResult = new DPoint();
        double[] transformResult = CoordinateTransform.transformLocationFromGcj02ToWgs84(dPoint.getLatitude(), dPoint.getLongitude());
        dpointResult.setLatitude(transformResult[0]);
        dpointResult.setLongitude(transformResult[1]);
        return dpointResult;
    }

    /**
     * Three or fewer satellites produce the go-outdoors message; more produce the please-wait
     * message. A 200 ms vibration follows either way.
     */
    private void showErrorMessage(int satellites) {
        //显示错误后震动
        if (satellites <= 3) {  //用卫星颗数做判断，没太大作用
            ToastUtils.show("定位失败,GPS信号弱,请到室外");
        } else {
            ToastUtils.show("定位失败,定位精度差,请等候");
        }
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Restarts both counters, then writes the converted coordinates back into the passed
     * AMapLocation, which the wrapper then exposes.
     */
    private void locationChange(AMapLocation aMapLocation) {
        mLocationTimes = 0;
        mStartLocationTime = System.currentTimeMillis();
        DPoint srcLatLng = new DPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        DPoint convertedLatLng = transformSystem(srcLatLng);
        if (null != convertedLatLng) {
            aMapLocation.setLongitude(convertedLatLng.getLongitude());
            aMapLocation.setLatitude(convertedLatLng.getLatitude());
        }

        ABaseLocation mapLocation = new ABaseLocation(aMapLocation, mLevel);

        // 定位停止后，不需要定位回调
        if (null != mMapLocationChangedListener && !mIsStop) {
            mMapLocationChangedListener.onMapLocationChangedListener(mapLocation);
        }
    }

    /**
     * Resetting the count and start time makes the timeouts measure from now, and the non-zero
     * start time reopens the listener. mMeetLimitTimes is left unchanged.
     */
    @Override
    public void start() {
        mIsStop = false;
        mLocationTimes = 0;
        mStartLocationTime = System.currentTimeMillis();
        if (mLocationClient == null) {
            initLocation();
        }
        mLocationClient.startLocation();
    }

    /**
     * Zeroing the start time makes the listener drop any further callbacks. stopLocation runs only
     * if a client exists and reports that it has started.
     */
    @Override
    public void stop() {
        mIsStop = true;
        mLocationTimes = 0;
        mStartLocationTime = 0;
        mMeetLimitTimes = 0;
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Releases the shared audio player even when no client exists. The client is then stopped,
     * destroyed and cleared, so a later start builds a new one.
     */
    @Override
    public void destroy() {
        AudioPlayHelper.getInstance().release();
        if (null != mLocationClient) {
            stop();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void follow(boolean follow) {
        mIsFollow = follow;
    }

    /**
     * Reports the client's own started flag; returns false before the first start and after
     * destroy.
     */
    @Override
    public boolean isStart() {
        if (mLocationClient != null) {
            return mLocationClient.isStarted();
        } else {
            return false;
        }
    }

    @Override
    public boolean isFollow() {
        return mIsFollow;
    }

    @Override
    public void setMapLocationChangedListener(IMapLocationChangedListener listener) {
        mMapLocationChangedListener = listener;
    }
}
