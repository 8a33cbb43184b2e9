package helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be reached here: each call is written to the
 * log under the tag "Analytics".
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logScreen(Activity activity, String screen) {
        Log.i("Analytics", "screen " + screen);
    }

    public void logEvent(Context context, String category, String action, String label) {
        Log.i("Analytics", "event " + category + " / " + action + " / " + label);
    }
}
