/*
 * Binds search suggestion rows from a Cursor that has a "suggest_text_1" text column. newView
 * inflates a row and stores a SuggestionViewHolder in its tag, bindView fills the text from the
 * cursor's current row, and getSuggestionText reads the text at a given row index.
 */
package app.downloads;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitra.pro.R;

public class SuggestionCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    public static class SuggestionViewHolder {
        public ImageView thumbnail;
        public TextView textView;

        public SuggestionViewHolder(View itemView) {
            thumbnail = itemView.findViewById(R.id.iv_suggestion);
            textView = itemView.findViewById(R.id.suggestion);
        }
    }


    public SuggestionCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Unlike the base changeCursor, swapCursor does not close the cursor it replaces, so
        // closing old cursors stays with the caller.
        super.swapCursor(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The holder comes from the tag set in newView, so every view bound here must have been created
        // by newView.
        SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();

        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks this column.
        String text = cursor.getString(cursor.getColumnIndexOrThrow("suggest_text_1"));

        holder.textView.setText(text);


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false);

        // Initialize SuggestionViewHolder and set it to the view's tag
        SuggestionViewHolder holder = new SuggestionViewHolder(view);
        view.setTag(holder);

        return view;
    }

    public String getSuggestionText(int position) {
        // Out-of-range positions, including negative ones, return null instead of attempting the
        // move.
        if (position >= 0 && position < getCursor().getCount()) {
            Cursor cursor = getCursor();
            // This moves the adapter's shared cursor, which stays at the requested row afterwards.
            cursor.moveToPosition(position);


            return cursor.getString(cursor.getColumnIndexOrThrow("suggest_text_1"));
        } else {
            return null;
        }
    }
}
