/*
 * Lists genre entries in genre_layout rows and opens the category screen through
 * action_genres_to_cat when a row is tapped. bindGenre sets the title and uses the name's first
 * two characters to pick both a background drawable, loaded with Glide, and a type string. The
 * click listener writes that type to the shared type field just before openGenre reads it into the
 * Bundle. A tap therefore sends the tapped row's type, whichever row was bound last.
 */
package app.downloads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.fgenre;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import java.util.List;

import androidx.navigation.Navigation;

import app.data.AppUtils;

public class GenreAdapter extends RecyclerView.Adapter {
    FragmentManager fragmentManager;
    private Context context;
    private List genres;
    /**
     * Shared by all rows: written on every bind and again on every tap, and read only by
     * openGenre.
     */
    private String type;

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView imageView;
        public TextView titleView;

        public GenreViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.genre_title);
            imageView = view.findViewById(R.id.poster_view);
            container = view.findViewById(R.id.genre_container);
        }

    }

    public GenreAdapter(Context context, List genres, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.genres = genres;
    }

    /**
     * cat_id and type travel with the category name; an IllegalArgumentException thrown by
     * navigation is swallowed, so the tap then does nothing.
     */
    private void openGenre(fgenre genre, View view) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", genre.getId());
            // The real genre name is sent only when ConnectivityReceiver.isConnected(context) is true.
            // Otherwise the fixed label "Shows" is sent.
            bundle.putString("category", ConnectivityReceiver.isConnected(context) ? genre.getName() : "Shows");
            bundle.putString("type", type);
            Navigation.findNavController(view).navigate(R.id.action_genres_to_cat, bundle);
        } catch (IllegalArgumentException unused) {
        }
    }

    public void bindGenre(GenreViewHolder genreViewHolder, int position) {
        String genreType;
        final fgenre genre = (fgenre) genres.get(position);
        genreViewHolder.titleView.setText(genre.getName());
        // Only a case-sensitive "Vj" prefix counts: "Vj Hits" gives "vj" with round_bg, while "VJ
        // Hits" or a one-letter name such as "V" gives "g" with gener_bg; names shorter than two
        // characters are compared whole, so substring cannot throw.
        if ((genre.getName().length() < 2 ? genre.getName() : genre.getName().substring(0, 2)).equals("Vj")) {
            genreType = "vj";
            // Glide is started only while AppUtils.isContextAlive reports true; otherwise the
            // image view keeps whatever it showed before.
            if (AppUtils.isContextAlive(this.context)) {
                com.bumptech.glide.Glide.with(this.context).load(R.drawable.round_bg).into(genreViewHolder.imageView);
            }
        } else {
            genreType = "g";
            if (AppUtils.isContextAlive(this.context)) {
                com.bumptech.glide.Glide.with(this.context).load(R.drawable.gener_bg).into(genreViewHolder.imageView);
            }
        }
        this.type = genreType;

        genreViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // the clicked genre's own type, not the one of the last bound row
                type = genreType;
                openGenre(genre, view);
            }
        });
    }


    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGenre((GenreViewHolder) viewHolder, position);
    }
}
