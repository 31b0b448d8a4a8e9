/*
 * On every scroll event, checks whether the last visible position reaches the adapter size. It
 * calls loadMoreItems once the last item is on screen, provided the subclass reports neither
 * loading nor last page.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Asks for the next page when a list scrolls to its end, unless loading or on the last page.
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visible = layoutManager.getChildCount();
        int total = layoutManager.getItemCount();
        int first = layoutManager.findFirstVisibleItemPosition();
        // first >= 0 skips empty lists, where the position is -1. Example: 5 visible rows from
        // position 15 in 20 items gives 20 >= 20, so a load is requested. isLoading must turn true
        // before the next scroll event, or the call repeats.
        if (!isLoading() && !isLastPage() && first >= 0 && visible + first >= total) {
            loadMoreItems();
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    protected abstract void loadMoreItems();
}
