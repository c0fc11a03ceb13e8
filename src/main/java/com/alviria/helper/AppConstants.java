package com.alviria.helper;

/**
 * @Description: 常量
 */
public class AppConstants {
    // 在SD卡上创建一个文件夹
    //图片的存储地址
    public static final String FILE_ROOT_NAME = "/gago";

}
