/*
 * Receives ExoPlayer cue updates through TextOutput and keeps the current cues. On each draw it
 * joins their text, lays it out centred within the padded width with CaptionRenderer's paint and
 * line spacing, and places the block so that its bottom sits at 90% of the view height.
 */
package com.ralronia.aegis.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;

import java.util.ArrayList;
import java.util.List;

import app.playback.CaptionRenderer;

/**
 * Draws the player's current caption cues over the video, bottom centre, with CaptionRenderer.
 */
public final class CaptionView extends View implements TextOutput {
    public final List<Cue> cues = new ArrayList<>();
    public final CaptionRenderer renderer;

    public CaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new CaptionRenderer(context);
        // White text on black at alpha 160 of 255; 16 sp is turned into pixels using the display
        // metrics, so the size follows the user's font scale.
        renderer.foregroundColor = Color.WHITE;
        renderer.backgroundColor = Color.argb(160, 0, 0, 0);
        renderer.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // Each group holds every cue on screen at that moment, so the list is replaced rather than
        // added to; an empty group clears the captions.
        cues.clear();
        cues.addAll(cueGroup.cues);
        invalidate();
    }

    /** The text of the cues shown now, one line each. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Cue cue : cues) {
            if (cue.text != null) {
                // Cues without text are skipped, and a line break is put only between lines, never
                // before the first.
                text.append(text.length() > 0 ? "\n" : "").append(cue.text);
            }
        }
        return text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing is drawn when there is no text or no width to lay it out in.
        if (text.isEmpty() || width <= 0) {
            return;
        }
        renderer.text = text;
        renderer.layout = StaticLayout.Builder.obtain(text, 0, text.length(), renderer.textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(renderer.lineSpacingExtra, renderer.lineSpacingMultiplier).build();
        renderer.originX = getPaddingLeft();
        // With a view height of 1000 and a laid-out height of 120, originY = 900 - 120 = 780.
        renderer.originY = (int) (getHeight() * 0.9f) - renderer.layout.getHeight();
        renderer.draw(canvas, true);
    }
}
