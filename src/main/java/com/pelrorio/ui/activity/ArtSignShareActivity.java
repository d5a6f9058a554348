/*
 * Displays a saved image whose path arrives in the intent extra "share_img_path", saves it to the
 * gallery behind a storage permission request, and shares it to three social targets.
 * BaseActivity.onCreate calls getIntentData before loadData, so imagePath is set when the image is
 * shown, and every action returns early on an empty path. Saving goes through the
 * StoragePermissions helper, which runs saveImage when access is granted or one of the two denial
 * callbacks. It depends on onRequestPermissionsResult forwarding results to it. Each save,
 * permission and share outcome is logged as an analytics event tagged with TAG.
 */
package com.pelrorio.ui.activity;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DialogUtils;
import app.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.HashMap;

/**
 * Activity for share art img
 *
 */
@RuntimePermissions
public class ArtSignShareActivity extends BaseActivity {
    /**
     * Assigned by ArtSignShareActivity_ViewBinding when BaseActivity.inflateLayout calls
     * ButterKnife.bind, which happens before loadData reads them.
     */
    @BindView(R.id.iv_img) ImageView mShareView;
    @BindView(R.id.ll_save_img) View mSaveView;

    private String imagePath;
    /**
     * Hides BaseActivity.TAG, so analytics events from this screen carry this class name.
     */
    private static final String TAG = "ArtSignShareActivity";

    @Override
    protected void loadData() {
        // Without a path nothing is displayed and the save view never gets a listener, so saving
        // cannot start; the share buttons stay bound but each returns early.
        if (StringUtils.isEmpty(imagePath)) return;
        mShareView.setImageURI(Uri.fromFile(new File(imagePath)));
        // Set here rather than with @OnClick so the save action only exists once a path is known.
        mSaveView.setOnClickListener(v -> onSaveClick(v));
    }

    @Override
    protected void getIntentData() {
        imagePath = getIntent().getStringExtra("share_img_path");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artsign_share;
    }

    /**
     * Permission check wrapper
     */
    private void onSaveClick(View view) {
        // Hands off to StoragePermissions, which calls saveImage when both storage permissions are
        // granted, otherwise onStoragePermissionDenied or onStoragePermissionNeverAskAgain.
        StoragePermissions.requestStoragePermission(this);
    }

    /**
     * Parameter verification together with check annotation
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveImage() {
        if (StringUtils.isEmpty(imagePath)) return;
        File file = BitmapUtils.insertImageToGallery(context, imagePath);

        // The toast and the logged result both depend on whether the returned file exists after
        // the insert.
        DialogUtils.showShortToast(context, file.exists() ? R.string.save_success : R.string.save_fail);

        HashMap<String, String> value = new HashMap<>();
        value.put("result", file.exists() ? "save success" : "save failed");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Save, value);
    }

    /**
     * Permission check callback
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        DialogUtils.showShortToast(context, R.string.grant_permission_detail);
        HashMap<String, String> value = new HashMap<>();
        value.put("result", "denied");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Permission, value);
    }

    /**
     * Permission check callback
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAskAgain() {
        // Permissions the user has blocked permanently cannot be requested again, so
        // DialogUtils.showPermissionDialog is shown instead of a toast.
        DialogUtils.showPermissionDialog(context);
        HashMap<String, String> value = new HashMap<>();
        value.put("result", "never ask again");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Permission, value);
    }

    /**
     * Analytics for activity resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(context);
    }

    /**
     * Analytics for activity pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(context);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is required: without it the StoragePermissions helper never learns
        // the outcome and neither saveImage nor the denial callbacks run.
        StoragePermissions.handleRequestResult(this, requestCode,
                grantResults);
    }

    @OnClick(R.id.ll_share_wechat)
    void onShareWechat() {
        if (StringUtils.isEmpty(imagePath)) return;
        // The share target differs per button; the "origin" value in the logged map tells the
        // three buttons apart in analytics.
        ShareManager.getInstance().shareImage(context, SHARE_MEDIA.WEIXIN, imagePath);

        HashMap<String, String> value = new HashMap<>();
        value.put("origin", "WeChat");
        UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Share, value);
    }

    @OnClick(R.id.ll_share_qq)
    void onShareQQ() {
        if (StringUtils.isEmpty(imagePath)) return;
        ShareManager.getInstance().shareImage(context, SHARE_MEDIA.QQ, imagePath);

        HashMap<String, String> value = new HashMap<>();
        value.put("origin", "QQ");
        UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Share, value);

    }

    @OnClick(R.id.ll_share_moments)
    void onShareMoments() {
        if (StringUtils.isEmpty(imagePath)) return;
        ShareManager.getInstance().shareImage(context, SHARE_MEDIA.WEIXIN_CIRCLE, imagePath);

        HashMap<String, String> value = new HashMap<>();
        value.put("origin", "Moments");
        UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Share, value);
    }
}
