/*
 * Lists all books from the provider and opens a tapped book's chapters with 'Main' as the source.
 * Each time the screen starts, it also makes sure the stored daily-verse list holds a verse picked
 * today.
 */
package japanese.bible;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import japanese.bible.activities.ChaptersActivity;
import japanese.bible.data.BibleProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import helpers.DatabaseHelper;

/** The start screen: the books; a tap opens the book's chapters. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = showList(BibleProvider.getInstance().booksUri, null, null, "nombre");
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked row's cursor is already positioned, so column 1 gives the name and the
            // row id gives the book id.
            Cursor book = (Cursor) parent.getItemAtPosition(position);
            Intent i = new Intent(this, ChaptersActivity.class);
            i.putExtra("Book", (int) id);
            i.putExtra("BookName", book.getString(1));
            i.putExtra("jrewksoHakihaz", "Main");
            startActivity(i);
        });
    }

    /** Stores a verse for today unless one is: book id, name, chapter, text, category, id, date, verse. */
    @Override
    protected void onStart() {
        super.onStart();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ArrayList<String> daily = utils.getStringList(context, "dailyVerse");
        // Locale.US keeps ASCII digits under any locale, so dates compare equal. The size check
        // covers the empty first-run list, and a match at index 6 skips the query.
        if (daily.size() > 6 && daily.get(6).equals(today)) return;

        try (Cursor verse = DatabaseHelper.getInstance(this).getRandomVerse()) {
            if (verse.moveToFirst()) {
                daily.clear();
                // Columns 0 to 5 of getRandomVerse land at indexes 0 to 5, today at 6 and the
                // verse number at 7. If no row comes back, the old list stays as it was.
                for (int column = 0; column < 6; column++) daily.add(verse.getString(column));
                daily.add(today);
                daily.add(verse.getString(6));
                utils.putStringList(context, "dailyVerse", daily);
            }
        }
    }
}
