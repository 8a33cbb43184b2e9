package japanese.bible;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/** Counts the runs in "numRun" from 0, so prompts at 2 start from the third, and applies night mode. */
public class AppConfig extends Application {
    private static AppConfig instance;
    public static int counter;

    public static AppConfig getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("numRun", prefs.getInt("numRun", -1) + 1).apply();

        if (prefs.getInt("modType", 1) == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }
}
