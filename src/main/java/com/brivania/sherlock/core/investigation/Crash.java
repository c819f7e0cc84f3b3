package com.brivania.sherlock.core.investigation;

import java.util.Date;
import java.util.Map;

/**
 * One recorded crash: where it happened (class and line of its top frame), why, its stack trace,
 * when, and the app and device info taken at that moment.
 */
public class Crash {

    public final int id;
    public final String place;
    public final String reason;
    public final String stackTrace;
    public final Date date;
    public final Map<String, String> appInfo;

    public Crash(int id, String place, String reason, String stackTrace, Date date, Map<String, String> appInfo) {
        this.id = id;
        this.place = place;
        this.reason = reason;
        this.stackTrace = stackTrace;
        this.date = date;
        this.appInfo = appInfo;
    }
}
