/*
 * Base for the app's screens. onCreate fills the shared fields (context, preferences, a Utils and
 * the Analytics instance), so subclasses must call super.onCreate before using them. showList
 * turns a provider query into a full-screen list.
 */
package japanese.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.preference.PreferenceManager;

import java.util.Arrays;

import helpers.Analytics;
import helpers.Utils;

public class BaseActivity extends AppCompatActivity {
    public Context context;
    public SharedPreferences prefs;
    public Utils utils;
    public Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        utils = new Utils();
        analytics = Analytics.getInstance();
    }

    /** Shows a provider query as this screen's list, one or two columns a row. */
    protected ListView showList(Uri uri, String selection, String sortOrder, String... columns) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, sortOrder);
        ListView list = new ListView(this);
        // Arrays.copyOf trims the two row text ids to the column count, so one column fills text1
        // only and two fill text1 and text2. The cursor must include an _id column for the
        // adapter.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor, columns,
                Arrays.copyOf(new int[]{android.R.id.text1, android.R.id.text2}, columns.length), 0));
        setContentView(list);
        return list;
    }
}
