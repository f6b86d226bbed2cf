/*
 * Renders an analog watch face onto a Canvas from a GenericConfig: background, text overlays,
 * three hands, bitmap overlays and a white brightness wash. setPreviewMode and setIsRound must be
 * called before create, which loads the bitmaps and paints, sets up the overlays, registers a
 * config listener and then applies every setting once through updateVars(null). After that, each
 * config change re-runs updateVars with only the changed keys and calls tick. draw reads the
 * current (or DEMO) time, turns it into hand angles and draws the hands in the order HANDS_ORDER
 * gives.
 */
package com.solvelin.wear.faces.generic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.solvelin.wear.faces.common.config.BitmapOverlay;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.common.config.TextOverlay;
import com.solvelin.wear.faces.common.engine.BaseEngine;
import com.solvelin.wear.faces.common.graphics.CachedRotatedScaledTintedBitmap;
import com.solvelin.wear.faces.common.graphics.CachedSizedTintedBitmap;
import com.solvelin.wear.faces.common.graphics.CachedTintedBitmap;
import com.solvelin.wear.faces.common.helpers.MH;
import com.google.android.gms.wearable.DataMap;
import com.pcvirt.debug.D;

import java.util.Calendar;

public abstract class GenericEngine extends BaseEngine<GenericConfig>
{
	protected boolean mIsRound;
	protected boolean mPreviewMode;
	protected CachedSizedTintedBitmap mBackgroundBitmap;
	protected CachedRotatedScaledTintedBitmap mHourBitmap;
	protected CachedRotatedScaledTintedBitmap mMinuteBitmap;
	protected CachedTintedBitmap mSecondBitmap;

	protected Paint mSolidBackgroundPaint;
	protected Paint mAmbientModeSolidBackgroundPaint;
	protected Paint mBrightnessPaint;
	protected Paint mBrandPaint, mMotoPaint;

	/**
	 * Reused every frame for the second hand; drawSecondBitmap resets it first because post* calls
	 * accumulate.
	 */
	protected Matrix mSecondMatrix = new Matrix();
	protected Paint mSecondBitmapPaint = new Paint();



	public GenericEngine(Context context, ConfigManager<GenericConfig> configManager)
	{
		super(context, configManager);
		D.w();
	}


	/**
	 * Read by create to decide on the circle mask, so it must be set before create.
	 */
	public void setPreviewMode(boolean previewMode)
	{
		this.mPreviewMode = previewMode;
	}

	public void setIsRound(boolean isRound)
	{
		this.mIsRound = isRound;
	}


	public void create()
	{
		// The background is cropped to a circle only for a preview of a round face.
		mBackgroundBitmap = new CachedSizedTintedBitmap(loadBitmap(R.drawable.bg, mPreviewMode && mIsRound));

		mSolidBackgroundPaint = new Paint();
		mAmbientModeSolidBackgroundPaint = new Paint();
		mAmbientModeSolidBackgroundPaint.setColor(Color.BLACK);

		mHourBitmap = mMode.sync(new CachedRotatedScaledTintedBitmap(loadBitmap(R.drawable.hour)));
		mMinuteBitmap = mMode.sync(new CachedRotatedScaledTintedBitmap(loadBitmap(R.drawable.minute)));
		mSecondBitmap = new CachedTintedBitmap(loadBitmap(R.drawable.second));
		mSecondBitmapPaint.setFilterBitmap(true);

		if(mConfig.TEXT_OVERLAYS != null)
			for(TextOverlay to : mConfig.TEXT_OVERLAYS)
				to.setup(this, mMode);
		

        if(mConfig.BITMAP_OVERLAYS != null)
		    for(BitmapOverlay bo : mConfig.BITMAP_OVERLAYS)
			    bo.setup(mContext, this, mMode);

			
		mBrightnessPaint = new Paint();
		
		
		// Null or empty changes skip updateVars but still call tick, so a redraw is requested
		// either way.
		mConfigManager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap changes, boolean isLocalChange)
			{
				if (changes != null && changes.size() > 0)
					updateVars(changes);
				tick();
			}
		});

		// Must run after the paints above exist; null makes updateVars apply every setting, not
		// just changed keys.
		updateVars(null);
	}


	protected void updateVars(DataMap changes)
	{
		// A colour with alpha 0, such as TINT_ORIGINAL (0), falls back to the resource default;
		// Color.BLACK has alpha 255 and is used as is.
		if(changes == null || changes.containsKey("BACKGROUND_COLOR"))
			if(Color.alpha(mConfig.BACKGROUND_COLOR) > 0)
				mSolidBackgroundPaint.setColor(mConfig.BACKGROUND_COLOR);
			else
				mSolidBackgroundPaint.setColor(getDefaultBackgroundColor());

		if(changes == null || changes.containsKey("SMOOTH"))
			mUpdateTimer.setIsSmooth(mConfig.SMOOTH);

		if(changes == null || changes.containsKey("BRIGHTNESS"))
		{
			// BRIGHTNESS is clamped to 0..1 and scaled to an alpha, e.g. 0.5 * 255 = 127.5,
			// truncated to 127, giving a half-transparent white wash.
			int alpha = (int)(MH.clamp(mConfig.BRIGHTNESS, 0f, 1f) * 255);
			mBrightnessPaint.setColor(Color.argb(alpha, 255, 255, 255));
		}

		for(TextOverlay to : mConfig.TEXT_OVERLAYS)
			to.updateVars(changes);
		
		if(mConfig.BITMAP_OVERLAYS != null)
			for (BitmapOverlay bo : mConfig.BITMAP_OVERLAYS)
				bo.updateVars(changes);
	}

	protected int getDefaultBackgroundColor()
	{
		return mContext.getResources().getColor(R.color.watchface_background);
	}


	// Draw a frame: background, text overlays, hands, bitmap overlays, brightness
	public void draw(Canvas canvas, Rect bounds)
	{
		boolean isInAmbientMode = mMode.isInAmbientMode();
		// DEMO pins hour, minute and second to 10:13:27, but milliseconds still come from the real
		// clock.
		Calendar c = Calendar.getInstance();
		
		// DEMO
		if(mConfig.DEMO)
		{
			c.set(Calendar.HOUR_OF_DAY, 10);
			c.set(Calendar.MINUTE, 13);
			c.set(Calendar.SECOND,27);
		}

		int width = bounds.width();
		int height = bounds.height();
		// Scale factors from the background bitmap to the bounds; the hands use the same factors
		// so they keep their size relative to the background.
		float scaleX = mBackgroundBitmap.getScaleX(width);
		float scaleY = mBackgroundBitmap.getScaleY(height);

		// Draw the background, scaled to fit.
		canvas.drawRect(0f, 0f, width, height, isInAmbientMode ? mAmbientModeSolidBackgroundPaint : mSolidBackgroundPaint);
		
		// In ambient mode only the solid black rectangle is drawn, never the background bitmap.
		if(!isInAmbientMode && !mBackgroundBitmap.isEmpty())
			canvas.drawBitmap(mBackgroundBitmap.getBitmap(width, height, 0), 0, 0, null);

		// draw text overlays
		if(mConfig.TEXT_OVERLAYS != null)
			for(TextOverlay to : mConfig.TEXT_OVERLAYS)
				if(!isInAmbientMode || to.keepInAmbientMode)
					to.draw(canvas, width, height, c);

		
		int minutes = c.get(Calendar.MINUTE);
		// Without SMOOTH the second hand moves in whole-second steps; with it, 27 s 500 ms gives
		// 27.5 / 60 * 360 = 165 degrees.
		long millis = mConfig.SMOOTH ? c.get(Calendar.MILLISECOND) : 0;
		float secondsRotation = (c.get(Calendar.SECOND) + millis / 1000f) / 60f * 360f;
		// Seconds are not added, so the minute hand jumps once a minute: 13 minutes gives 78
		// degrees.
		float minutesRotation = minutes / 60f * 360f;
		// The hour hand moves with the minutes: at 10:13, (10 + 13/60) / 12 * 360 = 306.5 degrees.
		float hoursRotation = (c.get(Calendar.HOUR_OF_DAY) + minutes / 60f) / 12f * 360f;

		// Hands are drawn in sequence, so each hand later in HANDS_ORDER is painted over the
		// earlier ones.
		for(GenericConfig.Hand hand : mConfig.HANDS_ORDER.getHands())
		{
			if (hand == GenericConfig.Hand.HOUR)
				drawHourHand(canvas, isInAmbientMode, width, height, scaleX, scaleY, hoursRotation);
			else if (hand == GenericConfig.Hand.MINUTE)
				drawMinuteHand(canvas, isInAmbientMode, width, height, scaleX, scaleY, minutesRotation);
			else if (hand == GenericConfig.Hand.SECOND)
				drawSecondHand(canvas, isInAmbientMode, width, height, scaleX, scaleY, secondsRotation);
		}

        if(mConfig.BITMAP_OVERLAYS != null)
            for(BitmapOverlay bo : mConfig.BITMAP_OVERLAYS)
                if(!isInAmbientMode || bo.keepInAmbientMode)
                    bo.draw(canvas, width, height, c);

		// Draw additional brightness over background + frame + hands - on top of everything
		if(!isInAmbientMode && Color.alpha(mBrightnessPaint.getColor()) > 0)
			if(mPreviewMode)
				canvas.drawOval(new RectF(0, 0, width, height), mBrightnessPaint);
			else
				canvas.drawRect(0, 0, width, height, mBrightnessPaint);
	}


	private void drawMinuteHand(Canvas canvas, boolean isInAmbientMode, int width, int height, float scaleX, float scaleY, float minutesRotation)
	{
		// Visibility is decided by the normal tint even in ambient mode, where
		// MINUTE_AMBIENT_MODE_TINT is used for drawing.
		if(mConfig.MINUTE_TINT != GenericConfig.TINT_INVISIBLE)
		{
			Bitmap minBmp = mMinuteBitmap.getBitmap(scaleX, scaleY, minutesRotation, isInAmbientMode ? mConfig.MINUTE_AMBIENT_MODE_TINT : mConfig.MINUTE_TINT);
			drawBitmapCentered(minBmp, canvas, width, height, mConfig.MINUTE_CENTER_X, mConfig.MINUTE_CENTER_Y);
		}
	}

	private void drawHourHand(Canvas canvas, boolean isInAmbientMode, int width, int height, float scaleX, float scaleY, float hoursRotation)
	{
		if(mConfig.HOUR_TINT != GenericConfig.TINT_INVISIBLE)
		{
			Bitmap hourBmp = mHourBitmap.getBitmap(scaleX, scaleY, hoursRotation, isInAmbientMode ? mConfig.HOUR_AMBIENT_MODE_TINT : mConfig.HOUR_TINT);
			drawBitmapCentered(hourBmp, canvas, width, height, mConfig.HOUR_CENTER_X, mConfig.HOUR_CENTER_Y);
		}
	}

	/**
	 * The second hand is never drawn in ambient mode.
	 */
	private void drawSecondHand(Canvas canvas, boolean isInAmbientMode, int width, int height, float scaleX, float scaleY, float secondsRotation)
	{
		if (isInAmbientMode)
			return;
		drawSecondBitmap(canvas, width, height, scaleX, scaleY, secondsRotation);
	}

	
	
	protected Bitmap loadBitmap( int imageResId )
	{
		return loadBitmap(imageResId, false);
	}
	
	protected Bitmap loadBitmap( int imageResId, boolean circleMask )
	{
		// The resource must resolve to a BitmapDrawable or the cast throws ClassCastException.
		Bitmap bmp = ((BitmapDrawable)mContext.getResources().getDrawable(imageResId)).getBitmap();
		if(circleMask)
			bmp = getCircleCroppedBitmap(bmp);
		return bmp;
	}
	
	
	/**
	 * centerX and centerY are fractions of the space left over after the bitmap: width 400, bitmap
	 * 100 and 0.5 give x = 150, putting the bitmap's middle at 200.
	 */
	private void drawBitmapCentered(Bitmap bitmap, Canvas canvas, int width, int height, float centerX, float centerY)
	{
		float x = (width - bitmap.getWidth()) * centerX;
		float y = (height - bitmap.getHeight()) * centerY;

		canvas.drawBitmap(bitmap, x, y, null);
	}


	/**
	 * Unlike the hour and minute hands, this hand is transformed by a matrix instead of using a
	 * pre-rotated cached bitmap. Its centre fraction applies to the whole screen: width 400 and
	 * SECOND_CENTER_X 0.5 put the bitmap's middle at x = 200.
	 */
	private void drawSecondBitmap(Canvas canvas, int width, int height, float scaleX, float scaleY, float secondsRotation)
	{
		if(mConfig.SECOND_TINT != GenericConfig.TINT_INVISIBLE)
		{
			int bw = mSecondBitmap.getWidth();
			int bh = mSecondBitmap.getHeight();
			
			mSecondMatrix.reset();
			// Moving the bitmap's middle to the origin first makes the rotation and scale below
			// pivot around the hand's centre.
			mSecondMatrix.postTranslate(-bw * 0.5f, -bh * 0.5f);		// relative to *screen*
			mSecondMatrix.postRotate(secondsRotation, 0.0f, 0.0f);		// relative to *image*
			mSecondMatrix.postScale(scaleX, scaleY);					// relative to *screen*
			mSecondMatrix.postTranslate(width * mConfig.SECOND_CENTER_X, mConfig.SECOND_CENTER_Y * height); // relative to *screen*
		
			Bitmap secondBmp = mSecondBitmap.getBitmap(mConfig.SECOND_TINT);
			canvas.drawBitmap(secondBmp, mSecondMatrix, mSecondBitmapPaint);
		}
	}

	/**
	 * Returns a new bitmap of the same size, transparent outside a circle whose radius is half the
	 * width, computed with integer division.
	 */
	public Bitmap getCircleCroppedBitmap(Bitmap bitmap)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// circle mask; SRC_IN then keeps only the bitmap pixels inside it
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	
	/**
	 * Only the text overlays are told about the mode change here; bitmap overlays just have their
	 * keepInAmbientMode flag checked in draw.
	 */
	@Override
	public void setInAmbientMode(boolean inAmbientMode)
	{
		super.setInAmbientMode(inAmbientMode);

		if (mConfig.TEXT_OVERLAYS != null)
			for (TextOverlay to : mConfig.TEXT_OVERLAYS)
				to.setInAmbientMode(inAmbientMode);
	}
}
