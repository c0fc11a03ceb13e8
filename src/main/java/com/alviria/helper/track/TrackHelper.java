/*
 * Turns each analytics action into an event name plus a HashMap of string attributes, then hands
 * both to track(String, Map), whose body is empty, so no call has any effect beyond building the
 * map. Every helper follows the same steps: create a fresh map, put one or more keys, then call
 * track once. Several helpers share an event name and differ only by their keys, such as the three
 * that send "activity". No state is kept between calls.
 */
package com.alviria.helper.track;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {

    // 空实现，不上报任何数据
    public static void track(String event) {

    }

    // 空实现，不上报任何数据
    public static void track(String event, Map<String, String> attributes) {

    }

    /**
     * 筛选按钮的点击量
     *
     * @param type 哪个一级组
     */
    public static void filter(String type) {
        // Sends one "type" entry under event "filter". A HashMap accepts null values, so a null
        // type still yields a one-entry map.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("filter", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 工具栏按钮的点击量
    ///////////////////////////////////////////////////////////////////////////
    public static void tool(String type) {
        // Uses the same one-key shape as filter, under event name "tool".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("tool", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 地图上面的点击
    ///////////////////////////////////////////////////////////////////////////
    public static void mapClick(String type) {
        // Sends one "type" entry under event "map_click".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("map_click", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 首页点击
    ///////////////////////////////////////////////////////////////////////////
    public static void homeClick(String type) {
        // Sends one "type" entry under event "home_click".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("home_click", attributes);
    }

    /**
     * 各种按钮的点击当前 以及点击的位置
     *
     * @param type 哪个按钮
     * @param from 当前点的那个页面
     */
    public static void clickAction(String type, String from) {
        // Sends two keys, "type" and "from", under event "action"; the three-argument overload
        // reuses this event name.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        attributes.put("from", from);
        track("action", attributes);
    }

    /**
     * 各种按钮的点击当前 以及点击的位置
     *
     * @param type 哪个按钮
     * @param from 当前点的那个页面
     */
    public static void clickAction(String type, String from, String actionName) {
        // Adds "actionName" to the two keys of the shorter overload, so both overloads report as
        // "action" and differ only by this extra key.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        attributes.put("from", from);
        attributes.put("actionName", actionName);
        track("action", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // vip界面点击
    ///////////////////////////////////////////////////////////////////////////
    public static void vip(String type) {
        // Event name "vip" is also used by vipClickItem, which sends item keys instead of "type".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("vip", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 圈田相关点击
    ///////////////////////////////////////////////////////////////////////////
    public static void drawDrawLand(String type) {
        // Sends one "type" entry under event "draw_draw_land".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("draw_draw_land", attributes);
    }

    public static void drawEditLand(String drawType, String type) {
        // Puts drawType before type, but HashMap keeps no insertion order, so the two keys come in
        // no fixed order.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("drawType", drawType);
        attributes.put("type", type);
        track("draw_edit_land", attributes);
    }

    public static void drawRevoteLand(String type) {
        // Sends one "type" entry under event "draw_revote_land".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("draw_revote_land", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 导航相关点击
    ///////////////////////////////////////////////////////////////////////////
    public static void navigation(String type) {
        // Sends one "type" entry under event "navigation".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("navigation", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 圈田按钮
    ///////////////////////////////////////////////////////////////////////////
    public static void drawLand(String type, int index) {
        // Folds the index into the key rather than the value: type "save" with index 2 gives the
        // single entry "type2" to "save". The map is raw, so its key and value types go unchecked.
        Map attributes = new HashMap<>();
        attributes.put("type" + index, type);
        track("cetian_drawland", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // vip 点击
    ///////////////////////////////////////////////////////////////////////////
    public static void vipClickItem(String vipID, String price, String vipTitle, String vipOriginPrice, String vipDays) {
        // Copies five arguments as given into five keys under event "vip"; the price strings are
        // not parsed.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("id", vipID);
        attributes.put("price", price);
        attributes.put("title", vipTitle);
        attributes.put("originPrice", vipOriginPrice);
        attributes.put("days", vipDays);
        track("vip", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分享点击
    ///////////////////////////////////////////////////////////////////////////
    public static void shareFarmland(String type) {
        // Sends one "type" entry under event "share_farmland".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("share_farmland", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分享圈田点击
    ///////////////////////////////////////////////////////////////////////////
    public static void cetianShare(String type) {
        // Sends one "type" entry under "cetian_share", an event name separate from share_farmland.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("cetian_share", attributes);
    }

    /**
     * 画地工具栏点击
     */
    public static void drawFarmlandToolClick(String type) {
        // Sends one "type" entry under event "draw_farmland_tool_click".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("draw_farmland_tool_click", attributes);
    }

    /**
     * 线段样式点击
     */
    public static void drawFarmlandStyleClick(String type) {
        // Sends one "type" entry under event "draw_farmland_style_click".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("draw_farmland_style_click", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 评价
    ///////////////////////////////////////////////////////////////////////////
    public static void evaluation(String value) {
        // This is the only helper whose key is "value"; its event name is "evaluation".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("value", value);
        track("evaluation", attributes);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 导出地块
    ///////////////////////////////////////////////////////////////////////////
    public static void exportFarmland(String type) {
        // Sends one "type" entry under event "export_farmland".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("export_farmland", attributes);
    }

    /**
     * 切换图层
     */
    public static void changMapLayer(String type) {
        // The event name sent is "change_map_layout", which is not derived from the method name.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        track("change_map_layout", attributes);
    }

    /**
     * 地图顶部工具栏点击
     */
    public static void controlMapTool(String type, String from) {
        // Sends "type" and "from" under "control_map_tool", the same two-key shape as clickAction.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        attributes.put("from", from);
        track("control_map_tool", attributes);
    }


    /**
     * 活动打点
     *
     * @param type 如果是按钮表示点了什么按钮 如果是dialog则表示dialog上有哪些活动
     * @param from 按钮是点击了当前页面的什么按钮 如果是dialog则表示当前的页面地址
     */
    public static void activity(String type, String from) {
        // Sends "type" and "from" under "activity"; activityDialogShow and activityStep reuse this
        // event name, each with one different key.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        attributes.put("from", from);
        track("activity", attributes);
    }

    public static void activityDialogShow(String dialog_show) {
        // Sends the single key "dialog_show" under event "activity".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("dialog_show", dialog_show);
        track("activity", attributes);
    }

    public static void activityStep(String step) {
        // Sends the single key "step" under event "activity".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("step", step);
        track("activity", attributes);
    }

    public static void ad(String isShowAd) {
        // The flag travels as a string under key "isShowAd", event "ad", so a boolean must be
        // given as text such as "true".
        Map<String, String> attributes = new HashMap<>();
        attributes.put("isShowAd", isShowAd);
        track("ad", attributes);
    }


}
