/*
 * Opens bible.db, building it on first creation by running the raw SQL script statement by
 * statement. It answers the app's queries for books, chapters, verses, a random verse and the
 * three saved-verse lists. getInstance shares one helper per process. open() must run before the
 * query methods that use the stored database field, while getRandomVerse gets its own readable
 * handle and works without it.
 */
package helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import japanese.bible.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The Bible text, favourites, notes and highlights, created from res/raw/bible.sql. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;
    private SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot create two helpers; the application context is kept so
     * the shared helper does not hold on to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getResources().openRawResource(R.raw.bible)) {
            String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The script must end each statement with a semicolon directly followed by a newline;
            // whitespace-only pieces, such as what follows the last statement, are skipped.
            for (String statement : sql.split(";\n")) {
                if (!statement.trim().isEmpty()) db.execSQL(statement);
            }
        } catch (IOException e) {
            // An unreadable script aborts database creation with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public Cursor getBooks(int from, int to) {
        return database.rawQuery("SELECT _id, nombre FROM libros WHERE _id BETWEEN ? AND ? ORDER BY _id",
                new String[]{String.valueOf(from), String.valueOf(to)});
    }

    public Cursor getChapters(int book) {
        // The chapter number doubles as _id, which CursorAdapter needs, and DISTINCT turns the
        // verse rows into one row per chapter.
        return database.rawQuery("SELECT DISTINCT capitulo AS _id, capitulo FROM versiculos WHERE libro = ? ORDER BY capitulo",
                new String[]{String.valueOf(book)});
    }

    public Cursor getVerses(int book, int chapter) {
        return database.rawQuery("SELECT _id, versiculo, texto FROM versiculos WHERE libro = ? AND capitulo = ? ORDER BY versiculo",
                new String[]{String.valueOf(book), String.valueOf(chapter)});
    }

    public Cursor getFavorites() {
        return getSaved("favoritos", "v.texto");
    }

    public Cursor getNotes() {
        return getSaved("notas", "t.nota || '\n' || v.texto");
    }

    public Cursor getHighlights() {
        return getSaved("marcados", "v.texto");
    }

    /** The rows of a saved-verse table with the verse reference ("ref") and text ("texto"). */
    private Cursor getSaved(String table, String text) {
        // Both arguments go into the SQL text rather than as bind values, and the three callers
        // pass fixed names. A favourite on verse 16 of John 3 yields the ref 'ヨハネによる福音書 3:16'.
        return database.rawQuery("SELECT t._id, l.nombre || ' ' || v.capitulo || ':' || v.versiculo AS ref, " + text
                + " AS texto FROM " + table + " t JOIN versiculos v ON v._id = t.versiculo_id"
                + " JOIN libros l ON l._id = v.libro ORDER BY t._id", null);
    }

    /** One verse at random: libro, nombre, capitulo, texto, categoria, _id, versiculo. */
    public Cursor getRandomVerse() {
        return getReadableDatabase().rawQuery("SELECT v.libro, l.nombre, v.capitulo, v.texto, v.categoria, v._id, v.versiculo"
                + " FROM versiculos v JOIN libros l ON l._id = v.libro ORDER BY RANDOM() LIMIT 1", null);
    }
}
