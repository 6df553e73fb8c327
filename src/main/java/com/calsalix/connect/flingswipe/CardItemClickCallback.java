/*
 * Callback for taps on the top card of the fling deck.
 */
package com.calsalix.connect.flingswipe;

/**
 * A tap on the top card of a SwipeFlingAdapterView: its position (always 0) and its item.
 */
public interface CardItemClickCallback {

	void onItemClicked(int position, Object item);
}
