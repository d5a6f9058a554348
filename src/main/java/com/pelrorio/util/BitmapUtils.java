/*
 * Creates bitmaps, draws views into them and writes images to app-private storage or to the shared
 * Pictures folder. captureView and captureScrollView both get their bitmap from createBitmap, so a
 * view with no width or height yields null, and saveToFilesDir accepts that null without writing.
 * The save and copy methods print their failures and report them only through whether the returned
 * file exists. Callers therefore check exists() rather than catch exceptions.
 */
package com.pelrorio.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * A blank bitmap of the size; config 0 is ARGB_8888, any other value RGB_565. Null when a side
     * is not positive.
     */
    public static Bitmap createBitmap(Context context, int width, int height, int config) {
        // Bitmap.createBitmap throws on a zero or negative side, so checking first turns an
        // unmeasured view into a null result instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency at four bytes per pixel, while RGB_565 has no alpha and
        // uses two, e.g. 100x100 takes 40000 versus 20000 bytes.
        return Bitmap.createBitmap(width, height, config == 0 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    }

    /**
     * What the view shows now, drawn into a bitmap of its size; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        // Config 0 keeps alpha, so the parts the view does not paint stay transparent.
        Bitmap bitmap = createBitmap(view.getContext(), view.getWidth(), view.getHeight(), 0);
        if (bitmap != null) {
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * The whole content of the scroll view (not only the visible part) on white.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        // The sum of the children's heights is the full scrollable content, not the visible
        // height, e.g. a 400 px tall view holding an 1800 px child gives an 1800 px bitmap.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // With no children the height is 0, so createBitmap returns null.
        Bitmap bitmap = createBitmap(scrollView.getContext(), scrollView.getWidth(), height, 0);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // The fill comes first because a new ARGB_8888 bitmap starts transparent, and areas
            // the content leaves unpainted would otherwise stay transparent.
            canvas.drawColor(Color.WHITE);
            // drawn from the top, whatever the current scroll position
            canvas.translate(0, scrollView.getScrollY());
            scrollView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap to the app's files dir (PNG for a ".png" name, JPEG otherwise). Returns the
     * target file; it exists only when the write succeeded.
     */
    public static File saveToFilesDir(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A null bitmap writes nothing, and the path is returned as is.
        if (bitmap == null) {
            return file;
        }
        // The check ignores case, so "a.PNG" is saved as PNG. Every other name, including ".jpg"
        // or no extension, gets JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ?
                Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality, and PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the partly written file keeps the rule that an existing result holds a
            // complete image.
            file.delete();
        }
        return file;
    }

    /**
     * Copies the image into the public Pictures dir and registers the copy with the MediaStore.
     * Returns the copy; it exists only when the copy succeeded.
     */
    public static File insertImageToGallery(Context context, String imagePath) {
        File source = new File(imagePath);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The copy keeps the source's file name, so a picture of the same name already in Pictures
        // is overwritten.
        File target = new File(dir, source.getName());
        try {
            // The result of mkdirs is ignored, so if the folder cannot be made, opening the output
            // stream throws and ends in the catch below.
            dir.mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                // The copy runs in 8 KB chunks, and only count bytes are written each round
                // because the last read may fill part of the buffer. read returns -1 only at the
                // end of the source.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy is deleted and returned, so the caller sees a missing file and no
            // MediaStore entry is made.
            target.delete();
            return target;
        }

        ContentValues values = new ContentValues();
        // DATA points the gallery entry at the copy's absolute path, and the MIME type follows the
        // same ".png" rule as saveToFilesDir.
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE,
                target.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // the copy stays saved even when the gallery does not take the entry
            e.printStackTrace();
        }
        return target;
    }
}
