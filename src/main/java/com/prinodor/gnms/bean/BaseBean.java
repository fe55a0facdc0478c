package com.prinodor.gnms.bean;

/**
 * The collect server's answer to a report: code 0 on success, 999 asks the SDK to stop.
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
