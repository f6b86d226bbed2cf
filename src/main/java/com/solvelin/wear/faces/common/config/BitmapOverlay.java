/*
 * Draws a bitmap on the watch face. With one instance it sits at a fixed relative position; with
 * more, several copies fall from the top at random horizontal positions after random start delays.
 * setup must run before draw, because it creates the paint, decodes the drawable and derives the
 * per-frame speed from DURATION and the engine's frame rate. Each draw call then moves every
 * visible instance by one step. updateVars recomputes the speed when the "SMOOTH" key changes or
 * when it is passed null. Fields marked UserConfigurable are exposed under the prefix from
 * getConfigKeyPrefix.
 */
package com.solvelin.wear.faces.common.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvelin.wear.faces.base.common.R;
import com.solvelin.wear.faces.common.engine.BaseEngine;
import com.solvelin.wear.faces.common.mode.LivePaint;
import com.solvelin.wear.faces.common.mode.WatchFaceMode;
import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;

public class BitmapOverlay {

    public transient int drawableResId = R.drawable.ic_full_cancel;
    public boolean keepInAmbientMode = false; // default false
    @UserConfigurable
    boolean VISIBLE = true;
    Bitmap bitmap;
    @UserConfigurable
    float POS_X = 0.5f;
    @UserConfigurable
    float POS_Y = 0.5f;
    /**
     * This is the fall length, converted to frames by updateFPS. For example, 10 times 25 fps
     * gives 250 frames and a speed of 0.004 per frame.
     */
    float DURATION = 10;
    float SPEED_Y = 0;
    int MAX_FRAMES_DELAY = 50;
    int AMBIENT_MODE_COLOR = Color.WHITE;
    int instancesCount = 1;
    Instance[] instances;
    BaseEngine<?> engine;
    protected transient Paint mPaint;

    public static final String CONFIG_KEY_PREFIX = "ob_";

    /**
     * For example, a subclass named Snow gets the prefix "ob_Snow_", which Config puts in front of
     * each field name.
     */
    public String getConfigKeyPrefix() {
        return CONFIG_KEY_PREFIX + getClass().getSimpleName() + "_";
    }

    public void setup(Context context, BaseEngine<?> engine, WatchFaceMode mode) {
        mPaint = mode.sync(new LivePaint());
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        // The engine must be assigned before updateFPS, which reads its frame rate.
        this.engine = engine;

        updateFPS();
        if (instancesCount > 1) {
            instances = new Instance[instancesCount];
            for (int i = 0; i < instancesCount; i++) {
                // Start delays are drawn from up to twice the fall length. Any delay beyond one
                // fall length becomes a head start part-way down the screen instead. For example,
                // with 250 frames, a delay of 375 gives POS_Y = 125/250 = 0.5 and no delay, so the
                // first frames already show copies spread over the height.
                Instance instance = new Instance(0, SPEED_Y, MAX_FRAMES_DELAY * 2);
                if (instance.FRAMES_DELAY > MAX_FRAMES_DELAY) {
                    instance.POS_Y = (float) (instance.FRAMES_DELAY - MAX_FRAMES_DELAY) / MAX_FRAMES_DELAY;
                    instance.FRAMES_DELAY = 0;
                }
                instances[i] = instance;
            }
        }
    }

    void updateFPS() {
        // The product is truncated. If it falls below 1, the frame count becomes 0 and 1f/0 makes
        // SPEED_Y Infinity.
        MAX_FRAMES_DELAY = (int) (DURATION * engine.getFPS());
        SPEED_Y = 1f / MAX_FRAMES_DELAY;
    }

    public void draw(Canvas canvas, int width, int height, Calendar time) {
        if (VISIBLE) {
            if (instancesCount > 1) {
                for (int i = 0; i < instancesCount; i++) {
                    Instance instance = instances[i];
                    // A copy that has passed the right or bottom edge is replaced by a fresh one
                    // at the top. The fresh one gets a new x position and a delay of at most one
                    // fall length.
                    if (instance.POS_X > 1 || instance.POS_Y > 1) {
                        instance = new Instance(0, SPEED_Y, MAX_FRAMES_DELAY);
                        instances[i] = instance;
                    }
                    // While a copy is delayed it is not drawn; it only counts frames. Once drawn,
                    // the bitmap's center sits at the relative position.
                    if (instance.FRAMES_DELAYED >= instance.FRAMES_DELAY) {
                        canvas.drawBitmap(bitmap,
                                instance.POS_X * width - bitmap.getWidth() / 2,
                                instance.POS_Y * height - bitmap.getHeight() / 2,
                                mPaint);
                        instance.POS_X += instance.SPEED_X;
                        instance.POS_Y += instance.SPEED_Y;
                    } else instance.FRAMES_DELAYED++;
                }
            } else
                canvas.drawBitmap(bitmap,
                        POS_X * width - bitmap.getWidth() / 2,
                        POS_Y * height - bitmap.getHeight() / 2,
                        mPaint);
        }
    }

    public void updateVars(DataMap changes) {
        // Null means a full refresh. Copies already in flight keep their positions and only take
        // on the new speed.
        if (changes == null || changes.containsKey("SMOOTH")) {
            updateFPS();
            // instances exist only when instancesCount > 1
            if (instances != null)
                for (Instance instance : instances) instance.SPEED_Y = SPEED_Y;
        }
    }

    class Instance {
        float POS_X = 0.5f, POS_Y = 0.5f, SPEED_X = 0, SPEED_Y = 0.01f;
        int FRAMES_DELAY = 10, FRAMES_DELAYED = 0;

        /**
         * The delay is uniform over 0 to the given bound inclusive, because the random value is
         * truncated after scaling by bound + 1. The constructor overrides the field initializers
         * and starts each copy at the top edge.
         */
        public Instance(float SPEED_X, float SPEED_Y, int MAX_FRAMES_DELAY) {
            this.SPEED_X = SPEED_X;
            this.SPEED_Y = SPEED_Y;

            this.FRAMES_DELAY = (int) (Math.random() * (MAX_FRAMES_DELAY + 1));
            POS_X = (float) Math.random();
            POS_Y = 0f;
            FRAMES_DELAYED = 0;
        }
    }
}
