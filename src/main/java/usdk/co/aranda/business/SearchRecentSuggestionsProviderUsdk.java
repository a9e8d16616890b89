/*
 * Recent-search suggestion provider, set up in its constructor with a fixed authority and
 * query-only storage mode.
 */
package usdk.co.aranda.business;

import android.content.SearchRecentSuggestionsProvider;

public class SearchRecentSuggestionsProviderUsdk extends SearchRecentSuggestionsProvider {

    /**
     * Must match the authority declared for this provider in the manifest and the one used when
     * saving queries.
     */
    public final static String AUTHORITY = "usdk.co.aranda.SuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchRecentSuggestionsProviderUsdk() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
