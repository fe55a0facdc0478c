package com.prinodor.gnms.fuction.ping;

import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.fuction.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping and hands on the address it resolved and the figures of its summary.
 */
public class NetPing {
    private static final String TAG = "NetPing";
    private static final Pattern RESOLVED = Pattern.compile("^PING \\S+ \\(([^)]+)\\)");
    private static final Pattern PACKETS = Pattern.compile("(\\d+) packets transmitted, (\\d+) (?:packets )?received");
    private static final Pattern RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+)");

    public interface LDNetPingListener {
        void OnNetPingFinished(String ip, String pingData);
    }

    private final LDNetPingListener listener;

    public NetPing(LDNetPingListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until ping ends, then calls the listener on this thread. pingData is a JSON map of
     * packetstransmitted, received, min, avg, max and mdev, empty when ping printed no summary.
     */
    public void exec(String host, String count, String interval, String size) {
        String ip = null;
        Map<String, String> pingData = new HashMap<>();
        for (String line : ping("-c", count, "-i", interval, "-s", size, host)) {
            Matcher matcher = RESOLVED.matcher(line);
            if (matcher.find()) {
                ip = matcher.group(1);
            }
            matcher = PACKETS.matcher(line);
            if (matcher.find()) {
                pingData.put("packetstransmitted", matcher.group(1));
                pingData.put("received", matcher.group(2));
            }
            matcher = RTT.matcher(line);
            if (line.contains("min/avg/max/mdev") && matcher.find()) {
                pingData.put("min", matcher.group(1));
                pingData.put("avg", matcher.group(2));
                pingData.put("max", matcher.group(3));
                pingData.put("mdev", matcher.group(4));
            }
        }
        listener.OnNetPingFinished(ip, GsonUtils.toString(pingData));
    }

    /**
     * Runs the system ping with these arguments and returns what it printed, nothing when it
     * could not run.
     */
    static List<String> ping(String... args) {
        List<String> command = new ArrayList<>();
        command.add("ping");
        command.addAll(Arrays.asList(args));
        List<String> lines = new ArrayList<>();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            GNMSLog.e(TAG, "ping failed: " + e);
        }
        return lines;
    }
}
