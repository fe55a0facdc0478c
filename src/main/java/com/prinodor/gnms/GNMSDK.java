/*
 * Runs network measurement tasks fetched from a server and reports each result back, as one shared
 * instance. init records the caller's identity, trims local records, checks for a URL and for Gson
 * and OkHttp classes, starts a DNS ping, then fetches the task list. Up to ten tasks are then run
 * at once, once per task version, or on a repeating schedule. doCheck sends a task to doPing or
 * doHttp on an executor, and their callbacks build a ReportDataNew that report sends only after a
 * successful init. Repeating tasks stay in taskData and are counted down by the ReportHandler
 * timer that startTimeCheck registers; the lifecycle methods and setStop control that timer and
 * new checks.
 */
package com.prinodor.gnms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.gnms.base.GNMS;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.base.ReportHandler;
import com.prinodor.gnms.base.Tools;
import com.prinodor.gnms.bean.ConfigBean;
import com.prinodor.gnms.bean.HttpData;
import com.prinodor.gnms.bean.NetworkTraceBean;
import com.prinodor.gnms.bean.ReportDataNew;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.callback.OnHttpRequestCallback;
import com.prinodor.gnms.fuction.executor.HttpExecutor;
import com.prinodor.gnms.fuction.executor.PingExecutor;
import com.prinodor.gnms.fuction.http.IDataPoolHandleImpl;
import com.prinodor.gnms.fuction.ping.NetPing;
import com.prinodor.gnms.fuction.ping.PingNetTraceRoute;
import com.prinodor.gnms.fuction.utils.GsonUtils;
import com.prinodor.gnms.fuction.utils.HttpUtils;
import com.prinodor.gnms.fuction.utils.OkhttpNetCheck;
import com.prinodor.gnms.fuction.utils.SharePreferenceTools;
import com.prinodor.gnms.fuction.utils.YZUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class GNMSDK {
    private static String TAG = "GNMSDK";
    private Context context;
    private String gameId;
    private String opId;
    private String version = GNMS.version;
    /**
     * Holds only the repeating tasks accepted by the latest init; the timer walks this list each
     * tick and changes each task's plan counters in place.
     */
    private List<HttpData.DataBean> taskData;
    /**
     * Becomes true only when the task fetch answers with code 0; while false, report drops every
     * result.
     */
    private boolean isInit = false;
    private PingExecutor pingExecutor;
    private HttpExecutor httpExecutor;
    /**
     * May hold several addresses joined by '|'; only the first is pinged for dnsTime, while the
     * whole string goes into ping reports when DNS is enabled.
     */
    private String DNSIP;

    private Boolean isCancel = false;



    //单例相关
    private static class InstanceImpl {
        private static final GNMSDK mInstance = new GNMSDK();
    }

    public static GNMSDK getInstance() {
        return InstanceImpl.mInstance;
    }


    /**
     * Each call starts over: it replaces the task list, the executors and the task counter. The
     * callback runs only when the task fetch answers; the early returns for a missing URL or a
     * missing Gson or OkHttp class never call it.
     */
    public void init(Context context, String gameId, String opId, Boolean isForeign, final OnHttpRequestCallback<String> callback) {
        this.isForeign = isForeign;
        this.gameId = gameId;
        this.opId = opId;
        this.context = context;
        taskData = new ArrayList<>();
        taskNum = 0;
        pingExecutor = new PingExecutor();
        httpExecutor = new HttpExecutor();

        //本地记录过多时自动清除
        int size = SharePreferenceTools.getSize(context);

        // Above 50 stored entries everything is cleared; the once-per-version tasks read their
        // last run version from the same store, so they can run again after a clear.
        if(size>50){
            SharePreferenceTools.clear(context);
        }

        // 重置停止标志
        isStop = false;



        //监测是否有地址
        boolean url = HttpUtils.getUrl(context);
        // Returning here leaves isInit as it was, so a URL failure on the first init keeps report
        // from sending anything.
        if(!url){
            Log.w("gnms","解析url失败 不启用gnms");
            return;
        }

        //获取初始dnsTime
        DNSIP = Tools.getDns(context);
        // Ping reports send 0 as the DNS lookup time until the new DNS ping below has finished and
        // stored its average.
        dnsTime = 0;

        //监测依赖
        boolean request_gson = YZUtils.hasRequestMethod ("com.google.gson.Gson", "", null);
        if(!request_gson){
            Log.w("gnms","找不到gson 不启用gnms");
            return;
        }

        //监测依赖
        boolean request_Call = YZUtils.hasRequestMethod ("okhttp3.Call", "", null);
        if(!request_Call){
            Log.w("gnms","找不到okhttp 不启用gnms");
            return;
        }

        //监测依赖
        boolean request_EventListener = YZUtils.hasRequestMethod ("okhttp3.EventListener", "callStart", Call.class);
        // The third check needs more than the class: okhttp3.EventListener must also have a
        // callStart method that takes a Call.
        if(!request_EventListener){
            Log.w("gnms","找不到okhttp 不启用gnms");
            return;
        }

        // The DNS ping runs on the ping executor, so task pings scheduled right after it can
        // report before dnsTime is set.
        getPingDNSTime();

        HttpUtils.getTask(context, gameId, opId, new OnHttpRequestCallback<HttpData>() {
            @Override
            public void onResult(HttpData result, int code) {
                // Success is code 0 only; any other code marks the SDK uninitialised and hands
                // that code to the caller.
                if(code == 0){
                    isInit = true;
                    // Success is reported before any task has been scheduled or run, also when
                    // there is no data.
                    callback.onResult("初始化成功",0);
                    if(result != null&&result.getData()!=null){
                        GNMSLog.d(TAG, result.toString());

                        for (HttpData.DataBean data : result.getData()) {

                            // At most ten tasks are started by each init.
                            if(taskNum >= 10){
                                GNMSLog.d(TAG, "任务超过10条，不处理");
                                break;
                            }

                            // Entries with no plan or with id 0 are skipped and don't count toward
                            // the limit of ten.
                            if(data==null||data.getPlan() == null|| data.getId() ==0){
                                continue;
                            }


                            // The plan's once value picks the mode; a value that matches none of
                            // the three modes is ignored and not counted.
                            int once = data.getPlan().getOnce();
                            //流水任务
                            if(GNMS.CIRCULATION == once){
                                if(taskData!=null&& data.getPlan() != null){

                                    int interval = data.getPlan().getInterval();
                                    // The interval is raised to at least 300, five ticks of the 60
                                    // the timer subtracts; for example 120 becomes 300 and is
                                    // stored back into the plan.
                                    if(interval<300){
                                        interval= 300;
                                        data.getPlan().setInterval(interval);
                                    }

                                    // The task runs right away through doCheck, and again each
                                    // time this countdown reaches zero, up to 30 timed runs.
                                    data.getPlan().setGnms_left_time(interval);
                                    data.getPlan().setGnms_left_count(30);
                                    taskData.add(data);
                                    doCheck(data);
                                    taskNum++;
                                }
                                //按版本执行一次的任务
                            }else if(GNMS.ONLY_ONCE == once){
                                // The version last run is stored under the task id as a string; an
                                // empty value means the task has never run on this device.
                                String version = SharePreferenceTools.getString(context, data.getId()+"");
                                if(TextUtils.isEmpty(version)){
                                    doCheck(data);
                                    taskNum++;
                                    SharePreferenceTools.saveString(context,data.getId()+"",data.getVersion());

                                }else if(!version.equals(data.getVersion())&&!TextUtils.isEmpty(data.getVersion())){
                                    doCheck(data);
                                    taskNum++;
                                    SharePreferenceTools.saveString(context,data.getId()+"",data.getVersion());
                                }
                                //即时任务
                            }else  if(GNMS.ONCE_BY_START == once){
                                doCheck(data);
                                taskNum++;
                            }
                        }

                        //处理流水任务的地方
                        if(taskData !=null&&taskData.size()>0){
                            startTimeCheck();
                        }
                    }
                }else {
                    isInit = false;
                    callback.onResult("初始化失败",code);
                }
            }
        });
    }

    private void getPingDNSTime() {
        //获取dns time
        if(!TextUtils.isEmpty(DNSIP)) {
            // split takes a regex, so the bar is escaped to split on a literal '|'.
            String[] ip = DNSIP.split("\\|");
            if (ip != null && ip.length > 0) {
                if (pingExecutor != null) {
                    pingExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            GNMSLog.e(TAG, "doDNSExecutor");
                            NetPing _netPinger = new NetPing(new NetPing.LDNetPingListener() {
                                @Override
                                public void OnNetPingFinished(String ip, String pingData) {
                                    GNMSLog.e(TAG, ip + "   \n" + pingData);
                                    try {
                                        Map<String, String> pingMap = GsonUtils.stringToMap(pingData);
                                        // The ping result is parsed as a JSON map; its "avg" value
                                        // is truncated to an int, so "12.7" gives a dnsTime of 12.
                                        if (!TextUtils.isEmpty(pingData) && pingMap != null && pingMap.size() != 0) {
                                            dnsTime = String2int(pingMap.get("avg"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        GNMSLog.e(TAG, "GsonUtils.toMaps 异常");
                                    }
                                }
                            });
                            // Sends 3 packets, 1 apart, of size 64 to the first DNS address.
                            _netPinger.exec(ip[0], "3", "1", "64");
                        }
                    });
                }
            }

        }
    }

    private boolean isStop;

    /**
     * The checks run in order: missing config, the stop flag, then an empty target. Each one
     * returns without a report. The type must be exactly "ping" or "http"; any other type is
     * ignored.
     */
    public void doCheck(final HttpData.DataBean data){
        if(data.getConfig() == null){
            return;
        }
        if(isStop){
            return;
        }

        if(TextUtils.isEmpty(data.getTarget())){
            return;
        }

        if("ping".equals(data.getType())){
            doPing(data);

        }else if("http".equals(data.getType())){
            doHttp(data);
        }

    }

    private void doHttp(final HttpData.DataBean data) {
        GNMSLog.e(TAG,"doHttp");

        final ConfigBean configBean = data.getConfig();
        final String target = data.getTarget();

        if(httpExecutor!=null){
            httpExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    GNMSLog.e(TAG,"doHttpExecutor");

                    // The path is appended as is, with no separator added, so the target must end
                    // where the path begins.
                    final String url = TextUtils.isEmpty(data.getConfig().getPath())?target:target+data.getConfig().getPath();
                    final Map<String, Object> map = new HashMap<>();

                    // The scheme check is case-sensitive, and a rejected URL is only logged, so
                    // that task sends no report.
                    if(!url.startsWith("http://")&&!url.startsWith("https://")){
                        GNMSLog.e(TAG,"域名非法，不处理" + url);
                    }else {
                        // The method must be exactly lowercase "get" or "post". For any other
                        // value no request is made, and an empty parameter map is sent either way.
                        if("get".equals(configBean.getMethod())){
                            OkhttpNetCheck.getInstance().get(url, map, new BaseHttpCallback<String>() {
                                @Override
                                public void onRequestFailed(Exception e) {

                                    NetworkTraceBean networkTraceBean = getHttpTime(url);
                                    reportHttpFactory(data, networkTraceBean);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    GNMSLog.e(TAG,"get:" + s);
                                    NetworkTraceBean networkTraceBean = getHttpTime(url);
                                    reportHttpFactory(data, networkTraceBean);
                                }
                            });
                        }else if("post".equals(configBean.getMethod())){
                            OkhttpNetCheck.getInstance().post(url, map, new BaseHttpCallback<String>() {
                                @Override
                                public void onRequestFailed(Exception e) {

                                    NetworkTraceBean networkTraceBean = getHttpTime(url);
                                    reportHttpFactory(data, networkTraceBean);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    GNMSLog.e(TAG,"post:" + s);
                                    NetworkTraceBean networkTraceBean = getHttpTime(url);
                                    reportHttpFactory(data, networkTraceBean);
                                }
                            });
                        }
                    }

                }
            });
        }


    }

    /**
     * Copies task identity and the parsed timings into a report and sends it. The DNS server is
     * read again from Tools.getDns at each report, not taken from DNSIP. With a null or empty
     * trace, only identity, tag and DNS server are sent.
     */
    private void reportHttpFactory(HttpData.DataBean taskData,NetworkTraceBean ntData){

        ReportDataNew reportData = new ReportDataNew();
        if(taskData!=null){
            reportData.setTarget(taskData.getTarget());
            // Timestamps are whole seconds since the epoch.
            reportData.setTimestamp(System.currentTimeMillis()/1000);
            reportData.setVersion(taskData.getVersion());
            reportData.setTask_id(taskData.getId());
        }

        reportData.setTag(GNMS.HTTP);
        reportData.setDns_server(Tools.getDns(context));


        if(ntData!=null&&ntData.getTraceItemList()!=null&&ntData.getTraceItemList().size()>0){
            try{
                Long dns = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_DNS);
                reportData.setDns_lookup_time((dns == null)?0:dns.intValue());
                reportData.setRemote_address(ntData.getIp());

                Long tcp = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TCP_HANDSHAKE);
                Long ssl = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT);
                Long total = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TOTAL);
                Long trans = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_TRANSFER_TIME);
                Long down = ntData.getTraceItemList().get(NetworkTraceBean.TRACE_NAME_DOWNLOAD_TIME);

                // Negative durations are raised to 0 for these five values; for example -1 becomes
                // 0.
                reportData.setTcp_handshake((tcp == null)?0:Math.max(tcp.intValue(),0));
                reportData.setSsl_handshake((ssl == null)?0:Math.max(ssl.intValue(),0));
                reportData.setTransfer_time((trans == null)?0:Math.max(trans.intValue(),0));

                reportData.setDown_time((down == null)?0:Math.max(down.intValue(),0));
                reportData.setTotal_time((total == null)?0:Math.max(total.intValue(),0));

                reportData.setStatus_code(ntData.getStatus());
                reportData.setResponse_size(ntData.getDownloadSize());



            }catch (Exception e){

            }

        }
        report(reportData);
    }

    /**
     * Reads the trace that the request left in the pool under this URL, turns event timestamps
     * into named durations, then removes the entry so the next run of the same URL starts from an
     * empty record. An invalid URL makes HttpUrl.get throw, and a missing pool entry throws on
     * first use; both end in the catch, which returns null.
     */
    private NetworkTraceBean getHttpTime(String url){

        try{
            // OkHttp keys the trace under its normalised URL, e.g. a bare host gains a trailing '/'.
            url = HttpUrl.get(url).toString();
            NetworkTraceBean traceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(url);

            Map<String, Long> eventsTimeMap = traceModel.getNetworkEventsMap();
            Map<String, Long> traceList = traceModel.getTraceItemList();

            traceList.put(NetworkTraceBean.TRACE_NAME_TOTAL, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_DNS, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_CONNECT, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));
            // The TCP handshake is worked out from the secure-connect and connect durations
            // already stored in traceList, not from raw events, so this put must stay after those
            // two.
            traceList.put(NetworkTraceBean.TRACE_NAME_TCP_HANDSHAKE, YZUtils.getEventCostTime(traceList,NetworkTraceBean.TRACE_NAME_SECURE_CONNECT,NetworkTraceBean.TRACE_NAME_CONNECT));
            // Transfer time runs from the start of the request headers to the end of the response
            // headers. Download time runs from the start of the response headers to the end of the
            // body.
            traceList.put(NetworkTraceBean.TRACE_NAME_TRANSFER_TIME, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.REQUEST_HEADERS_START,NetworkTraceBean.RESPONSE_HEADERS_END));
            traceList.put(NetworkTraceBean.TRACE_NAME_DOWNLOAD_TIME, YZUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.RESPONSE_HEADERS_START,NetworkTraceBean.RESPONSE_BODY_END));


            GNMSLog.e(TAG,"post:" + "onRequestFailed" +url + " ALL list: " + IDataPoolHandleImpl.getInstance().getTraceModelMap());
            GNMSLog.e(TAG,"post:" + "onRequestFailed" +url + " DNS time: " + traceList.get(NetworkTraceBean.TRACE_NAME_DNS));
            GNMSLog.e(TAG,"post:" + "onRequestFailed" +url + " ALL time: " + traceList.get(NetworkTraceBean.TRACE_NAME_TOTAL));

            //移除记录
            IDataPoolHandleImpl.getInstance().getTraceModelMap().remove(url);
            return traceModel;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every ping task's trace writes to this one buffer: it is cleared when a trace starts, added
     * to on each update, and read when that trace finishes.
     */
    String traceStr = "";

    /**
     * The ping runs on the ping executor; when it ends the listener either starts a traceroute and
     * reports when that finishes, or reports at once. Without a package count nothing runs, and no
     * report is made.
     */
    private void doPing(final HttpData.DataBean data){
        final ConfigBean configBean = data.getConfig();
        final String target = data.getTarget();

        GNMSLog.e(TAG,"doPing");

        //ping
        if(pingExecutor!= null){
            pingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GNMSLog.e(TAG,"doPingExecutor");
                    final NetPing _netPinger = new NetPing(new NetPing.LDNetPingListener() {
                        @Override
                        public void OnNetPingFinished(String ip,String pingData) {
                            GNMSLog.e(TAG,ip + "   \n" +pingData);

                            //trace
                            if("true".equals(configBean.getEnable_trace())){
                                traceStr = "";
                                // Uses the shared traceroute instance, with this task's listener
                                // set before the trace starts.
                                PingNetTraceRoute _traceRouter = PingNetTraceRoute.getInstance();
                                _traceRouter.initListener(new PingNetTraceRoute.LDNetTraceRouteListener() {
                                    @Override
                                    public void OnNetTraceUpdated(String traceData) {
                                        GNMSLog.e(TAG,traceData);
                                        traceStr = traceStr + traceData;


                                    }

                                    @Override
                                    public void OnNetTraceFinished() {
                                        GNMSLog.e(TAG,"======================= \n" + traceStr );
                                        reportPingFactory(data,ip,pingData,traceStr);
                                    }
                                });
                                _traceRouter.startTraceRoute(target);
                            }else {
                                reportPingFactory(data,ip,pingData,null);
                            }

                        }
                    });


                    //未配置包数量时不执行
                    if(!TextUtils.isEmpty(configBean.getPackage_num())){

                        try {

                            int num = Integer.parseInt(configBean.getPackage_num());
                            // The count is capped at 60 packets.
                            if(num>60){
                                num= 60;
                            }

                            int intervalTime = 1;

                            if(!TextUtils.isEmpty(configBean.getInterval())){

                                intervalTime = Integer.parseInt(configBean.getInterval());
                                // If count times interval exceeds 60 the interval falls back to 1;
                                // for example 20 packets at 5 gives 100, so each packet is sent 1
                                // apart.
                                if(intervalTime*num>60){
                                    intervalTime = 1;
                                }
                            }

                            int packageSize = 64;
                            // Packet size defaults to 64 and is capped at 64.
                            if(!TextUtils.isEmpty(configBean.getPackage_size())){
                                packageSize = Integer.parseInt(configBean.getPackage_size());
                                if(packageSize>64){
                                    packageSize = 64;
                                }
                            }

                            //执行ping
                            _netPinger.exec(target,num + "",intervalTime + "",packageSize + "");
                        }catch (Exception e){

                        }
                    }
                }
            });
        }

    }

    private int dnsTime;
    /**
     * Builds the ping report from the JSON map the pinger returns. An unparsable result still
     * produces a report with target, address and trace but no ping figures.
     */
    private void reportPingFactory(HttpData.DataBean taskData,String ip,String pingData,String traceData){

        Map<String, String> pingMap = null;
        try {
            pingMap = GsonUtils.stringToMap(pingData);
        } catch (Exception e) {
            e.printStackTrace();
            GNMSLog.e(TAG,"reportPingFactory GsonUtils.toMaps 异常");
        }
        ReportDataNew reportData = new ReportDataNew();
        if(taskData!=null){
            reportData.setTarget(taskData.getTarget());
            reportData.setTimestamp(System.currentTimeMillis()/1000);
            reportData.setVersion(taskData.getVersion());
            reportData.setTask_id(taskData.getId());


            // The DNS time and server are sent only when the task config enables DNS with exactly
            // "true"; otherwise 0 and an empty server are sent.
            if(taskData.getConfig()!=null && "true".equals(taskData.getConfig().getEnable_dns())){
                reportData.setDns_lookup_time(dnsTime);
                reportData.setDns_server(DNSIP);
            }else {
                reportData.setDns_lookup_time(0);
                reportData.setDns_server("");
            }


        }

        reportData.setTag(GNMS.PING);
        reportData.setRemote_address(ip);
        reportData.setTrace_res(traceData);


        if(!TextUtils.isEmpty(pingData) && pingMap != null && pingMap.size() != 0){

            reportData.setPing_num(String2int(pingMap.get("packetstransmitted")));
            // Loss is transmitted minus received; for example 10 sent and 8 received gives 2. A
            // missing key counts as 0.
            reportData.setPing_loss(String2int(pingMap.get("packetstransmitted")) - String2int(pingMap.get("received")));
            reportData.setPing_avg(String2int(pingMap.get("avg")));
            reportData.setPing_min(String2int(pingMap.get("min")));
            reportData.setPing_max(String2int(pingMap.get("max")));
            // The med field is filled from the "mdev" entry of the ping result.
            reportData.setPing_med(String2int(pingMap.get("mdev")));
        }

        report(reportData);
    }


    /**
     * Parses as a float and truncates toward zero: "12.9" gives 12 and "-0.5" gives 0. Null or
     * non-numeric text throws, and the catch turns that into 0.
     */
    public int String2int(String num){
        try {
            return (int) Float.parseFloat(num);
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Set by init and returned by isForeign() for other code to read.
     */
    private Boolean isForeign = false;
    public Boolean isForeign(){
        return isForeign;
    }

    /**
     * When isInit is false the data is dropped without any callback, and this includes results
     * from tasks started before a failed re-init.
     */
    public void report(ReportDataNew reportData){
        if(isInit){
            HttpUtils.report(context,reportData, new OnHttpRequestCallback<String>() {
                @Override
                public void onResult(String result, int code) {
                    GNMSLog.e(TAG,result);
                }
            });
        }
    }

    /**
     * Counts the tasks started by the current init toward its limit of ten, and is reset at each
     * init.
     */
    private int taskNum = 0;

    public String getVersion() {
        return version;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    /**
     * ReportHandler calls onTime on each tick. Only tasks whose window holds the current second
     * count down. Each tick takes 60 off the remaining time, and a task runs when that drops to
     * zero or below.
     */
    private void startTimeCheck() {
        ReportHandler.getInstance().startTimeReport(taskData, new ReportHandler.DoTaskByTime() {
            @Override
            public void onTime() {

                GNMSLog.i(TAG,"bingo");
                //对已加入的任务判断时间是否满足，并扣减剩余时间

                if (taskData != null && taskData.size() > 0) {

                    long now = System.currentTimeMillis() / 1000;
                    for (HttpData.DataBean data : taskData) {

                        // A zero interval keeps a task out of the countdown.
                        if (data != null && data.getPlan() != null && data.getPlan().getInterval() != 0) {
                            // Both bounds are strict, so a tick at exactly start_time or end_time
                            // skips the task.
                            if (now > data.getPlan().getStart_time() && now < data.getPlan().getEnd_time()) {


                                // With interval 300 the stored time goes 240, 180, 120, 60, and
                                // the fifth tick gives 0, so the task runs and the time resets to
                                // 300. That makes one run every fifth tick.
                                int leftTime = data.getPlan().getGnms_left_time() - 60;
                                if (leftTime > 0) {
                                    data.getPlan().setGnms_left_time(leftTime);
                                    Log.d(TAG, "onTime: " + leftTime);
                                } else {
                                    // 执行对应的操作，比如执行 ping 操作或者发起 http 请求
                                    if (data.getPlan().getGnms_left_count() > 0) {
                                        // The count drops before doCheck, so ticks spent while
                                        // stopped still use up runs. Once the count is 0, the time
                                        // stays at 60 and the task never runs again.
                                        data.getPlan().setGnms_left_count(data.getPlan().getGnms_left_count() - 1);
                                        data.getPlan().setGnms_left_time(data.getPlan().getInterval());
                                        doCheck(data);
                                    }

                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Resume restarts the shared timer, pause halts it, and destroy stops it. None of the three
     * touches the task list.
     */
    public void onResume(){
        ReportHandler.getInstance().reStartTimeReport();
    }

    public void onPause(){
        ReportHandler.getInstance().pauseTimer();
    }
    public void onDestroy(){
        ReportHandler.getInstance().stopTimer();
    }

    /**
     * While stopped, doCheck returns without running or reporting, for both immediate and timed
     * tasks; pings and requests already started still finish and report. The next init clears the
     * flag.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }


}
