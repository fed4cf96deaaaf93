/*
 * Rejects a request when the same IP repeats the same action within a short interval, keeping a
 * per-IP list of records in a concurrent map. Each call to accept appends a record, rejected or
 * not, and compares it only with that IP's latest record. Lists are emptied once they pass a size
 * limit, and reset drops all history for periodic clearing.
 */
package com.raltedor.web.base.controller.component;

import com.raltedor.web.base.controller.ActionInvoker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 出于程序员失控的考虑，不能让他写出让服务器down掉的代码，另外也不能过多限制程序员，所以可以写个类似防火墙的东西，
 * 如果一个用户同一地址,同一主机短期内访问同一个动作，则拒绝它。还需要有机制让它定期复位，
 * 否则动态地址也许要用上一个小时。
 * <p>
 * 实际情况是需要考虑当网速好的情况，程序员写点过度代码在所难免，能跑就行，所以需要判定
 * 访问间隔时间，如果在一定时间内，两次连续同样的请求，才拒绝访问。
 * 访问墙似乎只对同一用户同一电脑连续重复的请求才有效，其他情况不受影响
 */
public class AccessWall {
    // 单位：分钟
    public final static int resetPeriod = 30;
    /**
     * Milliseconds; a repeat at exactly 2000 ms apart still counts as too soon because the check
     * uses <=.
     */
    private final static long interval = 2000L;
    // 当连续超过1000次请求！清空
    private final static long whenClear = 1000L;

    // key为ip
    private Map<String, List<AccessRecord>> map = new ConcurrentHashMap<String, List<AccessRecord>>();

    /**
     * Returns true to let the request through and false to refuse it; callers must pass a non-null
     * invoker whose id is non-null.
     */
    public boolean accept(String ip, ActionInvoker actionInvoker) {
        String id = actionInvoker.getId();
        /* 登陆页面原则不管.这是特定硬代码 */
        if (id.equalsIgnoreCase("700")) {
            return true;
        }

        AccessRecord accessRecord = new AccessRecord(ip, actionInvoker);
        int size = map.size();
        if (size != 0) {
            List<AccessRecord> recordList = map.get(ip);
            if (recordList != null) {
                size = recordList.size();
                // Only the newest record matters, so the earlier entries only count toward the
                // clearing limit.
                AccessRecord lastRecord = recordList.get(size - 1);
                long lastOccurtime = lastRecord.getOccurtime();
                long occurtime = accessRecord.getOccurtime();
                long distance = occurtime - lastOccurtime;
                // 判断两条记录是否一样
                boolean isEqualRecord = accessRecord.equals(lastRecord);
                // Example: a record at 10,000 ms followed by the same IP and action at 11,500 ms
                // gives 1500 <= 2000, so it is refused. Because the refused record is still
                // appended, a further repeat at 12,100 ms is measured from 11,500 and is refused
                // again, so steady retries keep being blocked.
                if (distance <= interval && isEqualRecord) {
                    size = recordList.size();

                    // A list is cleared only after it exceeds 1000 entries and before the append,
                    // so it never holds more than 1001 records.
                    if (size > whenClear) {
                        recordList.clear();
                    }
                    recordList.add(accessRecord);
                    return false;
                } else {
                    if (size > whenClear) {
                        recordList.clear();
                    }
                    recordList.add(accessRecord);
                    return true;
                }
            } else {
                // First request from this IP; the copy-on-write list lets concurrent readers
                // iterate while another request appends.
                recordList = new CopyOnWriteArrayList<AccessRecord>();
                recordList.add(accessRecord);
                map.put(ip, recordList);
                return true;
            }
        } else {
            List<AccessRecord> recordList = new CopyOnWriteArrayList<AccessRecord>();
            recordList.add(accessRecord);
            map.put(ip, recordList);
            return true;
        }
    }

    /**
     * 清空所有访问记录，供定期复位使用。
     */
    public void reset() {
        // Drops every IP's history, so the next request from any client is accepted.
        map.clear();
        System.gc();
    }
}
