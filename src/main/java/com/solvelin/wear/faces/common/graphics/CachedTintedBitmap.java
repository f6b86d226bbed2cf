package com.solvelin.wear.faces.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A source bitmap in a tint, made again only when the tint changes.
 */
public class CachedTintedBitmap
{
	
	// Draws the image as it is.
	public static final int TINT_ORIGINAL = 0;
	
	protected Bitmap mSource;
	protected Bitmap mTinted;
	protected int mTint;
	
	
	public CachedTintedBitmap(Bitmap source)
	{
		mSource = source;
	}
	
	
	public int getWidth()
	{
		return mSource.getWidth();
	}
	
	public int getHeight()
	{
		return mSource.getHeight();
	}
	
	public Bitmap getBitmap(int tint)
	{
		if (mTinted == null || tint != mTint) {
			mTinted = tint(mSource, tint);
			mTint = tint;
		}
		return mTinted;
	}
	
	
	// Any tint but TINT_ORIGINAL colours the opaque pixels, keeping their alpha.
	public static Bitmap tint(Bitmap bitmap, int tint)
	{
		if (tint == TINT_ORIGINAL)
			return bitmap;
		Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
		new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
		return tinted;
	}
	
}
