package com.prinodor.gnms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.net.InetAddress;
import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * The device's part under Robolectric, which a phone does by itself.
 */
public class Device {

    public static void setDnsServer(Context context, String address) throws Exception {
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.addDnsServer(InetAddress.getByName(address));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), linkProperties);
    }

    /**
     * Under Robolectric SystemClock stands still unless advanced; this moves it on with real time,
     * each millisecond, until the returned thread is interrupted.
     */
    public static Thread keepClockRunning() {
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                long last = System.nanoTime();
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.nanoTime();
                    ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
                    last = now;
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
        return clock;
    }
}
