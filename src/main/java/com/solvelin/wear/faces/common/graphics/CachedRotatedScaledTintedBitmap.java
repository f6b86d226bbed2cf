package com.solvelin.wear.faces.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.solvelin.wear.faces.common.mode.WatchFaceMode;

/**
 * A source bitmap tinted, scaled and rotated around its centre, made again only when an argument
 * or the smoothing of the mode changes. The result grows to hold the rotated image, with the same
 * centre.
 */
public class CachedRotatedScaledTintedBitmap extends CachedTintedBitmap implements WatchFaceMode.IModeListener
{
	
	protected Bitmap mRotated;
	protected Bitmap mRotatedFrom;
	protected float mScaleX, mScaleY, mDegrees;
	protected boolean mFilter = true;
	
	
	public CachedRotatedScaledTintedBitmap(Bitmap source)
	{
		super(source);
	}
	
	
	@Override
	public void onModeChanged(WatchFaceMode mode)
	{
		if (mFilter == mode.isSmoothingOff()) {
			mFilter = !mode.isSmoothingOff();
			mRotated = null;
		}
	}
	
	
	public Bitmap getBitmap(float scaleX, float scaleY, float degrees, int tint)
	{
		Bitmap tinted = getBitmap(tint);
		if (mRotated == null || tinted != mRotatedFrom || scaleX != mScaleX || scaleY != mScaleY || degrees != mDegrees) {
			Matrix matrix = new Matrix();
			matrix.setScale(scaleX, scaleY);
			matrix.postRotate(degrees);
			mRotated = Bitmap.createBitmap(tinted, 0, 0, tinted.getWidth(), tinted.getHeight(), matrix, mFilter);
			mRotatedFrom = tinted;
			mScaleX = scaleX;
			mScaleY = scaleY;
			mDegrees = degrees;
		}
		return mRotated;
	}
	
}
