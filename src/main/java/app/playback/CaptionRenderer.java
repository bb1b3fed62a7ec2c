/*
 * Paints one caption onto a canvas, either by stretching a prebuilt bitmap into a rectangle or by
 * drawing a text layout with an optional window fill, per-line backgrounds and an edge effect.
 * Callers set the layout, colors, origin and edge type in the public fields before calling draw.
 * The constructor fixes the line spacing and one density-scaled size that serves as stroke width,
 * shadow radius, shadow offset and corner radius.
 */
package app.playback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class CaptionRenderer {
    public final float lineSpacingExtra;
    public final float lineSpacingMultiplier;
    public final float shadowOffset;
    public final float shadowRadius;
    public final float outlineWidth;
    public final float strokeWidth;

    public final TextPaint textPaint;
    public final Paint backgroundPaint;

    public CharSequence text;
    public Layout.Alignment alignment;

    public StaticLayout layout;
    public final RectF textRect = new RectF();
    public float marginLeft;
    public float marginTop;
    public int originY;
    public int originX;

    public int backgroundAlpha;
    public int edgeColor;
    public int backgroundColor;
    public int windowColor;
    public int windowPadding;
    public int foregroundColor;

    public Bitmap background;
    public float lineHeight;
    public int edgeType;
    public float bottomPadding;
    public int textStyle;
    public float textSize;
    public float fontSize;
    public int maxLines;
    public int windowStyle;
    public int fontFamily;
    public boolean isBold;
    public boolean isItalic;
    public Rect bounds;
    public int captionRows;
    public int fontStyle;

    /**
     * With useNew, draws the text layout at originX/originY and does nothing when no layout is
     * set; otherwise it stretches the background bitmap into bounds, so both of those fields must
     * be set for that path.
     */
    public final void draw(Canvas canvas, boolean useNew) {
        if (useNew) {
            final Layout layout = this.layout;
            if (layout != null) {
                final int saveCount = canvas.save();
                canvas.translate((float) this.originX, (float) this.originY);
                // The window fill spans the full layout width widened by windowPadding on both
                // sides and the full layout height; a fully transparent windowColor skips it.
                if (Color.alpha(this.windowColor) > 0) {
                    backgroundPaint.setColor(this.windowColor);
                    canvas.drawRect(-windowPadding, 0.0f, (float) (layout.getWidth() + this.windowPadding),
                            (float) layout.getHeight(), backgroundPaint);
                }
                if (Color.alpha(this.backgroundColor) > 0) {
                    backgroundPaint.setColor(this.backgroundColor);
                    float n = layout.getLineTop(0);
                    float top;
                    for (int lineCount = layout.getLineCount(), i = 0; i < lineCount; ++i, n = top) {
                        this.textRect.left = layout.getLineLeft(i) - this.windowPadding;
                        this.textRect.right = layout.getLineRight(i) + this.windowPadding;
                        top = n;
                        this.textRect.top = n;
                        this.textRect.bottom = (float)layout.getLineBottom(i);
                        top = this.textRect.bottom;
                        canvas.drawRoundRect(this.textRect, this.outlineWidth, this.outlineWidth, this.backgroundPaint);
                    }
                }
                // Edge type 1 draws an outline pass first, with the text filled and stroked in
                // edgeColor; the common pass below then paints the foreground over it, so the
                // stroke shows as a rim around the glyphs.
                if (this.edgeType == 1) {
                    this.textPaint.setStrokeJoin(Paint.Join.ROUND);
                    this.textPaint.setStrokeWidth(this.strokeWidth);
                    this.textPaint.setColor(this.edgeColor);
                    this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    layout.draw(canvas);
                } else if (this.edgeType == 2) {
                    // Edge type 2 only sets the shadow here; the common draw below is what casts
                    // it, offset down and right by shadowOffset.
                    this.textPaint.setShadowLayer(this.shadowRadius, this.shadowOffset,
                            this.shadowOffset, this.edgeColor);
                } else if (this.edgeType == 3 || this.edgeType == 4) {
                    // Raised (3) or depressed (4) edge: two opposite shadows in white and the edge color.
                    final boolean b = this.edgeType == 3;
                    int n2;
                    if (b) {
                        n2 = -1;
                    } else {
                        n2 = this.edgeColor;
                    }
                    int edgeColor;
                    if (b) {
                        edgeColor = this.edgeColor;
                    } else {
                        edgeColor = -1;
                    }
                    // The offset is half the radius, e.g. a 6 px radius gives offsets of -3 and
                    // +3: the first pass casts one color up and left, and the second shadow is
                    // cast down and right by the final draw below.
                    final float a = this.shadowRadius / 2.0f;
                    this.textPaint.setColor(this.foregroundColor);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setShadowLayer(this.shadowRadius, -a, -a, n2);
                    layout.draw(canvas);
                    this.textPaint.setShadowLayer(this.shadowRadius, a, a, edgeColor);
                }
                // Every edge type ends with this fill in foregroundColor; resetting the style to
                // FILL keeps the type 1 stroke from thickening the foreground text.
                this.textPaint.setColor(this.foregroundColor);
                this.textPaint.setStyle(Paint.Style.FILL);
                layout.draw(canvas);

                // Clearing the shadow stops it from carrying into the next use of the shared
                // paint.
                this.textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                canvas.restoreToCount(saveCount);
            }
        }
        else {
            canvas.drawBitmap(this.background, null, bounds, null);
        }
    }

    public CaptionRenderer(final Context context) {
        final int[] styleable = {android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier};
        // Values come back in the order of the requested array, so index 0 is the extra spacing
        // (default 0 px) and index 1 the multiplier (default 1.0).
        final TypedArray styledAttributes = context.obtainStyledAttributes(null, styleable, 0, 0);
        this.lineSpacingExtra = styledAttributes.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplier = styledAttributes.getFloat(1, 1.0f);
        styledAttributes.recycle();

        // Converts 2 dp to whole pixels: at densityDpi 480, 480 * 2 / 160 = 6 px.
        this.outlineWidth = (float) Math.round(context.getResources().getDisplayMetrics().densityDpi * 2.0f / 160.0f);
        this.strokeWidth = this.outlineWidth;
        this.shadowRadius = this.strokeWidth;
        this.shadowOffset = this.shadowRadius;
        (this.textPaint = new TextPaint()).setAntiAlias(true);
        this.textPaint.setSubpixelText(true);
        (this.backgroundPaint = new Paint()).setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

}
