/*
 * A Preference subclass that only forwards its three constructors to the base class, adding no
 * behaviour of its own.
 */
package japanese.bible.data;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class CustomPreference extends Preference {

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context) {
        super(context);
    }

}
