package com.solvelin.wear.faces.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A source bitmap tinted and stretched to a size, made again only when the size or tint changes.
 */
public class CachedSizedTintedBitmap extends CachedTintedBitmap
{
	
	protected Bitmap mSized;
	protected Bitmap mSizedFrom;
	protected int mWidth, mHeight;
	protected Boolean mIsEmpty;
	
	
	public CachedSizedTintedBitmap(Bitmap source)
	{
		super(source);
	}
	
	
	public float getScaleX(int width)
	{
		return (float)width / getWidth();
	}
	
	public float getScaleY(int height)
	{
		return (float)height / getHeight();
	}
	
	
	// True when the source has no pixel that shows, so there is nothing to draw.
	public boolean isEmpty()
	{
		if (mIsEmpty == null) {
			int[] pixels = new int[getWidth() * getHeight()];
			mSource.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
			mIsEmpty = true;
			for (int pixel : pixels)
				if (Color.alpha(pixel) != 0) {
					mIsEmpty = false;
					break;
				}
		}
		return mIsEmpty;
	}
	
	
	public Bitmap getBitmap(int width, int height, int tint)
	{
		Bitmap tinted = getBitmap(tint);
		if (mSized == null || tinted != mSizedFrom || width != mWidth || height != mHeight) {
			mSized = Bitmap.createScaledBitmap(tinted, width, height, true);
			mSizedFrom = tinted;
			mWidth = width;
			mHeight = height;
		}
		return mSized;
	}
	
}
