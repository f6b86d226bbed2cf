/*
 * Draws one line of text on the watch face. TEXT is shown literally unless parts of it are quoted
 * out as SimpleDateFormat patterns. The placeholders {:}, {B%} and {C%} are replaced at draw time
 * with a blinking colon, the battery percentage and the CPU percentage. setup must run before
 * draw: it stores the engine, creates the paint and builds the formatter. updateVars pushes the
 * changed settings, or all of them when passed null, into the paint, and setInAmbientMode swaps
 * the paint color.
 */
package com.solvelin.wear.faces.common.config;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solvelin.wear.faces.base.common.R;
import com.solvelin.wear.faces.common.engine.BaseEngine;
import com.solvelin.wear.faces.common.mode.LivePaint;
import com.solvelin.wear.faces.common.mode.WatchFaceMode;
import com.google.android.gms.wearable.DataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TextOverlay {

    public transient int titleResId = R.string.text_overlay_default_title;
    public static final String[] FONT_FAMILIES = {
            "monospace",
            "sans-serif", "sans-serif-black",
            "sans-serif-condensed", "sans-serif-condensed-light",
            "sans-serif-light", "sans-serif-medium", "sans-serif-smallcaps", "sans-serif-thin",
            "serif"
    };
    public boolean keepInAmbientMode = false; // default false
    @UserConfigurable
    boolean VISIBLE = true;
    @UserConfigurable
    String TEXT = "[TEXT]";
    @UserConfigurable
    float FONT_SIZE_DP = 14;
    @UserConfigurable
    String FONT_FAMILY_NAME = "sans-serif-light";
    @UserConfigurable
    int COLOR = Color.RED;
    @UserConfigurable
    boolean BOLD = false;
    @UserConfigurable
    boolean ITALIC = false;
    @UserConfigurable
    float POS_X = 0.5f;
    @UserConfigurable
    float POS_Y = 0.5f;
    int AMBIENT_MODE_COLOR = Color.WHITE;
    protected transient SimpleDateFormat mFormatter;
    protected transient String mFormatterError;
    protected transient BaseEngine<?> mEngine;
    protected transient Paint mPaint;

    public static final String CONFIG_KEY_PREFIX = "ot_";

    public String getConfigKeyPrefix() {
        return CONFIG_KEY_PREFIX + getClass().getSimpleName() + "_";
    }

    public void setup(BaseEngine<?> engine, WatchFaceMode mode) {
        mEngine = engine;
        mPaint = mode.sync(new LivePaint());
        updateFormatter();
        // inner fields will be updated by 'updateVars()'
    }


    public void updateVars(final DataMap changes) {
        String prefix = getConfigKeyPrefix();

        // Keys carry the same prefix Config uses, for example "ot_Clock_COLOR" for a subclass
        // named Clock.
        if (changes == null || changes.containsKey(prefix + "COLOR")) mPaint.setColor(COLOR);
        if (changes == null || changes.containsKey(prefix + "TEXT")) updateFormatter();
        if (changes == null || changes.containsKey(prefix + "FONT_SIZE_DP"))
            mPaint.setTextSize(mEngine.px(FONT_SIZE_DP));
        if (changes == null || changes.containsKey(prefix + "BOLD")) mPaint.setFakeBoldText(BOLD);
        if (changes == null || changes.containsKey(prefix + "ITALIC"))
            mPaint.setTextSkewX(ITALIC ? -0.25f : 0f);
        if (changes == null || changes.containsKey(prefix + "FONT_FAMILY_NAME"))
            mPaint.setTypeface(Typeface.create(FONT_FAMILY_NAME, Typeface.NORMAL));
    }

    protected void updateFormatter() {
        // Wrapping TEXT in quotes makes all of it literal; the user closes the quotes to insert
        // patterns. "Now 'HH:mm' ok" gives the literal "Now ", the pattern HH:mm and the literal "
        // ok". A doubled quote prints an apostrophe, so TEXT "'HH:mm'" would print apostrophes
        // around the time. Stripping the doubled quotes at both ends leaves the bare pattern
        // "HH:mm".
        String format = "'" + TEXT + "'";
        if (format.startsWith("''"))
            format = format.substring(2);
        if (format.endsWith("''"))
            format = format.substring(0, format.length() - 2);

        try {
            mFormatterError = null;
            mFormatter = new SimpleDateFormat(format, Locale.US);
        } catch (Throwable e) {
            // An invalid pattern, such as an unterminated quote, is shown as its error message,
            // and the previous formatter is left in place.
            mFormatterError = e.getMessage();
        }
    }

    public void draw(Canvas canvas, int width, int height, Calendar time) {
        if (VISIBLE) {
            String text;
            if (mFormatterError != null) {
                text = mFormatterError;
            } else {
                text = mFormatter.format(time.getTime());
                if (text.indexOf('{') >= 0) {
                    if (text.contains("{:}")) {
                        // The colon shows for the first half of each second and a space for the
                        // second half. For example, at 300 ms the text shows ":" and at 700 ms it
                        // shows " ".
                        String colon = (time.getTimeInMillis() % 1000) < 500 ? ":" : " ";
                        text = text.replace("{:}", colon);
                    }
                    if (text.contains("{B%}")) {
                        float v = mEngine.getBatteryLevel();
                        // A negative level means unknown and shows "?". For example, 0.873 becomes
                        // "87%".
                        String value = v >= 0 ? Math.round(100 * v) + "%" : "?";
                        text = text.replace("{B%}", value);
                    }
                    if (text.contains("{C%}")) {
                        text = text.replace("{C%}", Math.round(mEngine.getCpuUsage() * 100) + "%");
                    }
                }
            }
            drawTextCentered(canvas, text, mPaint, POS_X * width, POS_Y * height);
        }
    }

    private void drawTextCentered(Canvas canvas, String text, Paint textPaint, float centerX, float centerY) {
        float w = textPaint.measureText(text);
        // ascent is negative, so h is usually negative. Subtracting h/2 moves the baseline down.
        // For example, an ascent of -20 and a descent of 5 give h = -15 and a baseline at centerY
        // + 7.5, which centers the glyphs vertically.
        float h = textPaint.descent() + textPaint.ascent();
        canvas.drawText(text, centerX - w / 2f, centerY - h / 2f, textPaint);
    }

    public void setInAmbientMode(boolean isInAmbientMode) {
        // Leaving ambient mode restores the user COLOR.
        mPaint.setColor(isInAmbientMode ? AMBIENT_MODE_COLOR : COLOR);
    }
}
