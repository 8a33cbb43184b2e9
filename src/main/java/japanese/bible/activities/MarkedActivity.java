/*
 * Lists the rows of the provider's highUri query, each with its verse reference above the verse
 * text.
 */
package japanese.bible.activities;

import android.os.Bundle;

import japanese.bible.BaseActivity;
import japanese.bible.data.BibleProvider;

public class MarkedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(BibleProvider.getInstance().highUri, null, null, "ref", "texto");
    }
}
