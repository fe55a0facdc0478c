/*
 * Maps a JSON configuration object through Gson, keeping every value as a String, including
 * numbers and on/off switches, so callers parse and validate them themselves. With Gson's default
 * naming the unannotated field names are the JSON keys, so the keys use the same underscored
 * spellings. The nested HeadersBean carries the one key that is not a legal Java identifier.
 */
package com.prinodor.gnms.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {

    private String method;
    private String http_v;
    private String enable_ssl;
    private String path;
    /**
     * Nested object that stays null when the JSON has no headers key, so
     * getHeaders().getContentType() needs a null check first.
     */
    private HeadersBean headers;

    /**
     * Kept as text, not numbers: a missing key leaves null, and a non-numeric value passes through
     * untouched until a caller converts it.
     */
    private String interval;
    private String timeout;

    private String package_num;
    private String package_size;

    /**
     * The enable_ switches are Strings too, so whatever spelling the JSON uses for true or false
     * reaches callers unchanged.
     */
    private String enable_trace;
    private String trace_timeout;

    private String enable_dns;
    private String dns_timeout;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getHttp_v() {
        return http_v;
    }

    public void setHttp_v(String http_v) {
        this.http_v = http_v;
    }

    public String getEnable_ssl() {
        return enable_ssl;
    }

    public void setEnable_ssl(String enable_ssl) {
        this.enable_ssl = enable_ssl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HeadersBean getHeaders() {
        return headers;
    }

    public void setHeaders(HeadersBean headers) {
        this.headers = headers;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getPackage_num() {
        return package_num;
    }

    public void setPackage_num(String package_num) {
        this.package_num = package_num;
    }

    public String getPackage_size() {
        return package_size;
    }

    public void setPackage_size(String package_size) {
        this.package_size = package_size;
    }

    public String getEnable_trace() {
        return enable_trace;
    }

    public void setEnable_trace(String enable_trace) {
        this.enable_trace = enable_trace;
    }

    public String getTrace_timeout() {
        return trace_timeout;
    }

    public void setTrace_timeout(String trace_timeout) {
        this.trace_timeout = trace_timeout;
    }

    public String getEnable_dns() {
        return enable_dns;
    }

    public void setEnable_dns(String enable_dns) {
        this.enable_dns = enable_dns;
    }

    public String getDns_timeout() {
        return dns_timeout;
    }

    public void setDns_timeout(String dns_timeout) {
        this.dns_timeout = dns_timeout;
    }

    public static class HeadersBean {
        /**
         * Java names cannot contain a hyphen, so this annotation binds the JSON key Content-Type
         * to the field ContentType.
         */
        @SerializedName("Content-Type")
        private String ContentType;

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String ContentType) {
            this.ContentType = ContentType;
        }
    }
}
