/*
 * Binds each Category in a list to a row inflated from category_layout, showing its title and a
 * horizontal nested RecyclerView whose MovieAdapter gets the category's movies, the category id
 * and this adapter's screenType. Tapping the row's parent_layout container opens the category
 * screen with a Bundle of cat_id, the category name and type "p". screenType is passed through
 * unchanged and decides which navigation action is used, both here and inside MovieAdapter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Category;

import java.util.List;

import androidx.navigation.Navigation;

import app.data.LayoutManagerType;

public class CategoryAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutManagerType layoutManagerType;
    /**
     * Raw list whose elements are cast to Category at bind time; its size is the item count, so it
     * must not be null.
     */
    private List categories;
    /**
     * Compared with equals here and in MovieAdapter, so a null screenType throws
     * NullPointerException on the first tap.
     */
    private String screenType;

    public CategoryAdapter(Context context, List categories, String screenType)
    {
        this.context = context;
        this.categories = categories;
        this.screenType = screenType;
    }
    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;
        private ImageView imageView;
        RelativeLayout container;
        private RecyclerView recyclerView;
        public CategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.image_view);
            recyclerView = view.findViewById(R.id.recycler_view);
            container = view.findViewById(R.id.parent_layout);
        }


    }

    /**
     * The "dash_to_shows" screen uses action_dash_shows_to_cat and any other value uses
     * action_dash_to_cat; an IllegalArgumentException from navigation is caught and dropped, so
     * the tap then does nothing.
     */
    private void openCategory(Category category, View view) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", category.getId());
            bundle.putString("category", category.getCategory());
            bundle.putString("type", "p");
            if (screenType.equals("dash_to_shows")) {
                Navigation.findNavController(view).navigate(R.id.action_dash_shows_to_cat, bundle);
            } else {
                Navigation.findNavController(view).navigate(R.id.action_dash_to_cat, bundle);
            }
        } catch (IllegalArgumentException unused) {
        }
    }

    public void bindCategory(CategoryViewHolder categoryViewHolder, int position) {

        final Category category = (Category) categories.get(position);
        categoryViewHolder.titleView.setText(category.getCategory());
        // A new LinearLayoutManager and MovieAdapter are built on every bind, so a recycled row
        // never keeps the previous category's movies.
        categoryViewHolder.recyclerView.setHasFixedSize(true);
        // The list is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categoryViewHolder.recyclerView.setLayoutManager(layoutManager);
        MovieAdapter movieAdapter = new MovieAdapter(context, category.getMovies(), category.getId(), screenType);
        categoryViewHolder.recyclerView.setAdapter(movieAdapter);

        // category is final so the listener captures the Category of this bind; rebinding the row
        // replaces the listener.
        categoryViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openCategory(category, view);
            }
        });


    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout,parent,false);
        return new CategoryViewHolder(v);
    }
    @Override
    public int getItemCount() {
        return categories.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCategory((CategoryViewHolder) viewHolder, position);
    }
}
