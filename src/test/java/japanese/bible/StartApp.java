/*
 * Builds MainActivity through its full Robolectric lifecycle, then prints its title and column 1
 * of each row in the list shown on its start screen.
 */
package japanese.bible;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not a test: starts the app and prints its start screen (mvn -q test -Dtest=StartApp). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ListView is taken as the first child of the content view, so any other layout makes
        // this cast fail.
        ListView books = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(main.getTitle());
        for (int i = 0; i < books.getCount(); i++) {
            // Each list item is cast to Cursor and read at column index 1.
            System.out.println(((Cursor) books.getItemAtPosition(i)).getString(1));
        }
    }
}
