/*
 * Shows movies as thumbnail rows and narrows them by a title search. movies keeps the full set
 * while filteredMovies holds what is displayed; both start as the same list. The Filter builds a
 * subset on its worker thread, and publishResults swaps it in on the main thread and redraws.
 * Thumbnail taps open the player screen through navigation when online, and item taps go to
 * OnMovieClickListener.
 */
package app.downloads;

import images.ImageOptions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;

import com.bumptech.glide.Glide;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import androidx.navigation.Navigation;

public class MovieSearchAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    private List movies;
    /**
     * getItemCount, bindMovie and onItemClick all read this list, so a position refers to the
     * current filter result, not to the full list.
     */
    private List filteredMovies;
    private OnMovieClickListener listener;

    public interface OnMovieClickListener {
        void onMovieClick(Movie movie);
    }

    public MovieSearchAdapter(Context context, List movies, OnMovieClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.movies = movies;
        this.filteredMovies = movies;
    }

    private void openMovie(Movie movie, View v) {
        // Offline, nothing navigates; only the toast appears.
        if (ConnectivityReceiver.isConnected(context)) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("v_id", movie.getId());
                Navigation.findNavController(v).navigate(R.id.video_player_3, bundle);

                // After navigating, the soft keyboard is hidden for whichever view in the activity
                // still has focus; with no focused view there is nothing to hide, and if navigate
                // throws this step is skipped as well.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focusedView = ((Activity) context).getCurrentFocus();
                if (focusedView == null) return;

                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);


            } catch (IllegalArgumentException iae) {

            }

        } else {
            Toast.makeText(context, "Information failed to load .Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void bindMovie(MovieSearchViewHolder holder, int position) {
        Movie movie = (Movie) filteredMovies.get(position);
        holder.titleView.setText("");
        if (movie.getPaid() && !movie.getSubscriber()) holder.paidBadge.setVisibility(View.VISIBLE);
        else holder.paidBadge.setVisibility(View.GONE);
        // Same title rule as the list rows: only category "5" shows "EPS " plus the title with
        // letters, spaces and hyphens removed, so "Ep-7" gives "EPS 7".
        holder.titleView.setText(movie.getCategory_id().equals("5") ? ("EPS " + movie.getTitle().replaceAll("[a-z A-Z-]", "")) : "");
        if (AppUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(movie.getImage())
                    .placeholder(R.drawable.eps_image)
                    .error(R.drawable.eps_image)
                    .transition(ImageOptions.defaultOptions())
                    .into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.eps_image);
        }

        // Set on every bind, replacing the listener a recycled row kept for its earlier movie.
        holder.thumbnail.setOnClickListener(v -> openMovie(movie, v));
    }

    @Override
    public MovieSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        return new MovieSearchViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List result;

                // An empty query restores the full list rather than matching nothing.
                if (charString.isEmpty()) {
                    // This runs on the filter's worker thread, so only publishResults, on the
                    // main thread, sets filteredMovies.
                    result = movies;
                } else {
                    ArrayList filteredList = new ArrayList<>();
                    for (Movie movie : (List<Movie>) movies) {
                        // Matching is a case-insensitive substring test on the title: query "ep"
                        // keeps "Episode 3" and "Deep Sea" but drops "Movie 2".
                        if (movie.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(movie);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result can differ in size from the previous one, so every row is redrawn.
                filteredMovies = (ArrayList<Movie>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return filteredMovies == null ? 0 : filteredMovies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovie((MovieSearchViewHolder) holder, position);
    }


    public class MovieSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbnail, paidBadge;

        public MovieSearchViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.series_episode);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            paidBadge = itemView.findViewById(R.id.paidBadge);
            // Taps on the whole item go to the listener with the filtered entry at getAdapterPosition(); taps on
            // the thumbnail call openMovie instead.
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // getAdapterPosition maps the tapped row to its entry in filteredMovies as displayed
            // at the time of the tap.
            listener.onMovieClick((Movie) filteredMovies.get(getAdapterPosition()));
        }


    }


}
