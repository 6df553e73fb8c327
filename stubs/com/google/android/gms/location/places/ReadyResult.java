package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

/** A basement PendingResult whose result is known at once; a callback gets it on the main looper. */
class ReadyResult<R extends Result> extends PendingResult<R> {
	private final R result;
	private boolean canceled;

	ReadyResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public R await(long time, TimeUnit unit) {
		return result;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!canceled) {
				callback.onResult(result);
			}
		});
	}

	/**
	 * The wait is ignored; Play services would time out after it, but this result already exists.
	 */
	public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
		setResultCallback(callback);
	}
}
