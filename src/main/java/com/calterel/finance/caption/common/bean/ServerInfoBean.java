/*
 * Holds server data: a timestamp, a host string and heartbeat settings, each with plain accessors
 * and no parsing.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

public class ServerInfoBean extends BaseBean {
    private String timestamp;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    private String goldPortalHost;
    public void setGoldPortalHost(String goldPortalHost) {
        this.goldPortalHost = goldPortalHost;
    }

    public String getGoldPortalHost() {
        return goldPortalHost;
    }

    /**
     * Null until set, so getHeartbeat callers must check before reading the upload interval.
     */
    private HeartBeat heartbeat;
    public void setHeartbeat(HeartBeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    public HeartBeat getHeartbeat() {
        return heartbeat;
    }


    public static class HeartBeat{
        /**
         * Interval kept as a string; callers parse it, and its unit is not fixed here.
         */
        private String uploadInterval;     // 上传间隔时间
        public void setUploadInterval(String uploadInterval) {
            this.uploadInterval = uploadInterval;
        }

        public String getUploadInterval() {
            return uploadInterval;
        }
    }

}
