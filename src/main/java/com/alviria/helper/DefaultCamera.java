/*
 * Fixed default latitude, longitude and zoom values held as compile-time constants.
 */
package com.alviria.helper;

/**
 * @Description: 不同地图的初始化经纬度
 *
 */
public class DefaultCamera {


		// 默认的地图定位中心
		public static final double latitude = 30.691193;
		public static final double longitude = 114.070465;

		// 默认缩放
		public static final double zoom = 15D;		

}
