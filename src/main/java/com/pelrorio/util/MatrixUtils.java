/*
 * Builds android.graphics.Matrix objects that scale content into a view box and then place that
 * box inside a parent. The Bitmap, Drawable and text entry points only measure their content, then
 * pass the sizes with a ZoomType and a LayoutType to computeMatrix.
 */
package com.pelrorio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class MatrixUtils {
    //缩放方式
    public enum ZoomType {
        //原大小
        ORIGIN,
        //完整拉伸
        FIT_XY,
        //居于中间的缩放
        CENTER_INSIDE,
        //充满控件的缩放
        CENTER_CROP
    }

    //布局方式
    public enum LayoutType {
        //默认：水平居中，垂直贴底
        DEFAULT,
        //居中
        CENTER,
        //水平居中，垂直方向位于剩余空间的1/3处
        CENTER_TOP_3,
        //水平居中，垂直方向位于剩余空间的2/3处
        CENTER_TOP_2_3,
        //水平居中，垂直方向位于剩余空间的4/5处
        CENTER_TOP_4_5,
        //水平居中，垂直方向位于剩余空间的1/6处
        CENTER_TOP_6
    }

    /**
     * Scales first and translates second, so the offset is in parent pixels and is not itself
     * scaled. The offset comes from viewWidth and viewHeight, not from the scaled content size, so
     * it places the view box. Every ZoomType except ORIGIN divides by bmpWidth and bmpHeight, so
     * both must be nonzero.
     */
    private static Matrix computeMatrix(float bmpWidth, float bmpHeight, float viewWidth, float viewHeight, float parentWidth, float parentHeight, ZoomType zoomType, LayoutType layoutType) {
        Matrix matrix = new Matrix();
        float sx, sy;
        float tx, ty;
        //缩放
        switch (zoomType) {
            case ORIGIN:
                sx = sy = 1;
                break;
            //完整拉伸
            case FIT_XY:
                // Width and height scale independently: content of 200x100 in a 400x400 box gives
                // sx 2 and sy 4.
                sx = viewWidth / bmpWidth;
                sy = viewHeight / bmpHeight;
                break;
            //适应
            case CENTER_INSIDE:
                // The smaller ratio makes all content fit: the same sizes give min(2, 4) = 2, so
                // the content becomes 400x200.
                sx = sy = Math.min(viewWidth / bmpWidth, viewHeight / bmpHeight);
                break;
            //充满
            case CENTER_CROP:
                // The larger ratio makes the content cover the box: the same sizes give max(2, 4)
                // = 4, so the content becomes 800x400.
                sx = sy = Math.max(viewWidth / bmpWidth, viewHeight / bmpHeight);
                break;
            default:
                sx = sy = 1;
        }
        matrix.postScale(sx, sy);
        //布局
        switch (layoutType) {
            case CENTER:
                tx = (parentWidth - viewWidth) / 2;
                ty = (parentHeight - viewHeight) / 2;
                break;
            // Each CENTER_TOP_* case puts that fraction of the leftover height above the box:
            // parent 900 and view 300 give ty = 600 / 3 = 200. A view taller than the parent gives
            // a negative offset.
            case CENTER_TOP_3:
                tx = (parentWidth - viewWidth) / 2;
                ty = (parentHeight - viewHeight) / 3;
                break;
            case CENTER_TOP_2_3:
                tx = (parentWidth - viewWidth) / 2;
                ty = 2 * (parentHeight - viewHeight) / 3;
                break;
            case CENTER_TOP_4_5:
                tx = (parentWidth - viewWidth) / 2;
                ty = 4 * (parentHeight - viewHeight) / 5;
                break;
            case CENTER_TOP_6:
                tx = (parentWidth - viewWidth) / 2;
                ty = (parentHeight - viewHeight) / 6;
                break;
            // Places all leftover height above the box, so its bottom meets the parent's bottom:
            // 900 and 300 give ty = 600.
            default:
                tx = (parentWidth - viewWidth) / 2;
                ty = (parentHeight - viewHeight);
        }
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    //平移+缩放
    public static Matrix createTranslateScaleMatrix(int dx, int dy, float sx, float sy) {
        // Because postScale follows postTranslate, the offset is scaled too: dx 10 with sx 2 puts
        // the origin at x 20.
        Matrix matrix = new Matrix();
        //平移
        matrix.postTranslate(dx, dy);
        //缩放
        matrix.postScale(sx, sy);
        return matrix;
    }

    //创建位图的Matrix
    public static Matrix createBitmapMatrix(Bitmap bmp, float viewWidth, float viewHeight, float parentWidth, float parentHeight, ZoomType zoomType, LayoutType layoutType) {
        return computeMatrix(bmp.getWidth(), bmp.getHeight(), viewWidth, viewHeight, parentWidth, parentHeight, zoomType, layoutType);
    }

    //创建Drawable的Matrix
    public static Matrix createDrawableMatrix(Drawable drawable, float viewWidth, float viewHeight, float parentWidth, float parentHeight, ZoomType zoomType, LayoutType layoutType) {
        // Uses the bounds rather than the intrinsic size, so bounds must be set before this call;
        // empty bounds give 0 by 0.
        return computeMatrix(drawable.getBounds().width(), drawable.getBounds().height(), viewWidth, viewHeight, parentWidth, parentHeight, zoomType, layoutType);
    }

    //创建文本的Matrix
    public static Matrix createTextMatrix(String text, TextPaint textPaint, int textWidth, float parentWidth, float parentHeight, ZoomType zoomType, LayoutType layoutType) {
        StaticLayout textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        // The layout size is passed as both content and view size, so every ratio is 1. zoomType
        // then has no effect, and only layoutType places the text.
        return computeMatrix(textLayout.getWidth(), textLayout.getHeight(), textLayout.getWidth(), textLayout.getHeight(), parentWidth, parentHeight, zoomType, layoutType);
    }
}
