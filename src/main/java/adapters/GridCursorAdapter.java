/*
 * Builds each grid cell through SimpleCursorAdapter, then stores a ViewHolder as the cell's tag.
 * The holder keeps the view found by the first id of the 'to' array, so later code can reach that
 * TextView without another findViewById. 'to' must therefore name at least one view.
 */
package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

/** A SimpleCursorAdapter whose cells carry a ViewHolder with their text view as tag. */
public class GridCursorAdapter extends SimpleCursorAdapter {

    public static class ViewHolder {
        public TextView textView;
    }

    public GridCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.textView = view.findViewById(mTo[0]);
        view.setTag(holder);
        return view;
    }
}
