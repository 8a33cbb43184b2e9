/*
 * Shows a grid of chapter numbers for one book and opens the verse screen for the chapter the user
 * taps. The launching intent supplies the book id, book name, a daily flag and a source marker.
 * onCreate reads these, starts a loader on the provider's chapters URI and builds the grid
 * adapter. onLoadFinished then fills the grid and records the chapter count, which each tap
 * forwards to VersesActivity. The last chapter read is highlighted and scrolled into view, and
 * each tap saves the new one. The options menu opens other screens, shows the daily verse or
 * toggles night mode, which is saved as modType and applied by recreating the activity.
 */
package japanese.bible.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import japanese.bible.AppConfig;
import japanese.bible.BaseActivity;
import japanese.bible.MainActivity;
import japanese.bible.R;
import japanese.bible.data.BibleProvider;
import japanese.bible.nutahnnhasn.SettingsActivity;

import java.util.ArrayList;

import adapters.GridCursorAdapter;
import dialogs.BookDialog;

public class ChaptersActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Read from the "Book" extra. It is passed to the provider as the sort-order argument and
     * forwarded to VersesActivity and BookDialog.
     */
    public Integer bookId;
    public String bookName;
    /**
     * Compared as text with each cell's number in getView and parsed as an int for the initial
     * scroll, so when non-null it must hold a plain chapter number.
     */
    String lastChapter;
    private GridCursorAdapter adapter;
    private GridView gridView;
    private TextView selectedView;

    private TextView titleView;

    private GridCursorAdapter.ViewHolder holder;

    /**
     * Set only in onLoadFinished and null until the cursor arrives. It is sent to VersesActivity
     * as "ChapQuant".
     */
    public Integer chapterCount;

    /**
     * getInt returns 0 when the "Daily" extra is absent. Any nonzero value makes a chapter tap
     * finish this screen before the verse screen opens.
     */
    public Integer daily;
    /**
     * Marker from the "jrewksoHakihaz" extra. "Main" clears a pending dialog flag in onCreate, and
     * "Remember" makes back navigation reopen MainActivity.
     */
    private String source;

    /**
     * modType is 1 or 2, read from prefs with 1 as the default. 2 changes the night menu title,
     * and the night item toggles it.
     */
    private int modType, fontSize;
    /**
     * Becomes true once the title has opened BookDialog, so onStop and onDestroy dismiss that
     * dialog only after it has been shown.
     */
    private boolean adShown;

    Dialog dialog;

    /**
     * The adapter binds the cursor column "capitulo" to the view id in toIds. The click handler
     * reads the chapter number back from that same id.
     */
    String[] fromColumns = {
            "capitulo",
    };

    int[] toIds = {
            R.id.xnzheeYdaikdi,
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = BibleProvider.getInstance().chapsUri;
        return new CursorLoader(this, uri, null, null, null, String.valueOf(bookId));
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this screen. A "Remember" source then starts MainActivity
        // with the same marker so that screen knows where the user came from.
        super.onBackPressed();

        if (source != null) {
            if (source.equals("Remember")) {
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("jrewksoHakihaz", "Remember");
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mukou_xeuoeuo);

        utils.setupWindow(context, getWindow());

        AppConfig.counter = 0;

        ActionBar actionBar = getSupportActionBar();

        if (analytics != null) analytics.logScreen(this, "Chapters");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is missing.
            bookId = extras.getInt("Book");
            bookName = extras.getString("BookName");

            daily = extras.getInt("Daily");

            source = extras.getString("jrewksoHakihaz");

            // forceLoad starts the query at once instead of waiting for onStartLoading. The cursor
            // reaches the grid in onLoadFinished.
            LoaderManager.getInstance(this).initLoader(112, null, this).forceLoad();

            lastChapter = utils.getLastChapter(context, bookName);

            modType = prefs.getInt("modType", 1);
            // The default font size comes from a string resource, so that resource must hold an
            // integer string or parseInt throws.
            fontSize = prefs.getInt("fontSize", Integer.parseInt(context.getString(R.string.hetkiasuOensbu)));

            int ShorcutInstalled = prefs.getInt("ShorcutInstalled", 0);
            int numRun = prefs.getInt("numRun", 0);
            int rateMeCall = prefs.getInt("rateMeCall", 0);

            if (source != null) {
                if (source.equals("Main")) {
                    if (utils.isDialogPending(context)) utils.setDialogPending(context, false);
                }
            }

            // Worked example: numRun 4 with rateMeCall 0 shows the rate dialog. numRun 3, or a
            // nonzero rateMeCall, falls through to the shortcut check, which installs the shortcut
            // only when the stored version differs from the current one and installation is
            // possible. Below 2 runs, neither happens.
            if (numRun >= 2) {
                if (numRun % 2 == 0 && rateMeCall == 0) {
                    // Kept in a field so onDestroy can dismiss it and the window is not left
                    // attached to a destroyed activity.
                    dialog = utils.showRateDialog(context, "dial");
                } else if (ShorcutInstalled != utils.getShortcutVersion(context)) {
                    if (utils.canInstallShortcut(context)) utils.installShortcut(context);
                }
            }

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                // The custom action bar view replaces the standard title with the book name, and
                // taps on it are handled below.
                View customView = LayoutInflater.from(this).inflate(R.layout.toyreok_eiaot, null);
                titleView = customView.findViewById(R.id.pituuaiUuonz);
                actionBar.setCustomView(customView);
                actionBar.setDisplayShowCustomEnabled(true);

                if (titleView != null) titleView.setText(bookName);

            }

            gridView = findViewById(R.id.yntugirAomnrn);
            // Single choice mode lets setItemChecked in getView mark exactly one cell as the
            // last-read chapter.
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            adapter = new GridCursorAdapter(
                    this, R.layout.aawno_aiwnage,
                    null, fromColumns, toIds, GridCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    // The tag is set inside GridCursorAdapter. If it is null the cell is returned
                    // without styling.
                    holder = (GridCursorAdapter.ViewHolder) v.getTag();

                    if (holder != null) {
                        TextView vers = holder.textView;

                        // Highlight the chapter that was read last in this book
                        if (vers.getText().toString().equals(lastChapter)) {
                            gridView.setItemChecked(position, true);
                            vers.setBackground(ContextCompat.getDrawable(context, R.drawable.nooawd_unnro));
                            vers.setTextColor(getResources().getColor(android.R.color.white));
                        } else {
                            vers.setBackground(ContextCompat.getDrawable(context, R.drawable.ogstzo_nraneze));
                            vers.setTextColor(getResources().getColor(R.color.gaitilHuuozw));
                        }
                    }

                    return v;
                }
            };
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chapter number comes from the cell's text, not from the cursor, so that
                    // text must parse as an integer.
                    selectedView = view.findViewById(R.id.xnzheeYdaikdi);
                    Integer chapter = Integer.valueOf(selectedView.getText().toString());
                    view.setSelected(true);
                    selectedView.setBackgroundResource(R.drawable.sadaaia_atutiou);
                    selectedView.setTextColor(getResources().getColor(android.R.color.white));

                    // The tapped chapter is saved under "last" + bookName with apply(), which
                    // writes it in the background before the verse screen starts.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last" + bookName, String.valueOf(chapter));
                    editor.apply();

                    Intent i = new Intent(ChaptersActivity.this, VersesActivity.class);
                    i.putExtra("Book", bookId);
                    i.putExtra("Chap", chapter);
                    i.putExtra("ChapQuant", chapterCount);
                    i.putExtra("BookName", bookName);
                    i.putExtra("jrewksoHakihaz", "Chap");
                    // With a nonzero daily flag this screen finishes first, so back from the verse
                    // screen does not return to it.
                    if (daily != 0) finish();
                    startActivity(i);
                }
            });
        }

        // titleView stays null when there is no action bar, and then no book dialog can be opened.
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDialog.INSTANCE.show(context, bookId);
                    adShown = true;
                }
            });
        }

        // The selection is posted so it runs after the grid has laid out. Chapter 1 maps to
        // position 0, chapter 12 to position 11.
        if (lastChapter != null) {
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.setSelection(Integer.parseInt(lastChapter) - 1);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu shows the home item always, hides the store and video items when their features
        // are disabled, and renames the night item when dark mode (modType 2) is active.
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.noianun_anama, menu);

        MenuItem night = menu.findItem(R.id.menu_night);
        MenuItem home = menu.findItem(R.id.menu_home);
        MenuItem store = menu.findItem(R.id.menu_store);
        MenuItem video = menu.findItem(R.id.menu_video);

        home.setVisible(true);

        if (!utils.isFeatureEnabled(context, "str")) store.setVisible(false);
        if (!utils.isFeatureEnabled(context, "vid")) video.setVisible(false);

        if (modType == 2) {
            night.setTitle(getResources().getString(R.string.piisiznaKauot));
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown clears the adapter's cursor, detaches the adapter, drops the cached holder and
        // dismisses any book or rate dialog that is still open.
        if (adapter != null) adapter.swapCursor(null);
        if (gridView != null) gridView.setAdapter(null);
        holder = null;
        if (adShown) BookDialog.INSTANCE.dismiss();
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        if (item.getItemId() == R.id.menu_home) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Home");
            i = new Intent(ChaptersActivity.this, MainActivity.class);

        } else if (item.getItemId() == R.id.menu_fav) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Favorites");
            i = new Intent(ChaptersActivity.this, FavoritesActivity.class);

        } else if (item.getItemId() == R.id.menu_notes) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Notes");
            i = new Intent(ChaptersActivity.this, NotesActivity.class);

        } else if (item.getItemId() == R.id.menu_high) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Marked");
            i = new Intent(ChaptersActivity.this, MarkedActivity.class);

        } else if (item.getItemId() == R.id.menu_daily) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Daily");

            // The stored daily verse is a string list. Its entries are read by position: 0 book
            // id, 1 book name, 2 chapter, 3 text, 4 category, 5 id, 7 verse number. An empty list
            // does nothing.
            ArrayList<String> daily = utils.getStringList(context, "dailyVerse");
            if (daily.size() > 0) {
                int bookId = Integer.parseInt(daily.get(0));
                String bName = daily.get(1);
                int chapter = Integer.parseInt(daily.get(2));
                String verseText = daily.get(3);
                String category = daily.get(4);
                int id = Integer.parseInt(daily.get(5));
                int verse = Integer.parseInt(daily.get(7));

                utils.showDailyVerse(context, "Chap", bookId, bName, verseText, category, id, chapter, verse);
            }

            return true;

        } else if (item.getItemId() == R.id.menu_random) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Random");
            i = new Intent(ChaptersActivity.this, RandomActivity.class);
            i.putExtra("jrewksoHakihaz", "Random");

        } else if (item.getItemId() == R.id.menu_night) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Night");
            // Any value other than 1 switches to day mode (1); 1 switches to night mode (2).
            if (modType != 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = 1;
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                modType = 2;
            }

            // The new mode is saved before recreate so the rebuilt activity reads the same modType
            // from prefs.
            prefs.edit().putInt("modType", modType).apply();

            if (!isFinishing()) recreate();

            return true;

        } else if (item.getItemId() == R.id.menu_rateus) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Rate Us");
            utils.rateApp(context);

            return true;

        } else if (item.getItemId() == R.id.menu_more) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "More apps");
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getResources().getString(R.string.dirteeEaenk)));

        } else if (item.getItemId() == R.id.menu_feedback) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Feedback");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.rtouornNakedha)}); //Email
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.booknssnOteani) + ": " + getPackageName());
            sendIntent.setType("message/rfc822");
            i = Intent.createChooser(sendIntent, getResources().getString(R.string.landrkNmioosy));

        } else if (item.getItemId() == R.id.menu_settings) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Settings");
            i = new Intent(ChaptersActivity.this, SettingsActivity.class);

        } else if (item.getItemId() == R.id.menu_ads) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Remove ads");

            String adUnit = context.getResources().getString(R.string.haiiatkTeiiaur);
            String adRemoveUnit = context.getResources().getString(R.string.ttgothuUortaeo);

            // Unless both ad unit strings are non-empty, the item is consumed without opening
            // RemoveAdsActivity.
            if (adUnit.equals("") || adRemoveUnit.equals("")) {
                return true;
            } else {
                i = new Intent(ChaptersActivity.this, RemoveAdsActivity.class);
            }
        } else if (item.getItemId() == R.id.menu_share) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Share app");

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.aehearsuDdtek));
            // The shared text ends with a Play Store details link built from this app's package
            // name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.zaaiieoUsobhs) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            i = Intent.createChooser(sendIntent, getResources().getString(R.string.ntuurqKhiou));

        } else if (item.getItemId() == R.id.menu_store) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Store");
            utils.openFeature(context, "str");

            return true;

        } else if (item.getItemId() == R.id.menu_video) {
            if (analytics != null) analytics.logEvent(context, "Chapter menu", "Click", "Video");
            utils.openFeature(context, "vid");

            return true;

        } else if (item.getItemId() == android.R.id.home) {
            // The up button takes the same path as back, including the "Remember" redirect, and
            // then lets the base class handle the item.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }

        startActivity(i);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        // On each return from the stopped state, the screen finishes and restarts from its
        // original intent. This rebuilds it so it reloads the last chapter, font size and mode
        // from storage.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onResume() {
        // The font scale is applied on every resume, so the fontSize read in onCreate affects the
        // whole screen.
        super.onResume();
        // The font size setting becomes the fractional part of the scale, e.g. 5 gives 1.5
        String customFont = "1." + fontSize + "f";
        utils.setFontScale(this, getResources().getConfiguration(), Float.parseFloat(customFont));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The book dialog is dismissed as soon as the screen stops, not only when it is destroyed.
        if (adShown) BookDialog.INSTANCE.dismiss();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            if (!data.isClosed()) {
                adapter.swapCursor(data);
                chapterCount = data.getCount();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            Cursor cursor = adapter.swapCursor(null);
            if (cursor != null) cursor.close();
        }
    }

}
