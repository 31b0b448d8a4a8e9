/*
 * Recent-search suggestion provider that saves past queries under its own authority string.
 */
package com.cyvitra.pro;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

    public MySuggestionProvider() {
        setupSuggestions("com.cyvitra.pro.MySuggestionProvider", DATABASE_MODE_QUERIES);
    }

}
