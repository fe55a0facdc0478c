package com.prinodor.gnms.fuction.ping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute through the system ping: one packet with TTL 1, 2, ... until the host answers or 30
 * hops have been tried. Each hop is reported as "hop address" on a line of its own, "*" where no
 * address answered.
 */
public class PingNetTraceRoute {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String traceData);

        void OnNetTraceFinished();
    }

    private static class InstanceImpl {
        private static final PingNetTraceRoute mInstance = new PingNetTraceRoute();
    }

    public static PingNetTraceRoute getInstance() {
        return InstanceImpl.mInstance;
    }

    private LDNetTraceRouteListener listener;

    public void initListener(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until the trace ends, calling the listener on this thread.
     */
    public void startTraceRoute(String host) {
        boolean reached = false;
        for (int ttl = 1; ttl <= MAX_HOPS && !reached; ttl++) {
            String hop = "*";
            for (String line : NetPing.ping("-n", "-c", "1", "-t", String.valueOf(ttl), host)) {
                Matcher matcher = FROM.matcher(line);
                if (matcher.find()) {
                    hop = matcher.group(1);
                    reached |= line.contains("bytes from");
                }
            }
            listener.OnNetTraceUpdated(ttl + " " + hop + "\n");
        }
        listener.OnNetTraceFinished();
    }
}
