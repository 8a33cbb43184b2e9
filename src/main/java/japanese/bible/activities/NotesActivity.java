/*
 * Lists the rows of the provider's notsUri query, each with its verse reference above the note and
 * verse text.
 */
package japanese.bible.activities;

import android.os.Bundle;

import japanese.bible.BaseActivity;
import japanese.bible.data.BibleProvider;

public class NotesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(BibleProvider.getInstance().notsUri, null, null, "ref", "texto");
    }
}
