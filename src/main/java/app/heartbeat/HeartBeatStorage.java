/*
 * Keeps the last recorded time per tag in private shared preferences and answers whether a new
 * time falls on a different day from the stored one.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartBeatStorage {

    public static HeartBeatStorage instance;
    public final SharedPreferences prefs;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy z");

    /**
     * Returns true and saves the time when the tag is new or its formatted day (day/month/year
     * plus zone) differs. Returns false and keeps the old time when both times format to the same
     * day: 23:50 and 00:10 on the next day differ, so the result is true. Being synchronized, two
     * callers on one instance cannot both see a tag as new.
     */
    public synchronized boolean recordHeartBeat(String tag, long time) {
        boolean record = true;
        if (this.prefs.contains(tag)) {
            long currentTime = this.prefs.getLong(tag, -1);
            Date lastDate = new Date(currentTime);
            Date newDate = new Date(time);
            if (dateFormat.format(lastDate).equals(dateFormat.format(newDate))) {
                record = false;
            } else {
                this.prefs.edit().putLong(tag, time).apply();
            }
        } else {
            this.prefs.edit().putLong(tag, time).apply();

        }

        return record;
    }

    public HeartBeatStorage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FirebaseAppHeartBeat",
                Context.MODE_PRIVATE);
        this.prefs = prefs;

        SharedPreferences storePrefs = context.getSharedPreferences("FirebaseAppHeartBeatStorage",
                Context.MODE_PRIVATE);
    }
}
