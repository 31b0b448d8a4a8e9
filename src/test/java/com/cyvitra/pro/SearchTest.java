/*
 * Robolectric tests of the search screen inside Dashboard: typing, submitting, recent suggestions,
 * opening a result, the offline screen, and the check for a stored user. openSearch navigates to
 * the search destination and redraws the options menu so the search field exists. Results are
 * judged by adapter counts after polling, because the results arrive asynchronously.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseHelper;
import app.data.LoginSession;

/** Job 11: search with recent suggestions, and its offline screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Both are rebuilt for each test after sign-in, and argsOf(nav, …) reads the arguments of the
     * destinations reached.
     */
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        signIn();
        dash = dashboard();
        nav = nav(dash);
    }

    private Fragment openSearch() {
        open(dash, R.id.searchMovies, null);
        dash.invalidateOptionsMenu(); // the fragment's menu sets up the search field
        idle();
        return shown(dash);
    }

    private static List<String> texts(Cursor c) {
        List<String> out = new ArrayList<>();
        while (c != null && c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
        return out;
    }

    @Test
    public void typingSearchesSubmittingSavesSuggestionAndResultOpensDetails() throws Exception {
        Fragment search = openSearch();
        SearchView field = search.getView().findViewById(R.id.searchView);
        RecyclerView results = search.getView().findViewById(R.id.resultsList);
        await(() -> results.getAdapter().getItemCount() > 1); // the first, blank search lists the catalogue
        // Submitting "lion" narrows the results to one and saves it as a recent suggestion. Typing
        // "li" without submitting must then offer it, and typing "lion" without submitting must
        // also give one result.
        field.setQuery("lion", true);
        await(() -> results.getAdapter().getItemCount() == 1);
        field.setQuery("li", false);
        idle();
        assertTrue(texts(field.getSuggestionsAdapter().getCursor()).contains("lion"));
        field.setQuery("lion", false);
        await(() -> results.getAdapter().getItemCount() == 1);
        layout(results);
        // Laying out first creates the holder at position 0; its thumbnail must open the details
        // of video 21.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        assertEquals(21, argsOf(nav, R.id.destination_stream).getInt("v_id"));
    }

    @Test
    public void searchWithNoMatchSaysNoResults() throws Exception {
        Fragment search = openSearch();
        SearchView field = search.getView().findViewById(R.id.searchView);
        TextView message = search.getView().findViewById(R.id.noResultsText);
        // The query "zzzz" matches nothing, so the screen must show its no-results message.
        field.setQuery("zzzz", true);
        await(() -> message.getText().toString().contains("No search result"));
        assertTrue(message.getText().toString().contains("No search result"));
    }

    @Test
    public void offlineSearchSaysSoAndButtonOpensMyDownloads() throws Exception {
        // When search opens offline, it shows a connection message in place of the search field,
        // and its button must open the downloads category with id 4.
        offline();
        Fragment search = openSearch();
        TextView text = search.getView().findViewById(R.id.conn_tv1);
        assertNull(search.getView().findViewById(R.id.searchView));
        assertTrue(text.getText().toString().startsWith("We could not reach the server."));
        search.getView().findViewById(R.id.downloads_button).performClick();
        idle();
        Bundle args = argsOf(nav, R.id.categoryFragment);
        assertEquals(4, args.getInt("cat_id"));
        assertEquals("My downloads", args.getString("category"));
    }

    @Test
    public void aResultReusedForAFreeMovieHidesThePaidBadge() throws Exception {
        RecyclerView results = openSearch().getView().findViewById(R.id.resultsList);
        await(() -> results.getAdapter().getItemCount() > 1);
        layout(results);
        RecyclerView.ViewHolder tile = results.findViewHolderForAdapterPosition(0); // Golden Throne, paid
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.paidBadge).getVisibility());
        ((RecyclerView.Adapter) results.getAdapter()).bindViewHolder(tile, 1);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.paidBadge).getVisibility());
    }

    @Test
    public void searchWithoutAStoredUserLogsOut() throws Exception {
        // Clearing the stored users leaves the session flagged as logged in, and opening search
        // must then end the session.
        new DatabaseHelper(app()).clearUsers();
        openSearch();
        settle();
        assertFalse(new LoginSession(app()).isLoggedIn());
    }

    @Test
    public void searchOpenedOfflineKeepsItsOfflineScreenWhenTheConnectionReturns() throws Exception {
        offline();
        // The search opens offline without the menu being redrawn. Coming back online and
        // redrawing the menu must leave the connection message in place.
        Fragment search = open(dash, R.id.searchMovies, null);
        online();
        dash.invalidateOptionsMenu();
        idle();
        assertNotNull(search.getView().findViewById(R.id.conn_tv1));
    }

    @Test
    public void searchIntentShowsOnlyItsOwnResults() throws Exception {
        // The ACTION_SEARCH Intent carries "lion", so the screen must show only that one match and
        // not the full catalogue a blank search lists.
        Intent lion = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lion");
        Fragment search = open(Robolectric.buildActivity(Dashboard.class, lion).setup().get(), R.id.searchMovies, null);
        settle();
        assertEquals(1, ((RecyclerView) search.getView().findViewById(R.id.resultsList)).getAdapter().getItemCount());
    }
}
