/*
 * Shows the provider's books in a single-choice dialog and, on a pick, opens ChaptersActivity for
 * that book and closes the dialog. The cursor lives exactly as long as the dialog, because the
 * dismiss listener closes it however the dialog goes away.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import japanese.bible.activities.ChaptersActivity;
import japanese.bible.data.BibleProvider;

/** The list of books, the current one checked; a pick opens that book's chapters. */
public enum BookDialog {
    /**
     * The single enum constant gives one shared instance, so dismiss() called from elsewhere
     * reaches the dialog shown last.
     */
    INSTANCE;

    private Dialog dialog;

    public void show(final Context context, int bookId) {
        final Cursor books = context.getContentResolver().query(BibleProvider.getInstance().booksUri, null, null, null, null);
        // Book ids run from 1 in list order.
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(books, bookId - 1, "nombre", (d, which) -> {
                    // Moving to the picked row first makes column 0 give that book's id and column
                    // 1 its name; for example, position 42 gives the 43rd book.
                    books.moveToPosition(which);
                    Intent i = new Intent(context, ChaptersActivity.class);
                    i.putExtra("Book", books.getInt(0));
                    i.putExtra("BookName", books.getString(1));
                    context.startActivity(i);
                    dismiss();
                })
                .setOnDismissListener(d -> books.close())
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
