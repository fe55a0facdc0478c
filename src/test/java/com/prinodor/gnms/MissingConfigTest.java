/*
 * Writes a base config whose only module is named Other, with no Analysis module, and expects
 * HttpUtils.getUrl to return false for it, using GNMSDKTest's overlayConfig to place the file
 * among the assets.
 */
package com.prinodor.gnms;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.prinodor.gnms.fuction.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In a JVM of its own: BaseUrls keeps the first config it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingConfigTest {

    @Test
    public void getUrlFailsWithoutAnalysisModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GNMSDKTest.overlayConfig(context, "{\"Other\":{\"china\":\"http://127.0.0.1:1\"}}");
        assertFalse(HttpUtils.getUrl(context));
    }
}
