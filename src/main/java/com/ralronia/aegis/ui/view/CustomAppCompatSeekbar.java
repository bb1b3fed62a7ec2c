/*
 * Draws chapter markers over a normal seek bar. Each chapter start is placed in proportion to
 * durationSeconds across the width inside the padding, with the marker centred on that point and
 * vertically centred in the bar.
 */
package com.ralronia.aegis.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

import player.data.Chapter;

/**
 * Seek bar that draws a marker at the start of each chapter. Chapter start times are whole
 * seconds as text; a start that does not parse is skipped.
 */
public class CustomAppCompatSeekbar extends AppCompatSeekBar {
    public ArrayList<Chapter> chapters = new ArrayList<>();
    public long durationSeconds;
    public Drawable chapterMarker;

    public CustomAppCompatSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Markers are drawn only when a marker drawable and a positive duration are set.
        if (chapterMarker == null || chapters == null || durationSeconds <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // At least 2 px, so a drawable with no intrinsic size, which reports -1, still shows.
        int markerWidth = Math.max(chapterMarker.getIntrinsicWidth(), 2);
        int markerHeight = Math.max(chapterMarker.getIntrinsicHeight(), 2);
        int top = (getHeight() - markerHeight) / 2;
        for (Chapter chapter : chapters) {
            long start;
            try {
                start = Long.parseLong(chapter.startTime);
            } catch (NumberFormatException e) {
                continue;
            }
            // Starts at or before 0, or at or after the end, are skipped, since they would fall on
            // the bar's ends.
            if (start <= 0 || start >= durationSeconds) {
                continue;
            }
            // start is a long, so width * start cannot overflow an int; for left 20, width 1000,
            // start 300 and duration 1200, the centre is 20 + 250 = 270.
            int x = left + (int) (width * start / durationSeconds) - markerWidth / 2;
            chapterMarker.setBounds(x, top, x + markerWidth, top + markerHeight);
            chapterMarker.draw(canvas);
        }
    }
}
