/*
 * Holds four String identifiers for outgoing requests, set by the caller through plain setters;
 * nothing here validates them and each stays null until set.
 */
package com.prinodor.gnms.fuction.config;

/**
 * 请求配置
 */

public class GNMSRequestConfig {
    /**
     * Getters return the stored value as is, including null or empty strings.
     */
    private String appid;
    private String gameid;
    private String appkey;
    private String opid;
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

}
