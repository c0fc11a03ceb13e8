/*
 * Integer event codes compared by value. All nine values are distinct; STOP_WALK_EVENT (10031) and
 * WALK_POINT_EVENT (100031) differ by one digit, so a mistyped digit would silently match another
 * event.
 */
package com.alviria.helper;

/**
 * @Description: eventBus 静态变量
 */
public class EventConstant {
	// 提醒登录
	public final static int LOGIN_OUT_EVENT = 1010;


	public final static int MANDATORY_UPDATE = 200001 ;//强制更新弹窗
	public static final int ADD_AREA_EVENT_TYPE = 100021;//添加地块事件类型
	public static final int WALK_POINT_EVENT = 100031;//测量面积事件走动类型
	public static final int STOP_WALK_EVENT = 10031;//停止测量面积事件
	public static final int LOCAL_SATELLITE_EVENT = 100032;//本地卫星图更新事件


	public static final int EDIT_FARMLAND_COMPLETE = 100052;//编辑地块完成


	public static final int FROM_MAIN = 10001;
	public static final int FROM_DRAW = 10002;


}
