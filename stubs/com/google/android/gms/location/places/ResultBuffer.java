package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** What PlaceBuffer and AutocompletePredictionBuffer share (the real ones are data buffers): a status and a list. */
abstract class ResultBuffer<T> implements Result, Releasable, Iterable<T> {
	private final Status status;
	private final List<T> items;

	ResultBuffer(Status status, List<T> items) {
		this.status = status;
		this.items = new ArrayList<>(items);
	}

	public Status getStatus() {
		return status;
	}

	public int getCount() {
		return items.size();
	}

	public T get(int i) {
		return items.get(i);
	}

	public Iterator<T> iterator() {
		return items.iterator();
	}

	public void release() {
		items.clear();
	}
}
