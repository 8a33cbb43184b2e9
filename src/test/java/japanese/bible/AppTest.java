/*
 * Robolectric tests that drive the screens, dialogs, preferences and content provider against the
 * app's database, and check the intents, views and stored values they produce. Helpers start a
 * ChaptersActivity and wait for its grid, start any screen by class, and read a list row or a
 * whole provider column as text. The tests share one application and its default preferences
 * through the fields, and several read values another part of the app wrote, such as the run
 * count, the daily-verse list and the last chapter per book.
 */
package japanese.bible;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import billing.Billing;
import helpers.DatabaseHelper;
import helpers.Utils;
import japanese.bible.activities.*;
import japanese.bible.data.*;
import japanese.bible.nutahnnhasn.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final Utils utils = new Utils();
    private final ContentResolver resolver = app.getContentResolver();
    private final BibleProvider uris = BibleProvider.getInstance();
    /**
     * Set by start(String, int) and read by cell(), so cell must follow a start.
     */
    private GridView grid;

    /**
     * Opens Genesis (book 1) with the given source and Daily extras. The grid may still be empty
     * right after setup, so it sleeps and drains the main looper up to 200 times, about two
     * seconds, until rows appear.
     */
    private ChaptersActivity start(String source, int daily) throws InterruptedException {
        Intent intent = new Intent(app, ChaptersActivity.class).putExtra("Book", 1).putExtra("BookName", "創世記")
                .putExtra("jrewksoHakihaz", source).putExtra("Daily", daily);
        ChaptersActivity activity = Robolectric.buildActivity(ChaptersActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.yntugirAomnrn);
        for (int n = 0; n < 200 && grid.getCount() == 0; n++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView cell(int position) {
        // A null convertView makes the adapter build a fresh cell, so its text and color reflect
        // the current data.
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void gridShowsTheChaptersAndMarksTheLastRead() throws Exception {
        // Preset so chapter 1 of Genesis counts as last read before the screen opens.
        prefs.edit().putString("last創世記", "1").apply();
        ChaptersActivity activity = start("Main", 0);
        assertEquals("創世記", ((TextView) activity.getSupportActionBar().getCustomView()).getText());
        assertEquals("1", cell(0).getText());
        // Expects the cell at position 1 in the gaitilHuuozw color and the last-read cell at
        // position 0 in white.
        assertEquals(app.getColor(R.color.gaitilHuuozw), cell(1).getCurrentTextColor());
        assertEquals(Color.WHITE, cell(0).getCurrentTextColor());
        idle();
        assertEquals(0, grid.getSelectedItemPosition());
        // The first Analytics log line must mention the chapters screen.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Chapters"));
    }

    @Test
    public void chapterTapIsRememberedAndOpensTheVerses() throws Exception {
        ChaptersActivity activity = start("Main", 0);
        // Position 1 with id 2 is chapter 2. The tap must store '2' as last read and start
        // VersesActivity with book 1, chapter 2, a ChapQuant of 2 and the book name.
        grid.performItemClick(cell(1), 1, 2);
        assertEquals("2", prefs.getString("last創世記", null));
        Intent verses = shadowOf(activity).getNextStartedActivity();
        assertEquals(VersesActivity.class.getName(), verses.getComponent().getClassName());
        assertEquals("1 2 2 創世記", verses.getIntExtra("Book", 0) + " " + verses.getIntExtra("Chap", 0) + " "
                + verses.getIntExtra("ChapQuant", 0) + " " + verses.getStringExtra("BookName"));
        assertFalse(activity.isFinishing());

        // Opened from 'Chap' with a Daily id of 5, a chapter tap must also finish the screen.
        ChaptersActivity daily = start("Chap", 5);
        grid.performItemClick(cell(0), 0, 1);
        assertTrue(daily.isFinishing());
    }

    @Test
    public void titleTapShowsTheBooksAndAPickOpensOne() throws Exception {
        ChaptersActivity activity = start("Main", 0);
        activity.getSupportActionBar().getCustomView().performClick();
        AlertDialog dialog = (AlertDialog) getLatestDialog();
        // The dialog lists all 66 books with Genesis, at position 0, checked; picking position 42
        // (id 43) must open ヨハネによる福音書.
        assertEquals(66, dialog.getListView().getCount());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 42, 43);
        assertEquals("ヨハネによる福音書", shadowOf(activity).getNextStartedActivity().getStringExtra("BookName"));
    }

    @Test
    public void backFromRememberStartsMain() throws Exception {
        ChaptersActivity activity = start("Remember", 0);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runCountPromptsRateOnEvenRunsElsePinsTheShortcutOnce() throws Exception {
        // A numRun of 4 must bring up the rate dialog, and its positive button sets rateMeCall to
        // 1.
        prefs.edit().putInt("numRun", 4).apply();
        start("Main", 0);
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, prefs.getInt("rateMeCall", 0));

        // A numRun of 3 must show no dialog, and two starts must still leave exactly one pinned
        // shortcut.
        prefs.edit().putInt("numRun", 3).apply();
        ShadowDialog.reset();
        start("Main", 0);
        start("Main", 0);
        assertNull(getLatestDialog());
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void menuItemsStartWhatTheyName() throws Exception {
        ChaptersActivity activity = start("Main", 0);
        // Each pair is a menu id and either the activity it must start or, for intents without a
        // component, the action the intent must carry.
        Object[][] items = {
                {R.id.menu_home, MainActivity.class}, {R.id.menu_fav, FavoritesActivity.class},
                {R.id.menu_notes, NotesActivity.class}, {R.id.menu_high, MarkedActivity.class},
                {R.id.menu_random, RandomActivity.class}, {R.id.menu_settings, SettingsActivity.class},
                {R.id.menu_ads, RemoveAdsActivity.class}, {R.id.menu_more, Intent.ACTION_VIEW},
                {R.id.menu_feedback, Intent.ACTION_CHOOSER}, {R.id.menu_share, Intent.ACTION_CHOOSER},
                {R.id.menu_rateus, Intent.ACTION_VIEW}, {R.id.menu_store, Intent.ACTION_VIEW}, {R.id.menu_video, Intent.ACTION_VIEW}};
        for (Object[] item : items) {
            assertTrue(shadowOf(activity).clickMenuItem((int) item[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Compares the class name when the started intent names a component, and its action
            // otherwise, matching the two kinds of expected value.
            assertEquals(item[1] instanceof Class ? ((Class<?>) item[1]).getName() : item[1],
                    started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
    }

    @Test
    public void dailyShowsTheStoredVerseOnly() throws Exception {
        ChaptersActivity activity = start("Main", 0);
        // With no stored daily-verse list, the menu item must show no dialog.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_daily));
        assertNull(getLatestDialog());

        // Eight items in MainActivity's order: book id, name, chapter, text, category, verse id,
        // date, verse number.
        utils.putStringList(app, "dailyVerse",
                new ArrayList<>(Arrays.asList("19", "詩篇", "23", "主はわたしの牧者", "信頼", "6", "2026-12-16", "1")));
        shadowOf(activity).clickMenuItem(R.id.menu_daily);
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent chapters = shadowOf(activity).getNextStartedActivity();
        // Index 0 must become the Book extra and index 5 the Daily extra.
        assertEquals(19, chapters.getIntExtra("Book", 0));
        assertEquals(6, chapters.getIntExtra("Daily", 0));
    }

    @Test
    public void nightSwitchesTheModeAndKeepsIt() throws Exception {
        shadowOf(start("Main", 0)).clickMenuItem(R.id.menu_night);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, prefs.getInt("modType", 1));
        // The default night mode is static, so it is restored here to keep it from leaking into
        // later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void fontSizeBecomesTheFontScale() throws Exception {
        prefs.edit().putInt("fontSize", 5).apply();
        // A stored fontSize of 5 must become a font scale of 1.5 on the chapters screen.
        assertEquals(1.5f, start("Main", 0).getResources().getConfiguration().fontScale, 0.001f);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass changes the passed intent itself, and setup() takes the screen through to a
        // resumed, visible state.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    private View content(Activity activity) {
        // The first child of the content frame is the view the screen gave to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String row(Activity activity, int position, String column) {
        // A cursor adapter returns its cursor moved to the position, so the column is read by name
        // from that row.
        Cursor row = (Cursor) ((ListView) content(activity)).getItemAtPosition(position);
        return row.getString(row.getColumnIndexOrThrow(column));
    }

    @Test
    public void startScreenListsTheBooksAndOpensTheChapters() {
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = (ListView) content(main);
        assertEquals(66, list.getCount());
        // Position 18 with id 19 must open book 19, 詩篇, with source Main.
        list.performItemClick(null, 18, 19);
        Intent chapters = shadowOf(main).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("19 詩篇 Main", chapters.getIntExtra("Book", 0) + " " + chapters.getStringExtra("BookName")
                + " " + chapters.getStringExtra("jrewksoHakihaz"));
    }

    @Test
    public void theDaysVerseIsStoredOnceADay() {
        start(MainActivity.class, new Intent());
        ArrayList<String> daily = utils.getStringList(app, "dailyVerse");
        // The first start stored today's list; the date at index 6 is kept to compare after a
        // forced refresh.
        String today = daily.get(6);
        // A changed text at index 3 must survive a restart on the same day, showing the list is
        // not rewritten.
        daily.set(3, "kept");
        utils.putStringList(app, "dailyVerse", daily);
        start(MainActivity.class, new Intent());
        assertEquals("kept", utils.getStringList(app, "dailyVerse").get(3));

        // An older date must make the next start pick a new verse and store today again.
        daily.set(6, "2000-01-01");
        utils.putStringList(app, "dailyVerse", daily);
        start(MainActivity.class, new Intent());
        assertEquals(today, utils.getStringList(app, "dailyVerse").get(6));
    }

    @Test
    public void versesScreenShowsTheChapter() {
        VersesActivity verses = start(VersesActivity.class,
                new Intent().putExtra("Book", 43).putExtra("Chap", 3).putExtra("BookName", "ヨハネによる福音書"));
        assertEquals("ヨハネによる福音書 3", verses.getTitle());
        // Chapter 3 of book 43 holds two verses in this database, the first numbered 16.
        assertEquals(2, ((ListView) content(verses)).getCount());
        assertEquals("16", row(verses, 0, "versiculo"));
    }

    @Test
    public void randomShowsAVerseWithItsReference() {
        String text = ((TextView) content(start(RandomActivity.class, new Intent()))).getText().toString();
        // Expects 'name chapter:verse', a blank line, then text without whitespace.
        assertTrue(text, text.matches("\\S+ \\d+:\\d+\n\n\\S+"));
    }

    @Test
    public void removeAdsShowsTheBillingAnswer() {
        ViewGroup layout = (ViewGroup) content(start(RemoveAdsActivity.class, new Intent()));
        // Child 1 is the buy button and child 0 the answer; while unpaid, a tap must show
        // ads_unpaid.
        layout.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.ads_unpaid), ((TextView) layout.getChildAt(0)).getText());

        // Once the product is marked paid, a fresh screen must show ads_paid from the check at
        // creation.
        Billing.setPaidForTest(app.getString(R.string.ttgothuUortaeo));
        layout = (ViewGroup) content(start(RemoveAdsActivity.class, new Intent()));
        assertEquals(app.getString(R.string.ads_paid), ((TextView) layout.getChildAt(0)).getText());
    }

    @Test
    public void settingsShowTheFontSizeAndTheCustomPreference() {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) start(SettingsActivity.class, new Intent())
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        SeekBarPreference fontSize = fragment.findPreference("fontSize");
        // fontSize starts at 0 and about is a CustomPreference. Setting 5 must reach the default
        // preferences under the same key the font-scale test uses.
        assertEquals(0, fontSize.getValue());
        assertTrue(fragment.findPreference("about") instanceof CustomPreference);
        fontSize.setValue(5);
        assertEquals(5, prefs.getInt("fontSize", 0));
    }

    /** One column of a query's rows, joined with "|". */
    private String column(Uri uri, String selection, String sortOrder, String name) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = resolver.query(uri, null, selection, null, sortOrder)) {
            while (c.moveToNext()) out.append(c.isFirst() ? "" : "|").append(c.getString(c.getColumnIndexOrThrow(name)));
        }
        return out.toString();
    }

    @Test
    public void booksAreSplitIntoTheTestamentsAtTheStringsValue() {
        String all = column(uris.booksUri, null, null, "nombre");
        // Expects all 66 names in order, and the old and new URIs must give ids 1 to 39 and 40 to
        // 66.
        assertEquals(66, all.split("\\|").length);
        assertTrue(all.startsWith("創世記|出エジプト記|") && all.endsWith("|ユダの手紙|ヨハネの黙示録"));
        assertTrue(column(uris.booksOldUri, null, null, "_id").matches("1\\|2\\|.*\\|39"));
        assertTrue(column(uris.booksNewUri, null, null, "_id").matches("40\\|41\\|.*\\|66"));
    }

    @Test
    public void chaptersAndVersesOfABook() {
        // The chapters URI takes the book in sortOrder, and the verses URI takes the chapter in
        // selection and the book in sortOrder. With no book, the query must throw
        // NumberFormatException.
        assertEquals("1|3", column(uris.chapsUri, null, "43", "capitulo"));
        assertEquals("16|17", column(uris.versUri, "3", "43", "versiculo"));
        assertThrows(NumberFormatException.class, () -> resolver.query(uris.chapsUri, null, null, null, null));
    }

    @Test
    public void savedVersesAreListedWithTheirReferenceAndShown() {
        // Rows go straight into the three saved tables. The expected refs tie verse 10 to
        // ヨハネによる福音書 3:16 and verse 1 to 創世記 1:1, and the note's text is the note, a newline, then
        // the verse.
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
        db.execSQL("INSERT INTO favoritos (versiculo_id) VALUES (10)");
        db.execSQL("INSERT INTO notas (versiculo_id, nota) VALUES (6, 'メモ')");
        db.execSQL("INSERT INTO marcados (versiculo_id) VALUES (1)");
        assertTrue(column(uris.favsUri, null, null, "ref").contains("ヨハネによる福音書 3:16"));
        assertTrue(column(uris.notsUri, null, null, "texto").startsWith("メモ\n主はわたしの牧者"));
        assertTrue(column(uris.highUri, null, null, "ref").startsWith("創世記 1:1"));
        assertEquals("ヨハネによる福音書 3:16", row(start(FavoritesActivity.class, new Intent()), 0, "ref"));
    }

    @Test
    public void writesAreRefusedAndUnknownUrisGiveNull() {
        // Writes must be refused: insert returns null and delete plus update sum to 0. getType and
        // an unknown path both give null.
        assertNull(resolver.insert(uris.favsUri, null));
        assertEquals(0, resolver.delete(uris.favsUri, null, null) + resolver.update(uris.favsUri, null, null, null));
        assertNull(resolver.getType(uris.booksUri));
        assertNull(resolver.query(Uri.parse("content://japanese.bible/other"), null, null, null, null));
    }
}
