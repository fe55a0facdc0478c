/*
 * Event times are stored under the event-name constants as keys, and computed phase durations are
 * stored under the TRACE_NAME constants. Both maps are concurrent so that OkHttp's threads and the
 * reading code can share one instance. ip, status and downloadSize describe the answer. toString
 * prints both maps together with those three values.
 */
package com.prinodor.gnms.bean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP call's trace: the time of each OkHttp event, and the phase durations computed from
 * them.
 */
public class NetworkTraceBean {

    /**
     * Keys for networkEventsMap, named after OkHttp's EventListener callbacks; each key holds the
     * time stamped for that event.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Keys for traceItemList. Example: with dnsStart at 100 and dnsEnd at 130,
     * YZUtils.getEventCostTime gives 30 for DNS.
     */
    public static final String TRACE_NAME_TOTAL = "Total Time";
    public static final String TRACE_NAME_DNS = "DNS";
    public static final String TRACE_NAME_SECURE_CONNECT = "Secure Connect";
    public static final String TRACE_NAME_CONNECT = "Connect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "Request Headers";
    public static final String TRACE_NAME_REQUEST_BODY = "Request Body";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "Response Headers";
    public static final String TRACE_NAME_RESPONSE_BODY = "Response Body";
    public static final String TRACE_NAME_TCP_HANDSHAKE = "TCP Handshake";
    public static final String TRACE_NAME_TRANSFER_TIME = "Transfer Time";
    public static final String TRACE_NAME_DOWNLOAD_TIME = "Download Time";

    /**
     * The getters return these same map objects, so callers write their stamps into them directly.
     */
    private Map<String, Long> networkEventsMap = new ConcurrentHashMap<>();
    /**
     * Despite its name, this is a map from phase name to duration.
     */
    private Map<String, Long> traceItemList = new ConcurrentHashMap<>();
    private String ip;
    /**
     * HTTP status code; it is 0 until set.
     */
    private int status;
    /**
     * 0 until set.
     */
    private long downloadSize;

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public String toString() {
        return "NetworkTraceBean{" +
                "networkEventsMap=" + networkEventsMap +
                ", traceItemList=" + traceItemList +
                ", ip='" + ip + '\'' +
                ", status=" + status +
                ", downloadSize=" + downloadSize +
                '}';
    }
}
