/*
 * Drives the SDK end to end under Robolectric against one local MockWebServer. Each test sets the
 * task list the server returns, calls init, and then waits on shared static queues and a map,
 * because the SDK fetches tasks, runs probes and posts reports on its own threads. Probes are seen
 * only as a queue of method and path lines, so a marker task run after a step shows whether an
 * earlier task fired: if the marker is the next probe, nothing else reached the server before it.
 * tearDown calls onDestroy on the SDK singleton and interrupts any clock thread the test started.
 */
package com.prinodor.gnms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinodor.gnms.base.DeviceInfo;
import com.prinodor.gnms.base.GNMS;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.base.ReportHandler;
import com.prinodor.gnms.bean.HttpData;
import com.prinodor.gnms.bean.ReportDataNew;
import com.prinodor.gnms.callback.OnHttpRequestCallback;
import com.prinodor.gnms.fuction.http.IDataPoolHandleImpl;
import com.prinodor.gnms.fuction.utils.HttpUtils;
import com.prinodor.gnms.fuction.utils.SharePreferenceTools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK as a game calls it, against one local server that stands in for the task server
 * (/ta, /tb), the collect server (/cn, /gl) and the targets of HTTP probes (any other path).
 * BaseUrls keeps the first config for the JVM, so every test here shares these addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class GNMSDKTest {
    /**
     * One server for the whole class, started once in startServer; its port goes into base and
     * from there into every config entry and probe target.
     */
    private static final MockWebServer server = new MockWebServer();
    /**
     * Each task-list request, kept so a test can check its path and query parameters; cleared in
     * setUp.
     */
    private static final BlockingQueue<RecordedRequest> taskRequests = new LinkedBlockingQueue<>();
    /**
     * Latest report per task id, parsed from the first element of the posted array plus the path
     * it was posted to; it is never cleared, so a test awaiting a task id used by an earlier test
     * could see that older report.
     */
    private static final Map<Integer, JsonObject> reports = new ConcurrentHashMap<>();
    /**
     * Method and path of every request that is neither a task fetch nor a report, in arrival
     * order; assertNextProbe takes them one at a time, so an unexpected extra probe shows up as a
     * wrong next value.
     */
    private static final BlockingQueue<String> probes = new LinkedBlockingQueue<>();
    /**
     * Read on the server's thread and set on the test thread, hence volatile; setUp resets it to
     * an empty task list.
     */
    private static volatile MockResponse taskAnswer;
    /** Reports of this task are answered with code 999. */
    private static volatile int stopTaskId;
    private static String base;

    /**
     * Result string and code of each init callback in arrival order; each call of init takes one
     * entry.
     */
    private final BlockingQueue<Object[]> initResults = new LinkedBlockingQueue<>();
    /**
     * The same callback is given to every init call in a test, so results of repeated inits queue
     * up one after another.
     */
    private final OnHttpRequestCallback<String> initCallback = new OnHttpRequestCallback<String>() {
        @Override
        public void onResult(String result, int code) {
            initResults.add(new Object[]{result, code});
        }
    };
    private Context context;
    /**
     * JUnit makes a new instance for each test, so this is null unless the current test started a
     * clock.
     */
    private Thread clock;

    @BeforeClass
    public static void startServer() throws Exception {
        // Routes by path prefix: task fetches get taskAnswer, reports are stored and answered, and
        // anything else is a probe answered with the five-byte body hello, which is why the HTTP
        // test expects response_size 5.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/ta/") || path.startsWith("/tb/")) {
                    taskRequests.add(request);
                    return taskAnswer;
                }
                if (path.startsWith("/cn/") || path.startsWith("/gl/")) {
                    // Expects each post to be a JSON array whose first element carries task_id;
                    // any further elements are not looked at.
                    JsonObject report = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray().get(0).getAsJsonObject();
                    report.addProperty("path", path);
                    int taskId = report.get("task_id").getAsInt();
                    reports.put(taskId, report);
                    // Example: with stopTaskId 40, a report for task 40 gets
                    // {"code":999,"msg":"ok"} and every other report gets code 0; setUp's -1
                    // matches no task.
                    int code = taskId == stopTaskId ? 999 : 0;
                    return new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"ok\"}");
                }
                probes.add(request.getMethod() + " " + path);
                return new MockResponse().setBody("hello");
            }
        });
        // Port 0 lets the system pick a free port, which getPort then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The Analysis module maps china and taskA to /cn and /ta, foreign and taskB to /gl and
        // /tb; the tests expect init with isForeign false to use /ta and /cn, and true to use /tb
        // and /gl.
        overlayConfig(context, "{\"Analysis\":{\"china\":\"" + base + "/cn\",\"taskA\":\"" + base + "/ta\","
                + "\"foreign\":\"" + base + "/gl\",\"taskB\":\"" + base + "/tb\"}}");
        // Resets the state earlier tests changed; reports is left as it is.
        taskAnswer = tasks();
        stopTaskId = -1;
        taskRequests.clear();
        probes.clear();
    }

    /** Lays a base_config.json over the packed one. */
    static void overlayConfig(Context context, String json) throws Exception {
        // The entry sits under assets/ inside the zip, the layout addAssetPath reads, so it is
        // served as the asset base_config.json.
        File zip = File.createTempFile("config", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/base_config.json"));
            out.write(json.getBytes("UTF-8"));
        }
        context.getAssets().addAssetPath(zip.getPath());
    }

    @After
    public void tearDown() {
        if (clock != null) {
            clock.interrupt();
        }
        // The recurring test asserts that onDestroy clears ReportHandler's mTimer; calling it here
        // ends each test with no timer set.
        GNMSDK.getInstance().onDestroy();
    }

    /**
     * Builds a task-list answer with code 0 and the given tasks joined into data; with no
     * arguments, data is an empty array.
     */
    private static MockResponse tasks(String... tasks) {
        return new MockResponse().setBody("{\"code\":0,\"msg\":\"success\",\"data\":[" + String.join(",", tasks) + "]}");
    }

    /**
     * config and plan are inner JSON members given without braces: plan "\"once\":1" gives
     * "plan":{"once":1}. Values are pasted in without escaping, so arguments must be valid JSON
     * fragments.
     */
    private static String task(int id, String type, String target, String version, String config, String plan) {
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"target\":\"" + target + "\",\"version\":\"" + version
                + "\",\"config\":{" + config + "},\"plan\":{" + plan + "}}";
    }

    /**
     * HTTP task at version 1 aimed at this server: httpTask(20, "get", "/once2", ...) makes the
     * dispatcher queue "GET /once2".
     */
    private static String httpTask(int id, String method, String path, String plan) {
        return task(id, "http", base, "1", "\"method\":\"" + method + "\",\"path\":\"" + path + "\"", plan);
    }

    /**
     * Waits up to ten seconds for the callback, then checks the result string and code.
     */
    private void init(boolean isForeign, String expectedResult, int expectedCode) throws Exception {
        GNMSDK.getInstance().init(context, "game", "op", isForeign, initCallback);
        Object[] result = initResults.poll(10, TimeUnit.SECONDS);
        assertNotNull("init callback", result);
        assertEquals(expectedResult, result[0]);
        assertEquals(expectedCode, result[1]);
    }

    /**
     * Checks every 50 ms up to 600 times, about 30 seconds in all, because reports arrive on the
     * SDK's threads; fails if none came for this id.
     */
    private static JsonObject awaitReport(int taskId) throws InterruptedException {
        for (int wait = 0; wait < 600 && !reports.containsKey(taskId); wait++) {
            Thread.sleep(50);
        }
        assertNotNull("report of task " + taskId, reports.get(taskId));
        return reports.get(taskId);
    }

    private static void assertNextProbe(String expected) throws InterruptedException {
        // A timeout gives null, which fails the comparison.
        assertEquals(expected, probes.poll(10, TimeUnit.SECONDS));
    }

    /** Runs a task as the SDK's own doCheck does: it gives the next probe to wait for. */
    private static void checkMarker(String path) {
        // Task 99 with once 1 goes straight to doCheck, with no init or task fetch; its report
        // lands in reports under id 99, which no test awaits.
        GNMSDK.getInstance().doCheck(new Gson().fromJson(httpTask(99, "get", path, "\"once\":1"), HttpData.DataBean.class));
    }

    @Test
    public void initFetchesTasksAndReportsPingWithDnsAndTrace() throws Exception {
        // The ping report is expected to carry this address as dns_server.
        Device.setDnsServer(context, "127.0.0.1");
        // Task 1 sends three packets with trace and DNS on; task 2 leaves both off, and its report
        // is expected to have an empty dns_server and no trace_res.
        taskAnswer = tasks(
                task(1, "ping", "127.0.0.1", "1", "\"package_num\":\"3\",\"interval\":\"1\",\"package_size\":\"56\","
                        + "\"enable_trace\":\"true\",\"enable_dns\":\"true\"", "\"once\":1"),
                task(2, "ping", "127.0.0.1", "1", "\"package_num\":\"1\"", "\"once\":1"));

        init(false, "初始化成功", 0);

        // The fetch goes to the taskA prefix, with the product and op id from the init arguments
        // as query parameters.
        RecordedRequest taskRequest = taskRequests.poll(1, TimeUnit.SECONDS);
        assertEquals("/ta/api/v1/task/", taskRequest.getRequestUrl().encodedPath());
        assertEquals("android", taskRequest.getRequestUrl().queryParameter("client_type"));
        assertEquals("game", taskRequest.getRequestUrl().queryParameter("product"));
        assertEquals("op", taskRequest.getRequestUrl().queryParameter("opid"));

        JsonObject ping = awaitReport(1);
        assertEquals("/cn/", ping.get("path").getAsString());
        assertEquals(GNMS.PING, ping.get("tag").getAsString());
        assertEquals(3, ping.get("ping_num").getAsInt());
        assertEquals(0, ping.get("ping_loss").getAsInt());
        assertEquals("127.0.0.1", ping.get("remote_address").getAsString());
        assertEquals("127.0.0.1", ping.get("dns_server").getAsString());
        // A trace to the loopback address is expected to hold a single hop line.
        assertEquals("1 127.0.0.1\n", ping.get("trace_res").getAsString());
        assertEquals("Android", ping.get("client_type").getAsString());
        assertEquals("1.0.3", ping.get("sdkversion").getAsString());
        assertEquals("game", ping.get("game_id").getAsString());
        assertEquals("op", ping.get("op_id").getAsString());

        JsonObject plain = awaitReport(2);
        assertEquals(1, plain.get("ping_num").getAsInt());
        assertEquals("", plain.get("dns_server").getAsString());
        assertNull(plain.get("trace_res"));
    }

    @Test
    public void initFailsWhenTaskServerFails() throws Exception {
        // A 500 on the task fetch is expected to fail init with code -1.
        taskAnswer = new MockResponse().setResponseCode(500);
        init(false, "初始化失败", -1);
    }

    @Test
    public void foreignInitUsesForeignAddresses() throws Exception {
        init(true, "初始化成功", 0);
        assertEquals("/tb/api/v1/task/", taskRequests.poll(1, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // A report with only a task id set is still expected to be posted, here to the foreign
        // collect path.
        ReportDataNew data = new ReportDataNew();
        data.setTask_id(5);
        GNMSDK.getInstance().report(data);
        assertEquals("/gl/", awaitReport(5).get("path").getAsString());
    }

    @Test
    public void httpProbeReportsPhaseTimesForBareHost() throws Exception {
        clock = Device.keepClockRunning();
        String bareHost = "http://localhost:" + server.getPort();
        taskAnswer = tasks(task(10, "http", bareHost, "1", "\"method\":\"get\"", "\"once\":1"),
                httpTask(11, "post", "/probe/post", "\"once\":1"));

        init(false, "初始化成功", 0);

        JsonObject get = awaitReport(10);
        assertEquals(GNMS.HTTP, get.get("tag").getAsString());
        assertEquals(200, get.get("status_code").getAsInt());
        assertEquals(5, get.get("response_size").getAsInt());
        assertEquals("127.0.0.1", get.get("remote_address").getAsString());
        assertTrue(get.get("total_time").getAsInt() > 0);
        // The key is the target with a trailing slash; no entry for it is expected after the
        // report.
        assertFalse(IDataPoolHandleImpl.getInstance().getTraceModelMap().containsKey(bareHost + "/"));

        JsonObject post = awaitReport(11);
        assertEquals(200, post.get("status_code").getAsInt());
        assertTrue(post.get("total_time").getAsInt() > 0);
        // The GET of task 10 is expected before the POST of task 11, the order of the task list.
        assertNextProbe("GET /");
        assertNextProbe("POST /probe/post");
    }

    @Test
    public void onceTwoRunsAgainOnlyForNewVersion() throws Exception {
        String once2 = "\"once\":2";
        // Three inits with task 20 at once 2: the first runs it, the second at the same version
        // does not (task 21's marker is the next probe), and the third at version 2 runs it again.
        taskAnswer = tasks(httpTask(20, "get", "/once2", once2));
        init(false, "初始化成功", 0);
        assertNextProbe("GET /once2");

        taskAnswer = tasks(httpTask(20, "get", "/once2", once2), httpTask(21, "get", "/marker", "\"once\":1"));
        init(false, "初始化成功", 0);
        assertNextProbe("GET /marker");
        // The key is the task id; the value expected is "1", the task's version at that run.
        assertEquals("1", SharePreferenceTools.getString(context, "20"));

        // Only the version changes, from 1 to 2.
        taskAnswer = tasks(httpTask(20, "get", "/once2", once2).replace("\"version\":\"1\"", "\"version\":\"2\""));
        init(false, "初始化成功", 0);
        assertNextProbe("GET /once2");
    }

    @Test
    public void recurringTaskRunsEveryFiveTicksInsideItsWindow() throws Exception {
        // Both tasks are expected to probe once at init, task 31 first; on the ticks below only
        // task 30 is expected to run again.
        taskAnswer = tasks(httpTask(31, "get", "/outside", "\"once\":0,\"interval\":300,\"start_time\":0,\"end_time\":1"),
                httpTask(30, "get", "/recurring", "\"once\":0,\"interval\":60,\"start_time\":0,\"end_time\":4102444800"));
        init(false, "初始化成功", 0);
        assertNextProbe("GET /outside");
        assertNextProbe("GET /recurring");

        // Reflection gets ReportHandler's private timer callback so ticks can be fired by hand
        // rather than waiting for the real timer.
        Field doTask = ReportHandler.class.getDeclaredField("doTask");
        doTask.setAccessible(true);
        ReportHandler.DoTaskByTime timer = (ReportHandler.DoTaskByTime) doTask.get(ReportHandler.getInstance());
        // Four ticks run nothing, as the marker coming next shows; the fifth tick then runs task
        // 30.
        for (int tick = 0; tick < 4; tick++) {
            timer.onTime();
        }
        checkMarker("/marker");
        assertNextProbe("GET /marker");
        timer.onTime();
        assertNextProbe("GET /recurring");

        Field mTimer = ReportHandler.class.getDeclaredField("mTimer");
        mTimer.setAccessible(true);
        // mTimer is expected to be null after onPause and onDestroy, and set again after onResume.
        GNMSDK.getInstance().onPause();
        assertNull(mTimer.get(ReportHandler.getInstance()));
        GNMSDK.getInstance().onResume();
        assertNotNull(mTimer.get(ReportHandler.getInstance()));
        GNMSDK.getInstance().onDestroy();
        assertNull(mTimer.get(ReportHandler.getInstance()));
        // After onDestroy, five ticks of the kept callback are expected to run no task, as the
        // marker coming next shows.
        for (int tick = 0; tick < 5; tick++) {
            timer.onTime();
        }
        checkMarker("/marker");
        assertNextProbe("GET /marker");

        List<HttpData.DataBean> same = new ArrayList<>(Collections.singletonList(new HttpData.DataBean()));
        // Starting twice with the same list is expected to leave the list at one entry and a timer
        // in place.
        ReportHandler.getInstance().startTimeReport(same, timer);
        ReportHandler.getInstance().startTimeReport(same, timer);
        assertEquals(1, same.size());
        assertNotNull(mTimer.get(ReportHandler.getInstance()));
    }

    @Test
    public void reportFillsClientFieldsAndAnswer999StopsChecks() throws Exception {
        // commit writes at once, so the id is stored before init; the report is expected to carry
        // it as device_id.
        context.getSharedPreferences(GNMS.ANALYSIS_SP_PATH, Context.MODE_PRIVATE).edit().putString(GNMS.KEY_SHUMEI_ID, "sm-1").commit();
        init(false, "初始化成功", 0);
        stopTaskId = 40;
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        ReportDataNew data = new ReportDataNew();
        data.setTask_id(40);
        // The task id matches stopTaskId, so the server answers 999 and the callback is expected
        // to get that code.
        HttpUtils.report(context, data, new OnHttpRequestCallback<String>() {
            @Override
            public void onResult(String result, int code) {
                codes.add(code);
            }
        });
        assertEquals(Integer.valueOf(999), codes.poll(10, TimeUnit.SECONDS));
        JsonObject report = awaitReport(40);
        assertEquals("sm-1", report.get("device_id").getAsString());
        assertEquals("Android", report.get("client_type").getAsString());

        // After the 999 answer this marker is expected not to run: the next probe seen is the task
        // from the following init, so a new init starts checks again.
        checkMarker("/stopped");
        taskAnswer = tasks(httpTask(41, "get", "/restarted", "\"once\":1"));
        init(false, "初始化成功", 0);
        assertNextProbe("GET /restarted");
    }

    @Test
    public void initAdLogSwitchesLogsOnWhenControlSaysAll() {
        // Registers the provider under the authority the SDK reads log control from; its single
        // row gives debug,all.
        Robolectric.setupContentProvider(LogControlProvider.class, "com.youzu.bcore.control");
        GNMSLog.initAdLog(context);
        assertTrue(GNMSLog.allowLog);
        assertTrue(GNMSLog.allowDebug);
        // Both flags are static, so they are set back here to keep logging off for later tests in
        // the same JVM.
        GNMSLog.allowLog = false;
        GNMSLog.allowDebug = false;
    }

    @Test
    public void deviceInfoTellsHarmonyOs() {
        // Under Robolectric the answer is expected to be the string "0".
        assertEquals("0", DeviceInfo.getInstance().isHarmonyOS());
    }

    /** The control app's provider, answering bcore_log "all". */
    public static class LogControlProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any uri, projection or selection gets this same single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"bcore_log"});
            cursor.addRow(new Object[]{"debug,all"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
