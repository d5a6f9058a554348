/*
 * Creates a typeface from an asset path on a background thread and hands it to the listener on the
 * main thread. Unlike the cached tasks, it creates a new typeface on every run.
 */
package com.pelrorio.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.pelrorio.util.LogUtils;

public class TypefaceLoadTask extends AsyncTask<Integer,Integer,Integer> {
    public interface TypefaceListener {
        void onTypefaceLoaded(Typeface typeface);
    }

    private Typeface typeface;
    private Context context;
    private TypefaceListener listener;
    private String path;

    public TypefaceLoadTask(Context context, TypefaceListener listener, String path) {
        this.context = context;
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            // If this throws, the typeface stays null and the listener below still receives that
            // null.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            LogUtils.error(context, "can't create typeface");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        listener.onTypefaceLoaded(typeface);
    }
}
