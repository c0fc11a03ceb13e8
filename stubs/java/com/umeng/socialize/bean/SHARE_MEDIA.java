/* Stand-in for Umeng share and sign-in (not served by any registry): only the members this app calls. */
package com.umeng.socialize.bean;

/**
 * 分享与登录平台
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
