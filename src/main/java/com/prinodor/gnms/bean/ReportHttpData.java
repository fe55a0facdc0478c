/*
 * Carries the timing and result figures of one HTTP measurement as plain fields with getters and
 * setters; unset numbers read as 0 and unset Strings as null. Its fields overlap the HTTP group of
 * ReportDataNew, which has down_time in place of download_time and a long response_size.
 */
package com.prinodor.gnms.bean;

public class ReportHttpData {

    private int dns_lookup_time;
    private String dns_server;
    private String remote_address;
    private int tcp_handshake;
    private int ssl_handshake;
    private int transfer_time;
    /**
     * download_time sits beside transfer_time and total_time, but nothing here ties them together,
     * so no sum or ordering among them is enforced.
     */
    private int download_time;
    private int total_time;
    private int status_code;
    /**
     * response_size is an int, so more than 2147483647 bytes cannot be stored; a caller holding a
     * long must check before narrowing, or the cast wraps to a negative number.
     */
    private int response_size;

    public int getDns_lookup_time() {
        return dns_lookup_time;
    }

    public void setDns_lookup_time(int dns_lookup_time) {
        this.dns_lookup_time = dns_lookup_time;
    }

    public String getDns_server() {
        return dns_server;
    }

    public void setDns_server(String dns_server) {
        this.dns_server = dns_server;
    }

    public String getRemote_address() {
        return remote_address;
    }

    public void setRemote_address(String remote_address) {
        this.remote_address = remote_address;
    }

    public int getTcp_handshake() {
        return tcp_handshake;
    }

    public void setTcp_handshake(int tcp_handshake) {
        this.tcp_handshake = tcp_handshake;
    }

    public int getSsl_handshake() {
        return ssl_handshake;
    }

    public void setSsl_handshake(int ssl_handshake) {
        this.ssl_handshake = ssl_handshake;
    }

    public int getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(int transfer_time) {
        this.transfer_time = transfer_time;
    }

    public int getDownload_time() {
        return download_time;
    }

    public void setDownload_time(int download_time) {
        this.download_time = download_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public int getResponse_size() {
        return response_size;
    }

    public void setResponse_size(int response_size) {
        this.response_size = response_size;
    }
}
