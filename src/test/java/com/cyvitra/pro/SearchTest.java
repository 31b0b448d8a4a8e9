package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 11: search with recent suggestions, and its offline screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        signIn();
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        nav = ((NavHostFragment) dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host)).getNavController();
    }

    private Fragment openSearch() {
        nav.navigate(R.id.searchMovies);
        idle();
        dash.invalidateOptionsMenu(); // the fragment's menu sets up the search field
        idle();
        return dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static List<String> texts(Cursor c) {
        List<String> out = new ArrayList<>();
        while (c != null && c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
        return out;
    }

    @Test
    public void typingSearchesSavesSuggestionAndResultOpensDetails() throws Exception {
        Fragment search = openSearch();
        SearchView field = search.getView().findViewById(R.id.searchView);
        RecyclerView results = search.getView().findViewById(R.id.resultsList);
        await(() -> results.getAdapter().getItemCount() > 1); // the first, blank search lists the catalogue
        field.setQuery("lion", false);
        await(() -> results.getAdapter().getItemCount() == 1);
        field.setQuery("li", false);
        idle();
        assertTrue(texts(field.getSuggestionsAdapter().getCursor()).contains("lion"));
        field.setQuery("lion", false);
        await(() -> results.getAdapter().getItemCount() == 1);
        BrowseTest.layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        assertEquals(R.id.destination_stream, nav.getCurrentDestination().getId());
        assertEquals(21, nav.getBackStackEntry(R.id.destination_stream).getArguments().getInt("v_id"));
    }

    @Test
    public void searchWithNoMatchSaysNoResults() throws Exception {
        Fragment search = openSearch();
        SearchView field = search.getView().findViewById(R.id.searchView);
        TextView message = search.getView().findViewById(R.id.noResultsText);
        field.setQuery("zzzz", true);
        await(() -> message.getText().toString().contains("No search result"));
        assertTrue(message.getText().toString().contains("No search result"));
    }

    @Test
    public void offlineSearchSaysSoAndButtonOpensMyDownloads() throws Exception {
        BrowseTest.offline();
        Fragment search = openSearch();
        TextView text = search.getView().findViewById(R.id.conn_tv1);
        assertNull(search.getView().findViewById(R.id.searchView));
        assertTrue(text.getText().toString().startsWith("We could not reach the server."));
        search.getView().findViewById(R.id.downloads_button).performClick();
        idle();
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.categoryFragment).getArguments();
        assertEquals(4, args.getInt("cat_id"));
        assertEquals("My downloads", args.getString("category"));
    }
}
