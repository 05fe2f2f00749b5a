/* Stand-in for the Facebook SDK's app-event logger (an ad/analytics service, not rebuilt): events are kept in memory and sent nowhere. */
package com.facebook.appevents;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    static final List<String> logged = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logged.add(eventName);
    }
}
