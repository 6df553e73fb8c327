/*
 * Card deck view over an Adapter. showTopCard binds item 0 into a single child view and gives it a
 * new TopCardListener, and a DataSetObserver reruns it on every adapter change. TopCardListener
 * moves and tilts the card while it is dragged, then on release flings it, reports a tap or snaps
 * it back. An exit, whether by drag or by selectLeft or selectRight, calls the fling listener.
 */
package com.calsalix.connect.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A deck of cards over an adapter: it shows the adapter's first item as the top card. The user
 * drags the card off to the left or right, or a button flings it through getTopCardListener();
 * the fling listener then drops the item and hears the side and how many items are left. A tap on
 * the card goes to the item click callback.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	private Adapter adapter;
	private View topCard;
	private TopCardListener topCardListener;
	private CardSwipeCallback flingListener;
	private CardItemClickCallback itemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showTopCard();
		}

		@Override
		public void onInvalidated() {
			showTopCard();
		}
	};

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer redraw this deck.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showTopCard();
	}

	public void setFlingListener(CardSwipeCallback flingListener) {
		this.flingListener = flingListener;
	}

	public void setOnItemClickListener(CardItemClickCallback itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The listener of the card on top now; null while the deck is empty.
	 */
	public TopCardListener getTopCardListener() {
		return topCardListener;
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	/**
	 * The top card is always the adapter's first item, so there is nothing to select.
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * Binds the adapter's first item into the top card view (reusing it) and drops the view when the
	 * adapter is empty.
	 */
	private void showTopCard() {
		// topCard is passed as the convertView, so an adapter that reuses views binds the new item
		// into the same card.
		View card = adapter == null || adapter.isEmpty() ? null : adapter.getView(0, topCard, this);
		if (card != topCard) {
			removeAllViewsInLayout();
			if (card != null) {
				addViewInLayout(card, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
			}
			topCard = card;
		}
		// A new listener per bind resets gone and captures the new item, so an exit reports the
		// item that was on top.
		topCardListener = card == null ? null : new TopCardListener(card, adapter.getItem(0));
		if (card != null) {
			// A reused card may still carry the drag offset and tilt of the card before it, so
			// both are reset.
			card.setTranslationX(0);
			card.setRotation(0);
			card.setOnTouchListener(topCardListener);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (topCard != null) {
			topCard.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			topCard.layout(0, 0, topCard.getMeasuredWidth(), topCard.getMeasuredHeight());
		}
	}

	/**
	 * Moves the top card with the finger. Let go past a third of the deck's width, the card leaves on
	 * that side; a touch that hardly moved is a tap; anything else puts the card back.
	 */
	public class TopCardListener implements View.OnTouchListener {
		private final View card;
		private final Object item;
		private boolean gone;
		private float downX, downY;

		TopCardListener(View card, Object item) {
			this.card = card;
			this.item = item;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			float dx = event.getRawX() - downX, dy = event.getRawY() - downY, limit = getWidth() / 3f;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				card.setTranslationX(dx);
				// The tilt grows 10 degrees per limit. With a deck 900 px wide the limit is 300,
				// so a 150 px drag tilts 5 degrees and reports 0.5; at -450 px the tilt is -15 and
				// the report is clamped to -1.
				card.setRotation(limit > 0 ? 10 * dx / limit : 0);
				// The limit check skips the report while the deck has no width, where the division
				// would give infinity or NaN.
				if (flingListener != null && limit > 0) {
					flingListener.onScroll(Math.max(-1, Math.min(1, dx / limit)));
				}
				break;
			case MotionEvent.ACTION_UP:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(dx) > limit) {
					exit(dx > 0);
				} else if (Math.abs(dx) < slop && Math.abs(dy) < slop && itemClickListener != null) {
					itemClickListener.onItemClicked(0, item);
				}
				// fall through: a card that stays goes back into place
			case MotionEvent.ACTION_CANCEL:
				// After an exit the same view may be reused for the next item, so it is put back
				// in place here as well.
				card.setTranslationX(0);
				card.setRotation(0);
				break;
			}
			return true;
		}

		public void selectLeft() {
			exit(false);
		}

		public void selectRight() {
			exit(true);
		}

		private void exit(boolean right) {
			// gone stops a second exit for the same card, such as a button fling after a drag.
			// With no fling listener nothing happens, and gone stays false.
			if (gone || flingListener == null) {
				return;
			}
			gone = true;
			flingListener.removeFirstCard();
			if (right) {
				flingListener.onRightCardExit(item);
			} else {
				flingListener.onLeftCardExit(item);
			}
			flingListener.onAdapterAboutToEmpty(adapter.getCount());
		}
	}
}
