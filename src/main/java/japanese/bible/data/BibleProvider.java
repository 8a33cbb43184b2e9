/*
 * Serves the Bible database read-only through content URIs, mapping each path to a DatabaseHelper
 * query. The constructor builds the public URIs and registers one matcher code per path. query
 * matches the code, refreshes bookSplit from resources, opens the database if needed and
 * dispatches; book and chapter numbers arrive as strings in sortOrder and selection. getInstance
 * gives callers such as ChaptersActivity an object for reading URI fields. Insert, update and
 * delete do nothing.
 */
package japanese.bible.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import japanese.bible.AppConfig;
import japanese.bible.R;

import helpers.DatabaseHelper;

public class BibleProvider extends ContentProvider {
    /**
     * Lazily created by getInstance. db is set only in onCreate, so the object that getInstance
     * creates has db null until onCreate runs on it.
     */
    private static BibleProvider instance;
    DatabaseHelper db;

    /**
     * The same authority feeds both the URI strings and the matcher, so every URI built here
     * matches its own code.
     */
    public final String authority = "japanese.bible";
    public final String baseUri = "content://" + authority;

    public final Uri booksUri;
    public final Uri chapsUri;
    public final Uri versUri;
    public final Uri favsUri;
    public final Uri notsUri;
    public final Uri highUri;

    public final Uri booksOldUri;
    public final Uri booksNewUri;

    // Index of the last Old Testament book; later books belong to the New Testament
    public static int bookSplit;

    private final UriMatcher uriMatcher;

    public BibleProvider() {
        booksUri = Uri.parse(baseUri + "/books");
        chapsUri = Uri.parse(baseUri + "/chaps");
        versUri = Uri.parse(baseUri + "/vers");
        favsUri = Uri.parse(baseUri + "/favs");
        notsUri = Uri.parse(baseUri + "/nots");
        highUri = Uri.parse(baseUri + "/high");

        booksOldUri = Uri.parse(baseUri + "/books_old");
        booksNewUri = Uri.parse(baseUri + "/books_new");

        // Paths map to codes 1 to 8. Any unmatched URI yields NO_MATCH and falls to the default
        // branch, which returns null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "books", 1);
        uriMatcher.addURI(authority, "chaps", 2);
        uriMatcher.addURI(authority, "vers", 3);
        uriMatcher.addURI(authority, "favs", 4);
        uriMatcher.addURI(authority, "nots", 5);
        uriMatcher.addURI(authority, "high", 8);

        uriMatcher.addURI(authority, "books_old", 6);
        uriMatcher.addURI(authority, "books_new", 7);

    }

    /**
     * synchronized ensures concurrent first calls create only one instance.
     */
    public static synchronized BibleProvider getInstance() {
        if (instance == null) {
            instance = new BibleProvider();
        }
        return instance;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        db = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);

        // Re-read on every query. If the resource held 38, books_old would call getBooks(0, 38)
        // and books_new getBooks(39, 100).
        bookSplit = Integer.parseInt(AppConfig.getInstance().getString(R.string.veuauuIbiaa));

        if (db != null) {
            if (!db.isOpen()) db.open();
        }

        if (db != null) {
            switch (uriType) {
                case 1:
                    return db.getBooks(0, 100);
                case 2:
                    // For "chaps", sortOrder carries the book id as a decimal string. A null or
                    // non-numeric value makes parseInt throw.
                    int bookId = Integer.parseInt(sortOrder);
                    return db.getChapters(bookId);
                case 3:
                    // For "vers", sortOrder carries the book number and selection the chapter
                    // number, both as decimal strings.
                    int bookNum = Integer.parseInt(sortOrder);
                    int chapter = Integer.parseInt(selection);
                    return db.getVerses(bookNum, chapter);
                case 4:
                    return db.getFavorites();
                case 5:
                    return db.getNotes();
                case 6:
                    return db.getBooks(0, bookSplit);
                case 7:
                    return db.getBooks(bookSplit + 1, 100);
                case 8:
                    return db.getHighlights();
                default:
                    return null;
            }
        }
        // Without a database helper, every query returns null.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
