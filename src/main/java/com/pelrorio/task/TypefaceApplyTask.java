/*
 * Loads a typeface from an asset path on a background thread, using MemoryCache so each path is
 * created once, and applies it to a TextView on the main thread. onPreExecute tags the view with
 * the path string, and onPostExecute applies the typeface only if that same tag is still in place,
 * so a later task for the same view takes precedence. With a null TextView, the task only fills
 * the cache.
 */
package com.pelrorio.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import base.common.cache.MemoryCache;

import com.pelrorio.util.LogUtils;

public class TypefaceApplyTask extends AsyncTask<Integer,Integer,Integer> {
    private static final String TAG = TypefaceApplyTask.class.getSimpleName();

    /**
     * Stays null when creating the typeface from assets throws; that null is then passed to
     * setTypeface.
     */
    private Typeface typeface;
    private Context context;
    private String typefacePath;
    private TextView textView;

    public TypefaceApplyTask(Context context, String typefacePath, TextView textView) {
        this.context = context;
        this.typefacePath = typefacePath;
        this.textView = textView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(null!=textView){
            // The tag marks which path this view last asked for; onPostExecute compares against
            // it.
            textView.setTag(typefacePath);
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        //get typeface from cache
        typeface = MemoryCache.getInstance().getTypeface(typefacePath);
        //if typeface not in cache, create one.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
                MemoryCache.getInstance().putTypeface(typefacePath, typeface);
                Log.d(TAG, "create typeface : " + typefacePath);
            } catch (Exception e) {
                LogUtils.error(context, "can't create typeface");
            }
        } else {
            Log.d(TAG, "create typeface : " + typefacePath + " from cache");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // The == check requires the identical String instance, not just equal contents.
        if(null!=textView && textView.getTag()== typefacePath){
            textView.setTypeface(typeface);
        }
    }
}
