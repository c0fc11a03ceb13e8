/*
 * Holds configuration values as strings: two map URLs and their audit counterparts, two audit
 * channel and version pairs, a group-join URL, a contact-details value and a mandatory-update
 * value. The getters and setters store and return values unchanged. The one exception is the ad
 * flag, whose getter turns the stored string into a boolean. No field is parsed or validated here,
 * so any value set, including null, is what callers read back.
 */
package com.alviria.ctb.business.mine.data.entiy;

public class ConfigEntity {

    private String hdMapUrl;

    private String usuallyMapUrl;

    /**
     * 加微信群  地址
     */
    private String addWechatGroupUrl;

    /**
     * Kept as a raw string. Unlike the ad flag, it gets no boolean conversion here, so callers
     * must interpret the value themselves.
     */
    private String showContactDetails;

    private String mandatoryUpdateFreeVersion;

    /**
     * "1" 表示开启
     */
    private String adShowOnTimes;

    private String auditHdMapUrl;

    private String auditUsuallyMapUrl;

    /**
     * The plain and New audit channel/version pairs are separate fields, and setting one pair
     * never changes the other.
     */
    private String auditChannel;

    private String auditVersion;

    private String auditChannelNew;

    private String auditVersionNew;

    public String getHdMapUrl() {
        return hdMapUrl;
    }

    public void setHdMapUrl(String hdMapUrl) {
        this.hdMapUrl = hdMapUrl;
    }

    public String getUsuallyMapUrl() {
        return usuallyMapUrl;
    }

    public void setUsuallyMapUrl(String usuallyMapUrl) {
        this.usuallyMapUrl = usuallyMapUrl;
    }

    public String getAddWechatGroupUrl() {
        return addWechatGroupUrl;
    }

    public void setAddWechatGroupUrl(String addWechatGroupUrl) {
        this.addWechatGroupUrl = addWechatGroupUrl;
    }

    public String getShowContactDetails() {
        return showContactDetails;
    }

    public void setShowContactDetails(String showContactDetails) {
        this.showContactDetails = showContactDetails;
    }

    public String getMandatoryUpdateFreeVersion() {
        return mandatoryUpdateFreeVersion;
    }

    public void setMandatoryUpdateFreeVersion(String mandatoryUpdateFreeVersion) {
        this.mandatoryUpdateFreeVersion = mandatoryUpdateFreeVersion;
    }

    /**
     * The constant is on the left so a null field yields false instead of throwing. For example,
     * "1" gives true, while "0", "true" or " 1" give false. The getter returns a boolean but the
     * setter takes a String, so the raw stored value cannot be read back.
     */
    public boolean getAdShowOnTimes() {
        return "1".equals(adShowOnTimes);
    }

    public void setAdShowOnTimes(String adShowOnTimes) {
        this.adShowOnTimes = adShowOnTimes;
    }

    public String getAuditHdMapUrl() {
        return auditHdMapUrl;
    }

    public void setAuditHdMapUrl(String auditHdMapUrl) {
        this.auditHdMapUrl = auditHdMapUrl;
    }

    public String getAuditUsuallyMapUrl() {
        return auditUsuallyMapUrl;
    }

    public void setAuditUsuallyMapUrl(String auditUsuallyMapUrl) {
        this.auditUsuallyMapUrl = auditUsuallyMapUrl;
    }

    public String getAuditChannel() {
        return auditChannel;
    }

    public void setAuditChannel(String auditChannel) {
        this.auditChannel = auditChannel;
    }

    public String getAuditVersion() {
        return auditVersion;
    }

    public void setAuditVersion(String auditVersion) {
        this.auditVersion = auditVersion;
    }

    public String getAuditChannelNew() {
        return auditChannelNew;
    }

    public void setAuditChannelNew(String auditChannelNew) {
        this.auditChannelNew = auditChannelNew;
    }

    public String getAuditVersionNew() {
        return auditVersionNew;
    }

    public void setAuditVersionNew(String auditVersionNew) {
        this.auditVersionNew = auditVersionNew;
    }
}
