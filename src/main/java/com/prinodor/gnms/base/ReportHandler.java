/*
 * Fires one callback once a minute while a non-empty list of HttpData.DataBean entries is held,
 * using a java.util.Timer whose background thread calls DoTaskByTime.onTime. startTimeReport
 * stores the callback and list and schedules the timer. pauseTimer cancels the timer but keeps the
 * list, so reStartTimeReport can resume; stopTimer also empties the list. getInstance hands out
 * one shared instance, and its fields are read and written without locking.
 */
package com.prinodor.gnms.base;

import com.prinodor.gnms.bean.HttpData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportHandler {
    private static String TAG = "GNMSDK";
    public interface DoTaskByTime{
        void onTime();
    }

    /**
     * Initialization-on-demand holder: the JVM builds mInstance only when getInstance first
     * touches this class, and class initialization makes that single construction thread-safe.
     */
    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }

    public static ReportHandler getInstance() {
        return InstanceImpl.mInstance;
    }
    private Timer mTimer = null;//定时器
    private TimerTask mTimerTask = null;
    private long delay=60*1000;
    private DoTaskByTime doTask;
    private List<HttpData.DataBean> dataList;

    /**
     * stopTimer clears the previously held list, so it must run before dataList is replaced; the
     * same list handed again is kept and only its timer is restarted. A null or empty list leaves
     * no timer running.
     */
    public  void startTimeReport(List<HttpData.DataBean> data,DoTaskByTime doTask){
        this.doTask=doTask;
        if(dataList==data) {
            pauseTimer();
        }else {
            stopTimer();
        }
        dataList=data;
        if(dataList!=null&&!dataList.isEmpty()) {
            startTimer();
            GNMSLog.i(TAG, "Timer start success");
        }else
        {
            GNMSLog.i(TAG,"data is null,Timer report start fail");
        }
    }

    public void reStartTimeReport(){
        pauseTimer();
        if(dataList!=null&&!dataList.isEmpty()) {
            startTimer();
            GNMSLog.i(TAG, "Timer restart success");
        }else
        {
            GNMSLog.i(TAG,"data is null,time Timer restart fail");
        }
    }

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                   doTask.onTime();
                }
            };
        }
        // A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
        // pause and stop null both fields and this method builds fresh ones; the first run comes
        // after delay, then one every 60000 ms.
        if (mTimer != null)
            mTimer.schedule(mTimerTask, delay,60*1000);
    }



    public void pauseTimer() {
        GNMSLog.i(TAG,"Timer pause");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    public void stopTimer() {
        if(dataList!=null) {
            dataList.clear();
        }
        GNMSLog.i(TAG,"Timer stop");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
