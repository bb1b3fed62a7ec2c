/*
 * Draws each watermark text in the view at a position kept as a pair of fractions in positions,
 * two slots per watermark. setWms resets the list, the start time and every position, and each
 * move call re-posts itself so a watermark gets new coordinates every interval until the list is
 * replaced. onDraw turns the fractions into pixels that keep the measured text inside the view.
 */
package com.ralronia.aegis.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

import overlay.TextOverlay;

/**
 * Draws the watermark texts over the video. Each text appears after its skip time and jumps to a
 * new random place every interval (or stays at its fixed x/y, given as fractions of the view).
 */
public final class WatermarkView extends View {
    /**
     * Replaced whole by setWms; the delayed moves compare against it and stop once it changes.
     */
    public TextOverlay[] watermarks = new TextOverlay[0];
    /**
     * x of watermark i sits at 2*i and y at 2*i+1, each a fraction meant to be in 0..1.
     */
    public float[] positions = new float[0];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();
    /**
     * Set by setWms; onDraw hides a watermark until skip milliseconds have passed since this time.
     */
    public long shownAt;

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWms(TextOverlay[] watermarks) {
        this.watermarks = watermarks != null ? watermarks : new TextOverlay[0];
        this.positions = new float[this.watermarks.length * 2];
        this.shownAt = System.currentTimeMillis();
        for (int i = 0; i < this.watermarks.length; i++) {
            move(i);
        }
        invalidate();
    }

    public void move(int i) {
        TextOverlay wm = watermarks[i];
        positions[2 * i] = parseFraction(wm.x);
        positions[2 * i + 1] = parseFraction(wm.y);
        // The delay is at least one second, even for a zero or negative interval.
        postDelayed(() -> {
            // The identity check ends the chain once setWms has swapped in a new array, so
            // callbacks for an old list neither move nor redraw.
            if (i < watermarks.length && watermarks[i] == wm) {
                move(i);
                invalidate();
            }
        }, Math.max(wm.interval, 1000));
    }

    /**
     * A parseable value is returned as given, so a fixed x or y comes back on every move; null,
     * empty or unparseable text gives a new random fraction.
     */
    public float parseFraction(String value) {
        if (value != null && !value.isEmpty()) {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return random.nextFloat();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long elapsed = System.currentTimeMillis() - shownAt;
        for (int i = 0; i < watermarks.length; i++) {
            TextOverlay wm = watermarks[i];
            if (elapsed < wm.skip) {
                continue;
            }
            paint.setColor(wm.color);
            // Alpha is clamped to 0..1 before scaling to 0..255; 0.4 gives 102.
            paint.setAlpha((int) (Math.max(0, Math.min(1, wm.alpha)) * 255));
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    wm.size > 0 ? wm.size : 14, getResources().getDisplayMetrics()));
            float textWidth = paint.measureText(wm.text);
            // Example: fraction 0.5, view width 1000 and text width 200 give x = 400; y starts at
            // the text size because drawText places the baseline, so a fraction of 0 keeps the top
            // of the text on screen.
            float x = positions[2 * i] * Math.max(0, getWidth() - textWidth);
            float y = paint.getTextSize() + positions[2 * i + 1] * Math.max(0, getHeight() - paint.getTextSize());
            canvas.drawText(wm.text, x, y, paint);
        }
    }
}
