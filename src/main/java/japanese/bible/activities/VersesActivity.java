package japanese.bible.activities;

import android.os.Bundle;

import japanese.bible.BaseActivity;
import japanese.bible.data.BibleProvider;

/** The verses of one chapter. */
public class VersesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int book = getIntent().getIntExtra("Book", 0);
        int chapter = getIntent().getIntExtra("Chap", 0);
        setTitle(getIntent().getStringExtra("BookName") + " " + chapter);
        // The provider reads the chapter from selection and the book from sortOrder.
        showList(BibleProvider.getInstance().versUri, String.valueOf(chapter), String.valueOf(book), "versiculo", "texto");
    }
}
