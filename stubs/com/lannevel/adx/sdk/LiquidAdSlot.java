/*
 * Stand-in for the Liquid ADX SDK's ad slot (an ad service, not rebuilt here). It keeps none of
 * the values: the stand-in's AdxManager answers with what its caller handed it.
 */
package com.lannevel.adx.sdk;

public class LiquidAdSlot {
    public void setCache_time(long cache_time) {
    }

    public void setCpm(float cpm) {
    }

    public void setWf_sort(String wf_sort) {
    }

    public void setValid_time(long valid_time) {
    }

    public void setWf_switch(int wf_switch) {
    }

    public void setSource(String source) {
    }

    public void setIs_fs(int is_fs) {
    }

    public void setIs_force(boolean is_force) {
    }

    public void setUnitId(String unitId) {
    }

    public void setRty_cn(int rty_cn) {
    }

    public void setStartFetchTime(long startFetchTime) {
    }

    public void setReq_count(int req_count) {
    }

    public static class Builder {
        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            return this;
        }

        public LiquidAdSlot build() {
            return new LiquidAdSlot();
        }
    }
}
