package com.calsalix.adapter;

/**
 * This is a Suggestion Item model for SearchableAdapter
 *
 * @see com.calsalix.adapter.SearchableAdapter
 */
public class SuggestionItem {
    public CharSequence placeId;
    public CharSequence label;

    /**
     * The adapter argument is not stored.
     */
    SuggestionItem(SearchableAdapter adapter, CharSequence placeId, CharSequence label) {
        this.placeId = placeId;
        this.label = label;
    }

    /**
     * Throws if label is null.
     */
    @Override
    public String toString() {
        return label.toString();
    }
}
