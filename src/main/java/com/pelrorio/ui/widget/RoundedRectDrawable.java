/*
 * Drawable that fills and optionally outlines a rectangle with a separate radius per corner.
 * setBounds builds the outline Path and keeps the raw bounds, and draw paints that path with one
 * shared Paint, first as fill and then as stroke. setStrokeWidth rebuilds the path from the kept
 * bounds. draw needs a path, so bounds must be set before the first draw, and the radius setters
 * only reach the path at the next setBounds call.
 */
package com.pelrorio.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 带圆角的矩形
 */
public class RoundedRectDrawable extends Drawable {
    /**
     * The last bounds passed to setBounds before any stroke inset, kept so setStrokeWidth can
     * rebuild the path.
     */
    private int boundsLeft;
    private int boundsTop;
    private int boundsRight;
    private int boundsBottom;

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    /**
     * 圆角的矩形
     */
    private Path path;
    /**
     * 画笔
     */
    private final Paint paint;

    /**
     * 描边的宽度
     */
    private int strokeWidth = 0;

    /**
     * 是否为描边效果
     */
    private final boolean isStroke;
    /**
     * 填充色
     */
    private int fillColor;
    /**
     * 描边色
     */
    private int strokeColor;

    /**
     * 矩形构造方法
     *
     * @param topLeftRadius     左上圆角半径
     * @param topRightRadius    右上圆角半径
     * @param bottomLeftRadius  左下圆角半径
     * @param bottomRightRadius 右下圆角半径
     * @param isStroke          是否描边
     * @param fillColor         填充颜色
     */
    public RoundedRectDrawable(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, boolean isStroke, int fillColor) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.isStroke = isStroke;
        this.fillColor = fillColor;
    }

    /**
     * 设置填充颜色
     *
     * @param fillColor 填充颜色
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    /**
     * 设置半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
    }

    public RoundedRectDrawable(int radius, boolean isStroke, int fillColor) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.isStroke = isStroke;
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // The Paint is shared, so color and style are set again before each pass. A transparent
        // fill color skips the fill, and any positive stroke width draws the outline whether or
        // not isStroke is set.
        if (fillColor!= Color.TRANSPARENT) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        //不支持透明度
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        //不支持颜色变换
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Rebuilds the path so the stroke inset matches the new width.
        setBounds(boundsLeft, boundsTop, boundsRight, boundsBottom);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        boundsLeft = left;
        boundsTop = top;
        boundsRight = right;
        boundsBottom = bottom;

        // A stroke is centred on the path, so moving each edge in by half the width keeps it
        // inside the bounds. Example: bounds 0 to 100 with width 4 give a path from 2 to 98.
        if (isStroke) {
            int offset = strokeWidth / 2;
            left += offset;
            top += offset;
            right -= offset;
            bottom -= offset;
        }

        path = new Path();
        // Traced clockwise from the top edge. Each corner arc sits in a square of side twice its
        // radius and sweeps 90 degrees, with 0 degrees pointing right and -90 pointing up.
        path.moveTo(left + topLeftRadius, top);
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - 2 * topRightRadius, top, right, top + 2 * topRightRadius), -90, 90);

        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - 2 * bottomRightRadius, bottom - 2 * bottomRightRadius, right, bottom), 0, 90);

        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - 2 * bottomLeftRadius, left + 2 * bottomLeftRadius, bottom), 90, 90);

        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + 2 * topLeftRadius, top + 2 * topLeftRadius), 180, 90);

        path.close();
    }
}
