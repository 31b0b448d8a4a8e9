/*
 * Shows movie posters in movie_layout rows and turns taps into navigation. The type string, which
 * CategoryAdapter fills with its screenType, picks the shows actions when it equals
 * "dash_to_shows" and the dashboard actions otherwise. listMode, which CategoryAdapter fills with
 * the category id, decides whether titles are shown and whether a tap can open the shows_menu
 * popup. bindMovie wires each poster click to onMovieClicked, and a popup choice goes to
 * onMenuItemSelected.
 */
package app.downloads;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import java.util.List;

import androidx.navigation.Navigation;

import app.data.AppUtils;

public class MovieAdapter extends RecyclerView.Adapter {
    private Context context;
    private List movies;
    /**
     * Compared with fixed numbers: 2 or 6 shows titles, and only 6 matches the menuListMode that
     * bindMovie passes.
     */
    private int listMode;
    private String type;

    class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView badgeView;
        public ImageView posterView;
        public TextView titleView;

        public MovieViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.movie_title);
            posterView = itemView.findViewById(R.id.poster_view);
            badgeView = itemView.findViewById(R.id.badge_view);
        }
    }

    public MovieAdapter(Context context, List movies, int listMode, String type) {
        this.context = context;
        this.movies = movies;
        this.listMode = listMode;
        this.type = type;
    }


    /**
     * Returns true for each menu id it handles and false otherwise, telling the popup whether the
     * choice was consumed. watch_now opens the details screen with v_id; play_now opens the
     * download action for locked items or plays directly; download only hides its own menu item.
     */
    private boolean onMenuItemSelected(Movie movie, View view, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.download) {
            if (itemId != R.id.play_now) {
                if (itemId != R.id.watch_now) {
                    return false;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("v_id", movie.getId());
                    if (type.equals("dash_to_shows")) {
                        Navigation.findNavController(view).navigate(R.id.action_shows_to_v_d, bundle);
                    } else {
                        Navigation.findNavController(view).navigate(R.id.action_dash_to_v_d, bundle);
                    }
                } catch (IllegalArgumentException unused) {
                }
                return true;
            }
            // A paid movie the user is not subscribed to goes to the download action with only
            // v_id; this is the same condition that shows the badge in bindMovie.
            if (!movie.getSubscriber() && movie.getPaid()) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("v_id", movie.getId());
                    if (type.equals("dash_to_shows")) {
                        Navigation.findNavController(view).navigate(R.id.action_shows_to_download, bundle);
                    } else {
                        Navigation.findNavController(view).navigate(R.id.action_dash_to_download, bundle);
                    }
                } catch (IllegalArgumentException unused) {
                }
            } else {
                // The player gets only string arguments: video_id is the int id converted, and the
                // title is joined with " by ", so title "Ep 1" and vj "X" give "Ep 1 by X". This
                // navigation uses action_dash_to_play for both screen types and sits outside any
                // try, so an IllegalArgumentException propagates.
                Bundle bundle = new Bundle();
                bundle.putString("video_title", movie.getTitle() + " by " + movie.getVj());
                bundle.putString("cat_id", movie.getCategory_id());
                bundle.putString("video_uri", movie.getPlayingurl());
                bundle.putString("video_id", String.valueOf(movie.getId()));
                bundle.putString("last_dur", movie.getLdur());
                bundle.putString("thumnail", movie.getImage());
                Navigation.findNavController(view).navigate(R.id.action_dash_to_play, bundle);
            }
            return true;
        }
        menuItem.setVisible(false);
        return true;
    }

    /**
     * ConnectivityReceiver.isConnected(context) false opens the played screen with no arguments. Otherwise
     * the popup appears only when menuListMode equals listMode, the title contains the word "EPS" and type is
     * not "dash_to_shows". All other cases open the details screen.
     */
    private void onMovieClicked(int menuListMode, Movie movie, MovieViewHolder movieViewHolder, View view) {
        // Offline navigation passes a null Bundle and is not inside a try block.
        if (!ConnectivityReceiver.isConnected(context)) {
            if (type.equals("dash_to_shows")) {
                Navigation.findNavController(view).navigate(R.id.action_shows_to_played, null);
            } else {
                Navigation.findNavController(view).navigate(R.id.action_dash_to_played, null);
            }
        } else if (listMode != menuListMode || !AppUtils.containsWord(movie.getTitle(), "EPS") || type.equals("dash_to_shows")) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("v_id", movie.getId());
                if (type.equals("dash_to_shows")) {
                    Navigation.findNavController(view).navigate(R.id.action_shows_to_v_d, bundle);
                } else {
                    Navigation.findNavController(view).navigate(R.id.action_dash_to_v_d, bundle);
                }
            } catch (IllegalArgumentException unused) {
            }
        } else {
            // Example: listMode 6, type "dash", online and title "Drama EPS 2" reaches this popup;
            // the same movie under type "dash_to_shows" or under listMode 2 opens the details
            // screen instead.
            PopupMenu popupMenu = new PopupMenu(movieViewHolder.posterView.getContext(), view);

            // movie and view are captured, so the chosen item acts on the movie and anchor view of
            // this tap.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    return onMenuItemSelected(movie, view, menuItem);
                }
            });
            popupMenu.inflate(R.menu.shows_menu);
            popupMenu.show();
        }
    }

    public void bindMovie(MovieViewHolder movieViewHolder, int position) {
        final Movie movie = (Movie) movies.get(position);
        // Both branches set visibility, so a recycled row never keeps a stale badge.
        if (movie.getPaid() && !movie.getSubscriber()) {
            movieViewHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            movieViewHolder.badgeView.setVisibility(View.GONE);
        }
        // listMode is fixed for each adapter, so either every row sets its title or none does.
        if (listMode == 2 || listMode == 6) {
            movieViewHolder.titleView.setText(movie.getTitle());
        }

        movieViewHolder.posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onMovieClicked(6, movie, movieViewHolder, view);
            }
        });


        // Glide loads the image URL with splash_logo as placeholder and error image and a
        // cross-fade; when the context is not alive the logo is set directly, so the row does not
        // keep an old poster.
        if (AppUtils.isContextAlive(context)) {
            com.bumptech.glide.Glide.with(context).load(movie.getImage()).placeholder(R.drawable.splash_logo).error(R.drawable.splash_logo).transition(DrawableTransitionOptions.withCrossFade()).into(movieViewHolder.posterView);
        } else {
            movieViewHolder.posterView.setImageResource(R.drawable.splash_logo);
        }
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindMovie((MovieViewHolder) viewHolder, position);
    }
}
