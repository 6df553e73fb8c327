/*
 * Keeps its suggestions in filteredItems rather than the ArrayAdapter's own store, so getCount and
 * getItem read that list. getFilter returns a SearchResultFilter, which calls filterItems with the
 * typed text and stores the result. A GoogleApiClient must be set and connected before any query,
 * and each prediction becomes a SuggestionItem carrying its place id and full text.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Location suggestions for the typed text, from the Places autocomplete within the given bounds
 * and filter. Nothing is suggested until a connected GoogleApiClient is handed over.
 */
public class SearchableAdapter extends ArrayAdapter<SuggestionItem> implements Filterable {
    private static final String TAG = SearchableAdapter.class.getName();

    /**
     * Written by SearchResultFilter off the UI thread.
     */
    List<SuggestionItem> filteredItems;
    /**
     * Null until setGoogleApiClient is called; the connection is checked on every query.
     */
    private GoogleApiClient googleApiClient;
    private LatLngBounds bounds;
    private AutocompleteFilter placeFilter;

    /**
     * super gets no list, so rows come only from filteredItems.
     */
    public SearchableAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        // Null before the first result, which counts as no rows.
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public SuggestionItem getItem(int position) {
        // There is no null guard, so this relies on getCount having reported a positive size for
        // the same list.
        return filteredItems.get(position);
    }

    public SuggestionItem getPrediction(int position) {
        return getItem(position);
    }

    @Override
    public Filter getFilter() {
        // A new filter object is created on every call.
        return new SearchResultFilter(this);
    }

    /**
     * Blocks for the predictions (at most 60 s); null when there is no connected client or the
     * lookup fails.
     */
    List<SuggestionItem> filterItems(CharSequence constraint) {
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            Logger.logWarning(TAG, "Google API client is not connected for autocomplete query.");
            return null;
        }
        // await blocks the calling thread, so this method belongs off the UI thread.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi.getAutocompletePredictions(googleApiClient,
                constraint.toString(), bounds, placeFilter).await(60, TimeUnit.SECONDS);
        // A timeout also produces a non-success status and ends up here.
        if (!buffer.getStatus().isSuccess()) {
            Logger.logError(TAG, "Error getting autocomplete prediction API call: " + buffer.getStatus(), null);
            // The buffer is released on both paths, since a DataBuffer holds its data until
            // release.
            buffer.release();
            return null;
        }
        List<SuggestionItem> items = new ArrayList<SuggestionItem>(buffer.getCount());
        for (AutocompletePrediction prediction : buffer) {
            // getFullText(null) returns the text with no character styles applied.
            items.add(new SuggestionItem(this, prediction.getPlaceId(), prediction.getFullText(null)));
        }
        buffer.release();
        return items;
    }
}
