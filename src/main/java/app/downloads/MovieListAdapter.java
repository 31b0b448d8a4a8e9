/*
 * Shows a paged list of movies as thumbnail rows, with an optional spinner row at the end while
 * more items load. showLoading appends a blank Movie and sets loadingShown, getItemViewType
 * reports the last row as type 0 while that flag holds, onCreateViewHolder turns type 0 into a
 * LoadingViewHolder and type 1 into a MovieListViewHolder, and removeLoading pops that row again.
 * The movies list is the caller's own list and is changed in place. A thumbnail tap either starts
 * a separate player activity when an Episodes dialog is open, or navigates to a player
 * destination.
 */
package app.downloads;

import images.ImageOptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.cyvitra.pro.MunoPlayer;
import com.cyvitra.pro.R;
import com.cyvitra.pro.dialogs.Episodes;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import java.util.List;

import playback.PlaybackCallback;

import androidx.navigation.Navigation;

public class MovieListAdapter extends RecyclerView.Adapter {
    /**
     * Mutated in place by appendMovies, showLoading and removeLoading; it holds the blank Movie
     * while loadingShown is true.
     */
    private List movies;
    private Context context;
    /**
     * Called at most once: playMovie sets it to null after the first call.
     */
    private PlaybackCallback finishListener;
    FragmentManager fragmentManager;
    /**
     * True between showLoading and removeLoading; while set, the last list entry is the spinner
     * row, not a real movie.
     */
    private boolean loadingShown = false;

    public MovieListAdapter(Context context, List movies, FragmentManager fragmentManager,PlaybackCallback finishListener) {
        this.movies = movies;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.finishListener = finishListener;
    }


    public void appendMovies(List moviesToAppend){
        // New items go after the current last entry; calling removeLoading first keeps the spinner
        // row at the end, where getItemViewType and removeLoading look for it.
        this.movies.addAll(moviesToAppend);
        notifyDataSetChanged();
    }

    public void showLoading(){
        loadingShown = true;
        // An empty Movie fills the spinner row so getItemCount includes it; its position gets view
        // type 0, so it is never bound as a movie.
        movies.add(new Movie());
        notifyItemInserted(movies.size()-1);
    }

    Movie getMovie(int position){
            return ((Movie)movies.get(position));
    }

    public void bindItem(BaseViewHolder holder,int position){
        holder.bind(position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
         // getItemViewType only returns 0 or 1, so the null default is not reached.
         switch (viewType){
            case 0:
              viewHolder= new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view,parent,false));
              break;
            case 1:
              viewHolder = new MovieListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
              break;
        }return viewHolder;
    }

    /**
     * Removes the loading row that showLoading added. With none shown (a page that already
     * dropped its footer), nothing is removed.
     */
    public void removeLoading(){
        if (!loadingShown) return;
        // Cleared before removing, so a second call stops at the guard instead of removing a real
        // movie.
        loadingShown = false;
        int lastIndex = movies.size()-1;
        Movie lastItem  = getMovie(lastIndex);
        if (lastItem!=null){
            movies.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, the last row is the loading indicator (type 0)
        return loadingShown && position == movies.size() - 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder,position);
    }


    public class MovieListViewHolder extends BaseViewHolder  {

        public TextView titleView;
        public ImageView thumbnail , paidBadge;

        MovieListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.series_episode);
            thumbnail = view.findViewById(R.id.thumbnail);
            paidBadge = view.findViewById(R.id.paidBadge);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            Movie movie = (Movie) movies.get(position);
            if (movie.getPaid() && !movie.getSubscriber())paidBadge.setVisibility(View.VISIBLE);
            else paidBadge.setVisibility(View.GONE);
            // Only category "5" gets a label: letters, spaces and hyphens are stripped from the
            // title, so "Episode 12" becomes "EPS 12"; every other category shows an empty title.
            titleView.setText(movie.getCategory_id().equals("5") ? ("EPS " + movie.getTitle().replaceAll("[a-z A-Z-]","")) : "");
            // When the context is no longer alive Glide is skipped and the row shows the default
            // episode image directly.
            if (AppUtils.isContextAlive(context)){
                Glide.with(context)
                        .load(movie.getImage())
                        .placeholder(R.drawable.eps_image)
                        .error(R.drawable.eps_image)
                        .transition(ImageOptions.defaultOptions())
                        .into(thumbnail);
            }else {
                thumbnail.setImageResource(R.drawable.eps_image);
            }

            thumbnail.setOnClickListener(v -> playMovie(movie, v));
        }

        @Override
        protected void clear() {

        }

        private void playMovie(Movie movie, View v) {
            // Whether a fragment tagged "Episodes" exists picks the path: with it, playback starts
            // in a separate player activity; without it, the nav graph's player destination opens
            // with the movie id under "v_id".
            Fragment fragment = fragmentManager.findFragmentByTag("Episodes");
            if (fragment!=null){
                // Paid movies for non-subscribers stop here with a toast and nothing else happens.
                if (!movie.getSubscriber() && movie.getPaid())
                    Toast.makeText(context, "Upgrade your account to proceed", Toast.LENGTH_SHORT).show();
                else {
                    ((Episodes)fragment).dismissDialog();
                    ((Activity)context).finish();
                    // Nulled after firing so taps on other rows do not call it again.
                    if (finishListener!=null){
                        finishListener.onFinish();
                        finishListener = null;
                    }

                    // The fifth argument is the movie's id when connected and its vid when
                    // offline.
                    Intent intent = MunoPlayer.createIntent(context,
                            movie.getCategory_id(),
                            movie.getTitle() + " by " + movie.getVj(),
                            movie.getPlayingurl(),
                            ConnectivityReceiver.isConnected(context) ? String.valueOf(movie.getId()) : String.valueOf(movie.getVid()),
                            movie.getLdur(),
                            movie.getImage());

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }else {
                // navigate throws IllegalArgumentException when the current destination has no
                // route to video_player_2; the catch turns that into a tap with no effect.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("v_id",movie.getId());
                    Navigation.findNavController(v).navigate(R.id.video_player_2, bundle);

                }catch (IllegalArgumentException iae){

                }

            }
        }
    }

    /**
     * The spinner row holds no movie data: bind only calls the base class and clear does nothing.
     */
    public class LoadingViewHolder extends BaseViewHolder{

        public ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
        }

        @Override
        protected void clear() {

        }
    }

}
