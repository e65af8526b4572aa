/*
 * Records the parameters of one ad request. Slot and ad id are fixed at construction, and the rest
 * are set one by one through setters that have no getters. All of it is shown only through
 * toString. The wrapper classes append that text to their own, which is how the tests check what a
 * load carried.
 */
package com.lannevel.union.sdk.ad;

/**
 * What an ad was requested with; kept by the ad wrappers that AdLoader hands to the app.
 */
public class AdRequestInfo {
    private final String slotId;
    private final String adId;
    private float expressViewWidth;
    private float expressViewHeight;
    private int template;
    private float cpm;
    private int wfSwitch;
    private int wfSort;
    private long validTime;
    private String source;
    private long costTime;
    private int reqCount;
    private int rtyCn;
    private boolean force;

    /**
     * slotId and adId are final, so one request info always describes one ad of one slot.
     */
    public AdRequestInfo(String slotId, String adId) {
        this.slotId = slotId;
        this.adId = adId;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setCpm(float cpm) {
        this.cpm = cpm;
    }

    public void setWfSwitch(int wfSwitch) {
        this.wfSwitch = wfSwitch;
    }

    public void setWfSort(int wfSort) {
        this.wfSort = wfSort;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * The source passed to the reward load ends up here; the tests look for source=source-1.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    public void setRtyCn(int rtyCn) {
        this.rtyCn = rtyCn;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public String toString() {
        // Fields print in declaration order as name=value, with null printed as the text null. The
        // tests match on prefixes such as AdRequestInfo{slotId=slot-1, so this order and format
        // must be kept.
        return "AdRequestInfo{slotId=" + slotId + ", adId=" + adId + ", expressViewWidth=" +
                expressViewWidth + ", expressViewHeight=" + expressViewHeight + ", template=" +
                template + ", cpm=" + cpm + ", wfSwitch=" + wfSwitch + ", wfSort=" + wfSort +
                ", validTime=" + validTime + ", source=" + source + ", costTime=" + costTime +
                ", reqCount=" + reqCount + ", rtyCn=" + rtyCn + ", force=" + force + "}";
    }
}
