/*
 * Mutable holder of ad slot settings, with one getter and one setter per field and no checks.
 * Every field keeps the Java default (null, 0, 0.0 or false) until it is set, and any value, zero
 * or negative included, is accepted. The tests build slots with only slotId, adCount and
 * startFetchTime set and leave the rest at their defaults. Accessor names follow the field names
 * as they stand, such as getCache_time and isIs_force, so renaming a field means renaming its
 * accessors with it.
 */
package com.lannevel.union.sdk;

/**
 * The caller's description of an ad slot, read by AdLoader. startFetchTime is in milliseconds.
 */
public class UnionAdSlot {
    /**
     * Ends up in the request info of delivered ads; the tests find slotId=slot-1 in a wrapped feed
     * ad's text.
     */
    private String slotId;
    private String appInfo;
    private String webInfo;
    private boolean plugin;
    /**
     * The number of ads a load asks for; in the tests, a feed load with 2 passes both ads it was
     * given to the listener.
     */
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;
    private int template;
    private int orientation;
    private long cache_time;
    private float cpm;
    private int wf_sort;
    private long valid_time;
    private int wf_switch;
    private int is_fs;
    private boolean is_force;
    private String unitId;
    private int rty_cn;
    /**
     * The tests set it to System.currentTimeMillis() when they build the slot, just before the
     * load.
     */
    private long startFetchTime;
    private int req_count;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getCache_time() {
        return cache_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public float getCpm() {
        return cpm;
    }

    public void setCpm(float cpm) {
        this.cpm = cpm;
    }

    public int getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(int wf_sort) {
        this.wf_sort = wf_sort;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public int getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(int wf_switch) {
        this.wf_switch = wf_switch;
    }

    public int getIs_fs() {
        return is_fs;
    }

    public void setIs_fs(int is_fs) {
        this.is_fs = is_fs;
    }

    /**
     * The boolean getter adds the is prefix to the field name is_force, which gives isIs_force.
     */
    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    /**
     * Stored as given; nothing here compares it with the current time.
     */
    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }
}
