package unnamed;

import java.util.ArrayList;

/** The matches a SearchQuery found, in the order found (by position), with the query's progress. */
public final class SearchResult {
    public final SearchQuery2 query;
    public final BookSource source;
    public final SearchProgress progress;
    public final ArrayList<SearchMatch> matches = new ArrayList<>();
    public final ArrayList<SearchMatch> newMatches = new ArrayList<>();

    public SearchResult(SearchQuery2 query, BookSource source, SearchProgress progress) {
        this.query = query;
        this.source = source;
        this.progress = progress;
    }
}
