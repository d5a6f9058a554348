/*
 * Shows dialogs and toasts so that each new one replaces the last one shown through this class.
 * showDialog is the single path for dialogs: each helper builds a dialog (alert, comment,
 * progress, debug and others) and hands it over. showDialog then dismisses the dialog kept in the
 * static currentDialog before showing the new one. Toasts go through makeToast, which cancels the
 * previous currentToast the same way. Both static fields are read and written without locking,
 * which relies on calls coming from the main thread where Android runs dialog and toast UI.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.MarketChargeBaseEntity;
import com.pelrorio.ui.dialog.CommentV2Dialog;
import com.pelrorio.ui.dialog.DebugDialog;
import com.pelrorio.ui.dialog.PaySuccessDialog;
import com.pelrorio.ui.dialog.ProgressDialog;

import java.util.HashMap;

public class DialogUtils {
    /**
     * The last dialog that showDialog actually displayed. It is set only after show() succeeds,
     * and it is dropped without dismissing once its activity is gone.
     */
    private static Dialog currentDialog;
    private static Toast currentToast;
    private static final String TAG = "DialogUtils";

    public static void showDialog(Dialog dialog) {
        // dismiss previous dialog
        if (currentDialog != null) {
            // A previous dialog whose window or activity is gone or finishing is only forgotten,
            // not dismissed, because dismissing against a dead activity window can throw.
            if (currentDialog.getWindow() == null
                    || activityOf(currentDialog) == null
                    || activityOf(currentDialog).isFinishing()) {
                currentDialog = null;
            } else {
                try {
                    currentDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // Dismiss failures are reported with the new dialog's context, since the old
                    // dialog's activity may already be going away. The new dialog is still shown
                    // afterwards.
                    UmengUtils.reportThrowable(dialog.getContext(), e);
                } catch (Exception e) {
                    UmengUtils.reportThrowable(dialog.getContext(), e);
                }
            }
        }

        // The new dialog is shown only if its own activity is alive. Otherwise nothing is shown
        // and currentDialog keeps pointing at the previous dialog.
        if (dialog.getWindow() != null
                && activityOf(dialog) != null
                && !activityOf(dialog).isFinishing()) {
            try {
                dialog.show();
                currentDialog = dialog;
            } catch (WindowManager.BadTokenException e) {
                UmengUtils.reportThrowable(dialog.getContext(), e);
            } catch (Exception e) {
                UmengUtils.reportThrowable(dialog.getContext(), e);
            }
        }
    }

    /**
     * The Activity a dialog was made for: Dialog wraps its context in a theme wrapper.
     */
    private static Activity activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        // Walks down the ContextWrapper layers until an Activity appears. An application or
        // service context ends the loop and yields null, so showDialog skips any dialog not
        // created from an Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public static void showCommentDialog(Context context, MarketChargeBaseEntity data, CommentV2Dialog.OnSubmitListener onSubmitListener) {
        CommentV2Dialog dialog = new CommentV2Dialog(context, data, onSubmitListener);
        showDialog(dialog);
    }

    public static void showConfirmDialog(Context context, int title, int message, DialogInterface.OnClickListener onSubmitListener) {
        showConfirmWithCancelDialog(context, title, message, onSubmitListener, null);
    }

    public static void showConfirmWithCancelDialog(Context context, int title, int message, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
        // Both resource ids are resolved to strings here before the shared alert builder runs.
        showAlertDialog(context, context.getString(title), context.getString(message), onOkListener, onCancelListener);
    }

    public static void showMessageDialog(Context context, int message, DialogInterface.OnClickListener onOkListener) {
        // An empty title is passed, so the alert shows no title text.
        showAlertDialog(context, "", context.getString(message), onOkListener, null);
    }

    public static void showTitledDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkListener) {
        showAlertDialog(context, title, message, onOkListener, null);
    }

    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        // Both buttons are added whatever the listeners are. With a null listener, tapping that
        // button only dismisses the dialog.
        dialogBuilder.setPositiveButton(R.string.positive, onOkListener);
        dialogBuilder.setNegativeButton(R.string.negative, onCancelListener);
        showDialog(dialogBuilder.create());
    }

    public static void showBlankInfoDialog(Context context) {
        showInfoDialog(context, "");
    }

    public static void showInfoDialog(Context context, String info) {
        DebugDialog dialog = new DebugDialog(context, info);
        DialogUtils.showDialog(dialog);
    }

    public static void showLongToast(Context context, int message) {
        makeToast(context, Toast.LENGTH_LONG, context.getString(message));
    }

    public static void showLongToasts(Context context, String... messages) {
        makeToast(context, Toast.LENGTH_LONG, messages);
    }

    public static void showCustomDialog(Context context) {
        PaySuccessDialog dialog = new PaySuccessDialog(context);
        showDialog(dialog);
    }

    public static void showPermissionDialog(Context context) {
        // The positive action opens this app's page in system settings and logs "sure". The
        // negative action only logs "cancel", so both outcomes show up under the Permission event.
        showConfirmWithCancelDialog(context, R.string.grant_permission, R.string.grant_permission_detail, (dialog, which) -> {
            Intent mIntent = new Intent();
            // NEW_TASK lets the intent start even when context is not an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            mIntent.setData(uri);
            ActivityUtils.startActivityWithAnim(context, mIntent);
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("result", "sure");
            UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Permission, parameters);
        }, (dialog, which) -> {
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("result", "cancel");
            UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Permission, parameters);
        });
    }

    public static ProgressDialog showLoadingDialog(Context context) {
        return showLoadingDialogWithTitle(context, "");
    }

    public static ProgressDialog showLoadingDialogWithTitle(Context context, String title) {
        ProgressDialog dialog = new ProgressDialog(context, title);
        DialogUtils.showDialog(dialog);
        // The dialog is returned even when showDialog declined to show it because the activity was
        // finishing, so callers get a non-null dialog they can dismiss.
        return dialog;
    }

    public static void showShortToast(Context context, int message) {
        makeToast(context, Toast.LENGTH_SHORT, context.getString(message));
    }

    public static void showShortToastMessage(Context context, String message) {
        makeToast(context, Toast.LENGTH_SHORT, message);
    }

    private static void makeToast(Context context, int during, String... message) {
        // The parts are joined in order, e.g. ("Saved ", "3", " files") gives "Saved 3 files"; an
        // empty array gives an empty toast.
        StringBuilder messageBuilder = new StringBuilder();
        for (String s : message) {
            messageBuilder.append(s);
        }
        // The previous toast is cancelled even when the new one will not be shown, so a call from
        // a finishing activity still clears the old message.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        // Only an Activity context that is not finishing gets a toast; an application context is
        // silently ignored.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            currentToast = Toast.makeText(context, messageBuilder.toString(), during);
            currentToast.show();
        }
    }
}
