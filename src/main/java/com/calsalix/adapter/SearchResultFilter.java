/*
 * Filters a SearchableAdapter. The constraint goes to the adapter's filterItems, and the result is
 * stored in the adapter's filteredItems and reported as FilterResults. Publishing refreshes the
 * adapter when something matched and invalidates it otherwise.
 */
package com.calsalix.adapter;

import android.widget.Filter;

class SearchResultFilter extends Filter {
    final SearchableAdapter adapter;

    SearchResultFilter(SearchableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint, or a null result from filterItems, leaves count at 0, which
        // publishResults treats as no match.
        if (constraint != null) {
            adapter.filteredItems = adapter.filterItems(constraint);
            if (adapter.filteredItems != null) {
                results.values = adapter.filteredItems;
                results.count = adapter.filteredItems.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A count of 0 invalidates the adapter rather than just notifying it of a change.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
