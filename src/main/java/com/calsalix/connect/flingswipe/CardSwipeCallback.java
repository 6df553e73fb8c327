/*
 * Callback contract between SwipeFlingAdapterView and its owner for drags and card exits.
 */
package com.calsalix.connect.flingswipe;

/**
 * What a SwipeFlingAdapterView tells about its top card. When a card leaves, removeFirstCard comes
 * first (drop the adapter's first item), then the side it left by with its item, then the number
 * of items still in the adapter, so the listener can load more when none are left.
 */
public interface CardSwipeCallback {

	void removeFirstCard();

	void onLeftCardExit(Object item);

	void onRightCardExit(Object item);

	/**
	 * The count is the adapter's getCount at that moment, so it reflects the drop only if
	 * removeFirstCard has already changed the adapter.
	 */
	void onAdapterAboutToEmpty(int itemsInAdapter);

	/**
	 * While the top card is dragged: from -1 (far enough left to leave) to 1 (far enough right).
	 */
	void onScroll(float progress);
}
