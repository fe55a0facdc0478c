package com.prinodor.gnms.example;

import android.content.Intent;
import android.util.Log;

import com.prinodor.gnms.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs ExampleActivity under Robolectric, doing only the device's part: a DNS server of
 * 127.0.0.1, Log on standard output and a running clock. -Dexample.game (default demo) and
 * -Dexample.seconds (default 20) say which tasks and for how long.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Device.setDnsServer(RuntimeEnvironment.getApplication(), "127.0.0.1");
        Thread clock = Device.keepClockRunning();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("game", System.getProperty("example.game", "demo"));
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        Thread.sleep(Long.getLong("example.seconds", 20) * 1000);
        controller.pause().stop().destroy();
        clock.interrupt();
        Log.i("RunExample", "done");
    }
}
