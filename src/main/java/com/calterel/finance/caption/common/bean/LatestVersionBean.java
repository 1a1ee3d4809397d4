/*
 * Describes the newest app release: its version text and major number, release notes, download
 * URL, a force-update flag and an MD5 text for the download; only getters are declared.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The newest released app version. forceUpdate is 1 when the update may not be skipped.
 */
public class LatestVersionBean extends BaseBean {
    private String version;
    private int majorVersion;
    private String description;
    private String downloadUrl;
    /**
     * An int flag, not a boolean: compare it with 1.
     */
    private int forceUpdate;
    private String md5;

    public String getVersion() {
        return version;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getMd5() {
        return md5;
    }
}
