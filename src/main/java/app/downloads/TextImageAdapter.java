/*
 * Supplies list rows that pair a label with an icon taken from two parallel arrays indexed by row
 * position.
 */
package app.downloads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitra.pro.R;

public class TextImageAdapter extends ArrayAdapter {
    private final Activity activity;
    private final String[] texts;
    private final Integer[] icons;

    public TextImageAdapter(Activity activity, String[] texts, Integer[] icons) {
        // The base adapter receives texts, so the row count is texts.length and icons needs at
        // least that many entries.
        super(activity, R.layout.custom_menu_item, texts);
        this.activity = activity;
        this.texts = texts;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and the view passed in is not reused.
        view = inflater.inflate(R.layout.custom_menu_item, null, true);
        TextView txtTitle = view.findViewById(R.id.title);
        ImageView imageView = view.findViewById(R.id.icon);
        txtTitle.setText(texts[position]);

        imageView.setImageResource(icons[position]);

        return view;
    }
}
