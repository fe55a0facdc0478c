/*
 * Gson fills these fields from the task server's JSON by field name, so each field name must match
 * the key sent, such as start_time. Each DataBean is one probe task, holding its type, target,
 * version and config. Its PlanBean holds the task's schedule. Only interval and the two gnms_left
 * counters have setters, and those are the values changed after parsing.
 */
package com.prinodor.gnms.bean;

import java.util.List;

/**
 * The task server's answer: the list of probe tasks for this game.
 */
public class HttpData {

    /**
     * Null when the answer has no "data" key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String type;
        private String target;
        private String version;
        private ConfigBean config;
        /**
         * config and plan are null when their keys are missing from the task.
         */
        private PlanBean plan;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getVersion() {
            return version;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public PlanBean getPlan() {
            return plan;
        }

        /**
         * once: 0 recurring, 1 run now, 2 once per version. Times are in seconds. The gnms_left
         * fields are not sent by the server; the SDK counts them down.
         */
        public static class PlanBean {

            private int once;
            private int interval;
            private long start_time;
            private long end_time;
            /**
             * These are not in the JSON, so both start at 0 after parsing until the SDK sets them.
             */
            private int gnms_left_time;
            private int gnms_left_count;

            public int getOnce() {
                return once;
            }

            public int getInterval() {
                return interval;
            }

            public void setInterval(int interval) {
                this.interval = interval;
            }

            public long getStart_time() {
                return start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public int getGnms_left_time() {
                return gnms_left_time;
            }

            public void setGnms_left_time(int gnms_left_time) {
                this.gnms_left_time = gnms_left_time;
            }

            public int getGnms_left_count() {
                return gnms_left_count;
            }

            public void setGnms_left_count(int gnms_left_count) {
                this.gnms_left_count = gnms_left_count;
            }
        }
    }
}
