/*
 * Draws a segmented selector by hand. onMeasure sizes it from the widest text, onDraw paints the
 * rounded frame, the dividers, the filled current segment and the centred labels, and onTouchEvent
 * maps a tap's x to a segment. texts and currentIndex are the state all three share, and both
 * setters request a redraw. Segments are equal in width: the widest text sets their size when
 * measuring, and the view width sets it when drawing and hit-testing.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braroro.fonttypefacedemo.R;

/**
 * A row of equal segments in a rounded frame, one per text; the current one is filled. A tap on
 * another segment selects it and reports its position.
 */
public class SegmentControl extends View {
    private String[] texts = new String[0];
    /**
     * Starts at 0, so the first segment is filled until setCurrentIndex changes it.
     */
    private int currentIndex;
    private OnSegmentClickListener listener;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path framePath = new Path();
    /**
     * One colour serves the frame, the fill and the unselected labels; the selected label is drawn
     * white on the fill.
     */
    private final int color;
    private final float radius;
    private final float horizontalPadding;
    private final float verticalPadding;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed in dp and scaled by density; at density 2 the radius is 8 px, the side
        // padding 32 px and the top and bottom padding 12 px.
        float density = getResources().getDisplayMetrics().density;
        color = ContextCompat.getColor(context, R.color.blue3);
        radius = 4 * density;
        horizontalPadding = 16 * density;
        verticalPadding = 6 * density;

        framePaint.setStyle(Paint.Style.STROKE);
        // A one-dp stroke; onDraw insets the frame by half of it so the line is not cut off at the
        // view edges.
        framePaint.setStrokeWidth(density);
        framePaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setOnSegmentControlClickListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * One segment per text. The current index is kept, so callers set it again for a new range.
     */
    public void setText(String... texts) {
        this.texts = texts == null ? new String[0] : texts;
        // A new layout is requested because the width depends on the count and the widest text.
        requestLayout();
        invalidate();
    }

    /**
     * Selects without reporting to the listener; an index outside the segments selects none.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String text : texts) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(text == null ? "" : text));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Every segment gets the widest text plus side padding on both sides; texts 40 and 60 px
        // wide with 32 px padding give 2 × (60 + 64) = 248 px.
        int width = (int) Math.ceil(texts.length * (maxTextWidth + 2 * horizontalPadding));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * verticalPadding);
        // resolveSize takes an exact spec as given and caps the wanted size at an at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = texts.length;
        if (count == 0) {
            return;
        }
        float half = framePaint.getStrokeWidth() / 2;
        frame.set(half, half, getWidth() - half, getHeight() - half);
        float segmentWidth = frame.width() / count;

        // The filled segment is clipped to the rounded frame, so the end segments keep round
        // corners.
        if (currentIndex >= 0 && currentIndex < count) {
            framePath.reset();
            framePath.addRoundRect(frame, radius, radius, Path.Direction.CW);
            // save and restore keep the clip from cutting into the frame and the labels drawn
            // afterwards.
            canvas.save();
            canvas.clipPath(framePath);
            float left = frame.left + segmentWidth * currentIndex;
            canvas.drawRect(left, frame.top, left + segmentWidth, frame.bottom, fillPaint);
            canvas.restore();
        }
        canvas.drawRoundRect(frame, radius, radius, framePaint);
        // Dividers go only between segments, so n segments get n - 1 lines.
        for (int i = 1; i < count; i++) {
            float x = frame.left + segmentWidth * i;
            canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this places the text's ascent-to-descent box at the centre of the
        // frame.
        float baseline = frame.centerY() - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == currentIndex ? ContextCompat.getColor(getContext(), R.color.white) : color);
            String text = texts[i] == null ? "" : texts[i];
            canvas.drawText(text, frame.left + segmentWidth * (i + 0.5f), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through while the view is disabled or has no segments.
        if (!isEnabled() || texts.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what lets the view receive the up event.
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                // A release outside the view is ignored, so dragging off cancels the tap.
                if (x >= 0 && x < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                    performClick();
                    // On a 300 px view with three texts each segment is 100 px wide, so x = 250
                    // gives index 2, the last segment.
                    int index = (int) (x / ((float) getWidth() / texts.length));
                    if (index != currentIndex) {
                        currentIndex = index;
                        invalidate();
                        if (listener != null) {
                            listener.onSegmentClick(index);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSegmentClickListener {
        void onSegmentClick(int position);
    }
}
