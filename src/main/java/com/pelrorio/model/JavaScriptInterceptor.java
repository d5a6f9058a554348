/*
 * Base for objects whose save, saveImageFromUrl and share methods are exposed to page JavaScript
 * through the @JavascriptInterface annotation. Android runs such calls on a background thread
 * rather than the UI thread, so the protected helpers post every dialog and toast operation
 * through Activity.runOnUiThread. The show and dismiss runnables share the single mProgressDialog
 * field. Because they only run on the UI thread, they do not race, and the null checks keep at
 * most one dialog open at a time.
 */
package com.pelrorio.model;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelrorio.ui.dialog.ProgressDialog;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.UmengUtils;

public abstract class JavaScriptInterceptor {
    @JavascriptInterface
    public abstract void save();

    @JavascriptInterface
    public abstract void saveImageFromUrl(String url);

    @JavascriptInterface
    public abstract void share(String url);

    protected void showProgressDialog(Activity activity) {
        activity.runOnUiThread(new ShowProgressDialogRunnable(activity));
    }

    protected void dismissProgressDialog(Activity activity) {
        activity.runOnUiThread(new DismissProgressDialogRunnable(activity));
    }

    /**
     * The string is resolved from the resource id on the calling thread; only the Toast itself is
     * created and shown on the UI thread.
     */
    protected void showToast(Activity activity, int res) {
        activity.runOnUiThread(new ShowToastRunnable(activity, activity.getString(res)));
    }


    /**
     * Read and written only inside the runnables, which all execute on the UI thread; null means
     * no dialog is currently showing.
     */
    private ProgressDialog mProgressDialog;

    private class DismissProgressDialogRunnable implements Runnable {
        Context mContext;

        DismissProgressDialogRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            if (mProgressDialog != null) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(mContext, e);
                }
                // Cleared even when dismiss failed, so the next show call builds a new dialog
                // instead of reusing the old one.
                mProgressDialog = null;
            }
        }
    }

    private class ShowProgressDialogRunnable implements Runnable {
        Context mContext;

        ShowProgressDialogRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Does nothing if a dialog already exists, so two show calls in a row still leave one
            // dialog, and a single dismiss closes it.
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtils.showLoadingDialogWithTitle(mContext, "");
                mProgressDialog.show();
            }
        }
    }

    private class ShowToastRunnable implements Runnable {
        String mInfo;
        Context mContext;

        ShowToastRunnable(Context context, String info) {
            mInfo = info;
            mContext = context;
        }

        @Override
        public void run() {
            Toast.makeText(mContext, mInfo, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
