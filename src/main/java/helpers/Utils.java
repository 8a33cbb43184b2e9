/*
 * Groups small helpers the screens call with a Context: default shared preferences, the rate
 * prompt and store link, a pinned launcher shortcut, feature links, the daily-verse dialog and the
 * font scale. Every preference access goes through prefs(), so all keys live in the one default
 * file. No state is held apart from two constants.
 */
package helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import japanese.bible.MainActivity;
import japanese.bible.R;
import japanese.bible.activities.ChaptersActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Preferences, dialogs, shortcuts and links shared by the screens. */
public class Utils {
    /**
     * The version written under 'ShorcutInstalled' when a shortcut is pinned, and returned by
     * getShortcutVersion.
     */
    private static final int SHORTCUT_VERSION = 1;
    // Separates the items of a list stored as one preference string.
    private static final String SEPARATOR = "\u001f";

    private SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Keeps the screen on while reading. */
    public void setupWindow(Context context, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public String getLastChapter(Context context, String bookName) {
        // Keyed per book name, e.g. 'last創世記'; null until a chapter of that book is stored.
        return prefs(context).getString("last" + bookName, null);
    }

    public boolean isDialogPending(Context context) {
        return prefs(context).getBoolean("dialogPending", false);
    }

    public void setDialogPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean("dialogPending", pending).apply();
    }

    /** Asks for a rating; the dialog stays pending until it is answered. */
    public Dialog showRateDialog(final Context context, String source) {
        // Set before showing, so a prompt left unanswered, for instance by backing out, still
        // counts as pending; only the two buttons clear it.
        setDialogPending(context, true);
        return new AlertDialog.Builder(context)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (d, which) -> {
                    setDialogPending(context, false);
                    rateApp(context);
                })
                .setNegativeButton(R.string.later, (d, which) -> setDialogPending(context, false))
                .show();
    }

    /** Opens this app's store page and records that the user was sent there. */
    public void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        // Written after startActivity, so the flag is not stored if starting the store page
        // throws.
        prefs(context).edit().putInt("rateMeCall", 1).apply();
    }

    public int getShortcutVersion(Context context) {
        return SHORTCUT_VERSION;
    }

    public boolean canInstallShortcut(Context context) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // False when the service is absent or the launcher cannot pin shortcuts. installShortcut
        // looks up the manager without a null check, so it relies on this having returned true.
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    /** Asks the launcher to pin a shortcut to the start screen, and records its version. */
    public void installShortcut(Context context) {
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN);
        // The fixed id 'main' makes repeated requests describe the same shortcut, which opens
        // MainActivity with ACTION_MAIN.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "main")
                .setShortLabel(context.getString(R.string.app_name))
                .setIntent(intent)
                .build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
        prefs(context).edit().putInt("ShorcutInstalled", SHORTCUT_VERSION).apply();
    }

    /** The URL of a feature: "str" the store, "vid" the videos. */
    private String featureUrl(Context context, String feature) {
        // Any name other than 'str' selects the video URL.
        return context.getString(feature.equals("str") ? R.string.store_url : R.string.video_url);
    }

    public boolean isFeatureEnabled(Context context, String feature) {
        // A feature counts as enabled only when its URL resource is not empty.
        return !featureUrl(context, feature).isEmpty();
    }

    public void openFeature(Context context, String feature) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureUrl(context, feature))));
    }

    public ArrayList<String> getStringList(Context context, String key) {
        // An unset key reads as an empty string, which TextUtils.split turns into an empty list;
        // the result is a new mutable list the caller may change.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs(context).getString(key, ""), SEPARATOR)));
    }

    public void putStringList(Context context, String key, ArrayList<String> list) {
        // Items are joined with SEPARATOR, so an item that contains that character would come back
        // as two.
        prefs(context).edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
    }

    /** Shows the verse of the day; reading it opens its book's chapters, marked as "Daily". */
    public void showDailyVerse(final Context context, final String source, final int bookId, final String bookName,
                               String verseText, String category, final int id, int chapter, int verse) {
        // The message is the text, a blank line and the reference, e.g. '詩篇 23:1'; the only button
        // is the read button.
        new AlertDialog.Builder(context)
                .setTitle(category)
                .setMessage(verseText + "\n\n" + bookName + " " + chapter + ":" + verse)
                .setPositiveButton(R.string.read, (d, which) -> {
                    // The extras match those used to open a book from the start screen, plus
                    // 'Daily' with the verse id and the caller's source under 'jrewksoHakihaz'.
                    Intent i = new Intent(context, ChaptersActivity.class);
                    i.putExtra("Book", bookId);
                    i.putExtra("BookName", bookName);
                    i.putExtra("Daily", id);
                    i.putExtra("jrewksoHakihaz", source);
                    context.startActivity(i);
                })
                .show();
    }

    public void setFontScale(Context context, Configuration configuration, float scale) {
        // Mutates the given configuration and pushes it into the resources, so views inflated
        // afterwards use the new scale.
        configuration.fontScale = scale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
