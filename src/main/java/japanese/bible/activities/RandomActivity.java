/*
 * Shows one randomly picked verse as plain text, read straight from the database helper rather
 * than the provider.
 */
package japanese.bible.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import japanese.bible.BaseActivity;

import helpers.DatabaseHelper;

/** One verse at random with its reference. */
public class RandomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        try (Cursor verse = DatabaseHelper.getInstance(this).getRandomVerse()) {
            if (verse.moveToFirst()) {
                // Columns 1, 2, 6 and 3 give, for example, '詩篇 23:1', a blank line, then the text;
                // with no row the view stays empty.
                view.setText(verse.getString(1) + " " + verse.getInt(2) + ":" + verse.getInt(6) + "\n\n" + verse.getString(3));
            }
        }
        setContentView(view);
    }
}
