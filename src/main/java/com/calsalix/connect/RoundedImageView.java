/*
 * Image view that draws its drawable clipped to a circle, with an optional ring border and drop
 * shadow. The constructor reads the CircularImageView style attributes into the border paint and
 * width. Each onDraw turns the current drawable into a bitmap and scales it to a square whose side
 * is the smaller canvas edge. It paints the border circle first, then the image circle filled by a
 * BitmapShader. That side is kept in viewSize, which measuring falls back to.
 */
package com.calsalix.connect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	private int borderWidth;
	/**
	 * Side of the last drawn square; it stays 0 until a draw with a bitmap happens, so unspecified
	 * measure specs report 0 before then.
	 */
	private int viewSize;
	private Bitmap sourceBitmap;
	private Paint bitmapPaint = new Paint();
	private Paint borderPaint;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.circularImageViewStyle);
	}

	public RoundedImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		bitmapPaint.setAntiAlias(true);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);

		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CircularImageView, defStyle, 0);

		// The border is on unless showBorder is false; its default colour is white.
		final boolean addBorder = attributes.getBoolean(R.styleable.CircularImageView_showBorder, true);

		if (addBorder) {
			// Default width is 4dp rounded to pixels: density 2.0 gives 4*2.0+0.5 = 8.5, cast to 8
			// px.
			setBorderWidth(attributes
					.getDimensionPixelOffset(
							R.styleable.CircularImageView_borderWidth,
							(int) (getContext().getResources()
									.getDisplayMetrics().density * 4 + 0.5f)));
			setBorderColor(attributes.getColor(
					R.styleable.CircularImageView_borderColor, Color.WHITE));
		}
		final boolean addShadow = attributes
				.getBoolean(
						R.styleable.CircularImageView_showShadow,
						false);
		// The shadow is off unless showShadow is set.
		if(addShadow){
			addShadow();
		}
		// A TypedArray must be recycled once its values are read.
		attributes.recycle();
	}

	private int measureWidth(final int measureSpec) {
		int result = 0;

		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY and AT_MOST both take the full spec size, so the view fills whatever space it is
		// offered.
		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			result = viewSize;
		}

		return result;
	}

	private int measureHeight(final int measureSpecHeight) {
		int specMode = MeasureSpec.getMode(measureSpecHeight);
		int specSize = MeasureSpec.getSize(measureSpecHeight);
		int result = 0;

		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			result = viewSize;
		}

		// Height gets 2 pixels more than the chosen size.
		return result+2;
	}
	
	
	/**
	 * Returns null for a null drawable or one without an intrinsic size (-1 on either side), and
	 * onDraw then draws nothing.
	 */
	public Bitmap getBitmapFromDrawable(Drawable drawable) {
	    Bitmap bmp = null;

	    if (drawable != null) {
	        if (drawable instanceof BitmapDrawable){
	            bmp = ((BitmapDrawable) drawable).getBitmap();
	        } else if(drawable.getIntrinsicHeight() == -1 || drawable.getIntrinsicWidth() == -1) {
	            return null;
	        } else{
	            // Other drawables are rendered into a new ARGB_8888 bitmap at their intrinsic
	            // size, on every call.
	            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bmp);
	            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            drawable.draw(canvas);
	        }
	    }
	    return bmp;
	}

	public void addShadow() {
	    // shadow layers are only drawn with software rendering
	    setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
		// Only borderPaint gets the shadow (radius 4, offset 2 px down), so the shadow falls from
		// the border circle.
		borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
	}
	

	@Override
	public void onDraw(final Canvas canvas) {

		// The bitmap is rebuilt from the drawable on each draw, so a new drawable shows on the
		// next invalidate.
		sourceBitmap =getBitmapFromDrawable(getDrawable());
		if(sourceBitmap!=null){
		viewSize = canvas.getWidth();

		if (canvas.getHeight() < viewSize)
			viewSize = canvas.getHeight();

		// Scaling to a viewSize square stretches a non-square image to fit.
		final Shader shader = new BitmapShader(Bitmap.createScaledBitmap(
				sourceBitmap, viewSize, viewSize, false), Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		bitmapPaint.setShader(shader);

		// Example: viewSize 100 and borderWidth 8 give 42; both circles are centred at 50, the
		// border has radius 46 and the image radius 38, leaving an 8 px ring.
		final int circleCenter = (viewSize - (2 * borderWidth)) / 2;

		canvas.drawCircle(circleCenter + borderWidth, circleCenter
				+ borderWidth, circleCenter + borderWidth-4.0f, borderPaint);
		canvas.drawCircle(circleCenter + borderWidth, circleCenter
				+ borderWidth, ((viewSize - (2 * borderWidth)) / 2)-4.0f,
				bitmapPaint);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * Only the paint changes, so a redraw is enough.
	 */
	public void setBorderColor(final int borderColor) {
		if (borderPaint != null)
			borderPaint.setColor(borderColor);

		invalidate();
	}

	/**
	 * Width changes the circle geometry, so both layout and redraw are requested.
	 */
	public void setBorderWidth(final int borderWidth) {
		this.borderWidth = borderWidth;
		this.requestLayout();
		this.invalidate();
	}
}
