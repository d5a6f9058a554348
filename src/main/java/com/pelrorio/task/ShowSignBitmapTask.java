/*
 * Draws a text string one character at a time into a bitmap on a background thread, caches the
 * bitmap, and shows it in an ImageView. onPreExecute tags the view with the text, and
 * doInBackground takes the bitmap from MemoryCache or builds it with createBitmap, storing it in
 * the bitmap field. onPostExecute sets the image only if the view's tag is still this task's text
 * object, so a view reassigned to another text before this task finishes keeps the newer text.
 * Both typefaces are loaded from assets once and shared through MemoryCache.
 */
package com.pelrorio.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import base.common.cache.MemoryCache;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DimenUtils;
import com.pelrorio.util.LogUtils;

public class ShowSignBitmapTask extends AsyncTask<Integer,Integer,Integer> {
    /**
     * Selects the dimensions, font size, glyph positions and colour in createBitmap; For_Share has
     * no case of its own and takes the zero defaults.
     */
    public enum Size {
        For_Show,
        For_Imitate,
        For_Share
    }

    private static final String TAG = ShowSignBitmapTask.class.getSimpleName();
    private static final String FONT_ONE = "one.ttf";
    private static final String FONT_TWO = "two.ttf";

    private Context context;
    private String text;
    private Size size;
    private ImageView imageView;

    /**
     * Set on the background thread and read in onPostExecute; it can be null, and a null bitmap is
     * then passed to the view.
     */
    private Bitmap bitmap;

    public ShowSignBitmapTask(Context context, String text, ImageView imageView, Size size) {
        this.context = context;
        this.text = text;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        imageView.setTag(text);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        //get bitmap from cache
        bitmap = MemoryCache.getInstance().getBitmap(text + size.toString());
        //if bitmap not in cache, create one.
        if (bitmap == null) {
            // A null bitmap is not cached, so a later task for the same text and size tries again.
            bitmap = createBitmap(text);
            if (bitmap == null) {
                LogUtils.error(context, "test", "bitmap is null");
            } else {
                // The cache key is the text followed by the enum name, so "ab" with For_Show is
                // stored under "abFor_Show". The same text at another size gets a separate entry.
                MemoryCache.getInstance().putBitmap(text + size.toString(), bitmap);
            }
            Log.d(TAG, "create bitmap : " + text);
        } else {
            Log.d(TAG, "create bitmap : " + text + " from cache");
        }
        // The return value is unused; onPostExecute reads the bitmap field instead.
        return null;
    }

    //create bitmap according to text and size
    private Bitmap createBitmap(String text) {
        float initialPositionX;
        float initialPositionY;
        float step;
        Typeface typefaceOne;
        Typeface typefaceTwo;
        int bitmapHeight;
        int bitmapWidth;
        int fontSize;
        int color;

        //get typeface
        typefaceOne = MemoryCache.getInstance().getTypeface(FONT_ONE);
        // If loading from assets throws, the typeface stays null and is not cached, so a later
        // call tries again.
        if (typefaceOne == null) {
            try {
                typefaceOne = Typeface.createFromAsset(context.getAssets(), FONT_ONE);
                MemoryCache.getInstance().putTypeface(FONT_ONE, typefaceOne);
                Log.d(TAG, "create typeface : " + FONT_ONE);
            } catch (Exception e) {
                LogUtils.error(context, "can't create typeface");
            }
        }
        typefaceTwo = MemoryCache.getInstance().getTypeface(FONT_TWO);
        if (typefaceTwo == null) {
            try {
                typefaceTwo = Typeface.createFromAsset(context.getAssets(), FONT_TWO);
                MemoryCache.getInstance().putTypeface(FONT_TWO, typefaceTwo);
                Log.d(TAG, "create typeface : " + FONT_TWO);
            } catch (Exception e) {
                LogUtils.error(context, "can't create typeface");
            }
        }

        //inject parameters
        switch (size) {
            // For_Imitate fills the whole screen with large glyphs. Font size is in sp, while
            // positions and spacing are in dp converted to pixels.
            case For_Imitate:
                bitmapWidth = DimenUtils.getScreenWidth(context);
                bitmapHeight = DimenUtils.getScreenHeight(context);
                fontSize = DimenUtils.spToPx(context, 115);
                initialPositionX = DimenUtils.dpToPx(context, 20);
                initialPositionY = DimenUtils.dpToPx(context, 330);
                step = DimenUtils.dpToPx(context, 200);
                color = R.color.gray1;
                break;
            case For_Show:
                bitmapWidth = (int) DimenUtils.dpToPx(context, 170);
                bitmapHeight = (int) DimenUtils.dpToPx(context, 70);
                fontSize = DimenUtils.spToPx(context, 25);
                initialPositionX = DimenUtils.dpToPx(context, 20);
                initialPositionY = DimenUtils.dpToPx(context, 60);
                step = DimenUtils.dpToPx(context, 50);
                color = R.color.gray4;
                break;
            // Every other size requests a zero-sized bitmap with zero font size, positions and
            // colour.
            default:
                bitmapWidth = 0;
                bitmapHeight = 0;
                fontSize = 0;
                initialPositionX = 0.0F;
                initialPositionY = 0.0F;
                step = 0.0F;
                color = 0;
                break;
        }

        //create canvas
        Bitmap bitmap = BitmapUtils.createBitmap(context, bitmapWidth, bitmapHeight, 0);
        // With empty text, nothing is drawn and the blank bitmap is returned and cached.
        if (bitmap != null && !TextUtils.isEmpty(text)) {
            Canvas canvas = new Canvas(bitmap);

            // The first character is drawn on its own because it alone may use typefaceOne.
            String firstChar = text.substring(0, 1);
            //for each text
            String item;

            //create text painter
            Paint textPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPainter.setTextSize(fontSize);
            textPainter.setColor(context.getResources().getColor(color));
            // typefaceTwo is used only when the first character is one specific character;
            // otherwise typefaceOne is used. All later characters use typefaceTwo.
            textPainter.setTypeface(("\u5f20".equals(firstChar)) ? typefaceTwo : typefaceOne);
            // The y coordinate is the text baseline, so glyphs extend upward from
            // initialPositionY.
            canvas.drawText(firstChar, initialPositionX, initialPositionY, textPainter);
            textPainter.setTypeface(typefaceTwo);
            for (int i = 1; i < text.length(); i++) {
                item = text.substring(i, i + 1);
                // Character i is placed at initialPositionX + step * i. For For_Show that is 20 +
                // 50i dp, so in a four-character text the last glyph starts at 170 dp, which is
                // the bitmap's width.
                canvas.drawText(item, (step * i) + initialPositionX, initialPositionY, textPainter);
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // The == check matches only the same String instance that onPreExecute set as the tag.
        if (imageView.getTag() == text) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
