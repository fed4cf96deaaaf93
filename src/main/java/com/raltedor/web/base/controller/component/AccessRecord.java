/*
 * Pairs a client IP with the action invoker it asked for and a millisecond timestamp taken when
 * the record is built; AccessWall compares these records to spot one client repeating the same
 * action.
 */
package com.raltedor.web.base.controller.component;

import com.raltedor.web.base.controller.ActionInvoker;

import java.util.Date;

/**
 * Used to hold the information of a access.It also provide the
 * mechanism to avoid repeating access in a short time.
 */
public class AccessRecord {
    private String ip;
    private ActionInvoker actionInvoker;
    // 注意该occurTime不是实际发生的时间，而是进入该对象的时间
    private long occurtime;

    public String getIp() {
        return ip;
    }

    public ActionInvoker getActionInvoker() {
        return actionInvoker;
    }

    public long getOccurtime() {
        return occurtime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setActionInvoker(ActionInvoker actionInvoker) {
        this.actionInvoker = actionInvoker;
    }

    public void setOccurtime(long occurtime) {
        this.occurtime = occurtime;
    }

    /**
     * The timestamp is read from the clock here, so it marks when the record was made, not when
     * the request arrived.
     */
    public AccessRecord(String ip, ActionInvoker actionInvoker) {
        this.ip = ip;
        this.actionInvoker = actionInvoker;
        Date date = new Date();
        occurtime = date.getTime();
    }

    /**
     * Records match when the action ids and the IPs are equal ignoring case; the timestamps are
     * not compared, and a null id or IP on this record throws NullPointerException.
     */
    public boolean equals(AccessRecord another) {
        String thisActionId = actionInvoker.getId();
        String anotherActionId = another.getActionInvoker().getId();
        boolean equalActionId = thisActionId.equalsIgnoreCase(anotherActionId);
        String thisIp = this.ip;
        String anotherIp = another.getIp();
        boolean equalIp = thisIp.equalsIgnoreCase(anotherIp);
        return equalActionId && equalIp;
    }
}
