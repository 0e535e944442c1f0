/*
 * Holds a url string and a version string, set together in the constructor and read through
 * separate getters.
 */
package com.mivatia.utils;

/**
 * 下载新版本安装包
 */
public class DownloadApkEvent {

    private String url;
    private String version;

    public DownloadApkEvent(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
