package com.prinodor.gnms.fuction.http;

import com.prinodor.gnms.bean.NetworkTraceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the trace of each HTTP call under its request URL. OkHttp's threads write it while the
 * SDK reads and removes it, so the map is concurrent.
 */
public class IDataPoolHandleImpl {

    private final Map<String, NetworkTraceBean> traceModelMap = new ConcurrentHashMap<>();

    private static class InstanceImpl {
        private static final IDataPoolHandleImpl mInstance = new IDataPoolHandleImpl();
    }

    public static IDataPoolHandleImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Creates the trace when the id has none yet.
     */
    public NetworkTraceBean getNetworkTraceModel(String id) {
        NetworkTraceBean created = new NetworkTraceBean();
        NetworkTraceBean traceModel = traceModelMap.putIfAbsent(id, created);
        return traceModel == null ? created : traceModel;
    }

    public Map<String, NetworkTraceBean> getTraceModelMap() {
        return traceModelMap;
    }
}
