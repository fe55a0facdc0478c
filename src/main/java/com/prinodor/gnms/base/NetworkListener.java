/*
 * Records the timing of each OkHttp call into a pooled trace record so that per-phase durations
 * can be derived from it. get() supplies a factory that gives every call its own listener, but the
 * state lives outside it. Each callback looks up a NetworkTraceBean through IDataPoolHandleImpl,
 * using the request URL string as the id, and stores SystemClock.elapsedRealtime() under an event
 * name. dnsEnd also stores the first resolved address, responseHeadersEnd stores the status code
 * and responseBodyEnd stores the byte count. generateTraceData turns stored start and end pairs
 * into named durations and logs the result.
 */
package com.prinodor.gnms.base;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.prinodor.gnms.bean.NetworkTraceBean;
import com.prinodor.gnms.fuction.http.IDataPoolHandleImpl;
import com.prinodor.gnms.fuction.utils.YZUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetworkListener extends EventListener {
    private static final String TAG = "GNMSDK";

    /**
     * The listener has no instance fields, so per-call instances differ only in identity; all data
     * goes to the pool keyed by URL.
     */
    public static Factory get() {
        return new Factory() {
            @NotNull
            @Override
            public EventListener create(@NotNull Call call) {
                return new NetworkListener();
            }
        };
    }
    /*
    首先是请求发起开始
     */
    @Override
    public void callStart(@NotNull Call call) {
        // Every event for a call is filed under call.request().url().toString(), so all callbacks
        // of one call land in one record, and calls to an identical URL use the same id.
        super.callStart(call);

        GNMSLog.i(TAG, "-------callStart--" + call.request().url().toString() + "-requestId-----" + call.request().url().toString());

        //获取event发生时时间
        saveEvent(NetworkTraceBean.CALL_START, call.request().url().toString());
    }

    /*
    DNS解析阶段
     */
    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        // When OkHttp reuses a pooled connection, no DNS or connect events fire for the call, so
        // those keys stay unset in the record.
        super.dnsStart(call, domainName);
        GNMSLog.d(TAG, "dnsStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.DNS_START, call.request().url().toString());
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        GNMSLog.d(TAG, "dnsEnd" + call.request().url().toString());
        GNMSLog.d(TAG, "domainName" + domainName);
        // This guards against an empty address list; only the first address is kept as the call's
        // ip, even when DNS returns several.
        if (inetAddressList.size() > 0) {
            // 取解析结果中的第一个ip
            String ip = inetAddressList.get(0).getHostAddress();
            GNMSLog.d(TAG, "inetAddressList" + ip);
            NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
            networkTraceModel.setIp(ip);
        }
        saveEvent(NetworkTraceBean.DNS_END, call.request().url().toString());
    }

    /*
        连接
     */
    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        GNMSLog.d(TAG, "connectStart" + call.request().url().toString());
        // OkHttp can report a connect start for each route it tries, and put keeps only the latest
        // time, so the stored start belongs to the last attempt.
        saveEvent(NetworkTraceBean.CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);
        GNMSLog.d(TAG, "secureConnectStart" + call.request().url().toString());
        // This fires only for TLS connections; on plain HTTP, neither secure-connect key is
        // stored.
        saveEvent(NetworkTraceBean.SECURE_CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        GNMSLog.d(TAG, "secureConnectEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.SECURE_CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        GNMSLog.d(TAG, "connectEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    /*
    连接FAILED
     */
    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        GNMSLog.d(TAG, "connectFailed" + call.request().url().toString());
        // A failed connect is recorded as CONNECT_END, so the connect phase gets an end time even
        // when the attempt fails.
        saveEvent(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    /*
        请求Header开始发送
     */
    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);
        // The log uses wall-clock millis while the stored time is elapsedRealtime, so logged and
        // stored numbers are on different bases and cannot be compared.
        GNMSLog.d(TAG, "requestHeadersStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);
        GNMSLog.d(TAG, "requestHeadersEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_HEADERS_END, call.request().url().toString());
    }

    /*
        请求Body 开始发送
     */
    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);
        GNMSLog.d(TAG, "requestBodyStart" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_BODY_START, call.request().url().toString());
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        GNMSLog.d(TAG, "requestBodyEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.REQUEST_BODY_END, call.request().url().toString());
    }

    /*
     * 响应Header开始
     */
    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);
        GNMSLog.d(TAG, "responseHeadersStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.RESPONSE_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);
        GNMSLog.d(TAG, "responseHeadersEnd" + call.request().url().toString() + System.currentTimeMillis());
        // This writes directly instead of through saveEvent because the same record is also needed
        // to store the response status code.
        NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
        Map<String, Long> networkEventsMap = networkTraceModel.getNetworkEventsMap();
        networkEventsMap.put(NetworkTraceBean.RESPONSE_HEADERS_END, SystemClock.elapsedRealtime());
        if (response != null) {
            networkTraceModel.setStatus(response.code());
        }

    }

    /*
     * 响应Body开始
     */
    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);
        GNMSLog.d(TAG, "responseBodyStart" + call.request().url().toString() + System.currentTimeMillis());
        saveEvent(NetworkTraceBean.RESPONSE_BODY_START, call.request().url().toString());
    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        GNMSLog.d(TAG, "responseBodyEnd" + call.request().url().toString());
        NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(call.request().url().toString());
        Map<String, Long> networkEventsMap = networkTraceModel.getNetworkEventsMap();
        networkEventsMap.put(NetworkTraceBean.RESPONSE_BODY_END, SystemClock.elapsedRealtime());
        // byteCount is the number of response body bytes OkHttp read, and it is stored as the
        // download size.
        networkTraceModel.setDownloadSize(byteCount);
    }

    /*
    请求结束
     */
    @Override
    public void callEnd(@NotNull Call call) {
        super.callEnd(call);
        GNMSLog.d(TAG, "callEnd" + call.request().url().toString());
        saveEvent(NetworkTraceBean.CALL_END, call.request().url().toString());
    }

    /*
    请求失败
     */
    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);
        // A failed call is recorded as CALL_END, so the total span is closed on failure as well as
        // on success.
        saveEvent(NetworkTraceBean.CALL_END, call.request().url().toString());
        GNMSLog.d(TAG, "callFailed" + call.request().url().toString());

    }

    // 本地内部使用展示一个数据轨迹
    private void generateTraceData(String requestId) {
        NetworkTraceBean traceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(requestId);
        Map<String, Long> eventsMap = traceModel.getNetworkEventsMap();
        Map<String, Long> traceItemMap = traceModel.getTraceItemList();
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_TOTAL, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_DNS, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_CONNECT, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        traceItemMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, YZUtils.getEventCostTime(eventsMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));
        GNMSLog.d(TAG, "generateTraceData" + requestId + "\n" + traceModel.toString());
    }

    private void saveEvent(String event, String requestId) {
        // elapsedRealtime counts milliseconds since boot and does not jump when the wall clock is
        // changed, so differences between stored times stay valid durations.
        NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(requestId);
        Map<String, Long> networkEventsMap = networkTraceModel.getNetworkEventsMap();
        networkEventsMap.put(event, SystemClock.elapsedRealtime());
    }
}
