/*
 * Shows a remote sign image with Fresco and, depending on the launch extras, offers either saving
 * it to app storage or opening SignPayActivity for the same sign. getIntentData fills imageUrl,
 * onlyCheck and expertSignId, which initViews then uses to load the preview and choose which
 * button is visible. Saving runs a second Fresco fetch of the same URL; SaveBitmapSubscriber
 * writes the decoded bitmap, keeps the File in savedFile and reveals the gallery button, whose
 * handler opens that file through a FileProvider URI. Each button click and each save outcome is
 * also logged through UmengUtils.
 */
package com.pelrorio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SignProductPreviewActivity extends BaseActivity {
    /**
     * Sent as the page tag with every logClick and logResultWithMap call in this class, so
     * analytics events from this screen are grouped under it.
     */
    private static final String TAG = "SignProductPreviewActivity";

    @BindView(R.id.sdv_preview)
    SimpleDraweeView mPreview;

    @BindView(R.id.bt_save)
    Button mSaveView;

    @BindView(R.id.bt_gallery)
    Button mGalleryView;

    @BindView(R.id.bt_design)
    Button mDesignView;

    /**
     * Set only in SaveBitmapSubscriber.onNewResultImpl; onGallery builds its URI from it, so it
     * relies on a save having run first.
     */
    private File savedFile;
    private int expertSignId;
    private String imageUrl;
    /**
     * False by default. When true, the design button is shown and the save button hidden; when
     * false, the reverse.
     */
    private boolean onlyCheck;

    @Override
    protected void initViews() {
        // Needs imageUrl to have been filled by getIntentData before this runs.
        mPreview.setImageURI(Uri.parse(imageUrl));

        // The two lines together always show exactly one of the save and design buttons.
        mSaveView.setVisibility(onlyCheck ? View.GONE : View.VISIBLE);
        mDesignView.setVisibility(onlyCheck ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.bt_design)
    void onDesign() {
        Intent intent = new Intent(context, SignPayActivity.class);
        // Passes the sign id on unchanged and an empty name extra, so SignPayActivity gets no name
        // for this sign.
        intent.putExtra("INTENT_EXPERT_SIGN_ID", expertSignId);
        intent.putExtra("intent_name", "");
        startActivityWithAnim(intent);

        Map<String, String> map = new HashMap<>();
        // The id goes into the event as text, for example 7 becomes "7" under the key signType.
        map.put("signType", String.valueOf(expertSignId));
        UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.Click_Recommend_Sign_Detail_Design, map);
    }

    @OnClick(R.id.bt_gallery)
    void onGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The viewer app can only open the content URI if it is granted read access. The authority
        // is the package name plus ".provider", which must match the provider declared for this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", savedFile);
        intent.setDataAndType(uri, "image/");
        startActivity(intent);

        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Gallery);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bt_save)
    void onSave() {
        // Fetches the decoded image through the Fresco pipeline rather than reading it from the
        // drawee view.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // Callbacks run on the UI thread, so the subscriber can change savedFile, show toasts and
        // toggle mGalleryView directly.
        dataSource.subscribe(new SaveBitmapSubscriber(), UiThreadImmediateExecutorService.getInstance());
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Save);
    }

    /**
     * BaseBitmapDataSubscriber hands over a Bitmap that is valid only during onNewResultImpl, so
     * the file has to be written inside that call rather than after it.
     */
    private class SaveBitmapSubscriber extends BaseBitmapDataSubscriber {
        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            DialogUtils.showShortToast(context, R.string.save_fail);

            HashMap<String, String> map = new HashMap<>();
            map.put("result", "failed");
            UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Save, map);
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            // The file name comes from the image URL, so saving the same image again targets the
            // same name in the files directory.
            String filename = StringUtils.getFileNameFromUrl(imageUrl);
            savedFile = BitmapUtils.saveToFilesDir(context, bitmap, filename);
            // Success is judged only by whether the returned file exists on disk, not by any
            // return code.
            if (savedFile.exists()) {
                mGalleryView.setVisibility(View.VISIBLE);
                DialogUtils.showShortToast(context, R.string.save_success);

                HashMap<String, String> map = new HashMap<>();
                map.put("result", "success");
                UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Save, map);
            } else {
                // Same toast and "failed" event as onFailureImpl, so a failed fetch and a failed
                // write look the same to the user and in analytics.
                DialogUtils.showShortToast(context, R.string.save_fail);

                HashMap<String, String> map = new HashMap<>();
                map.put("result", "failed");
                UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Save, map);
            }
        }
    }

    @Override
    protected void getIntentData() {
        imageUrl = getIntent().getStringExtra("INTENT_ONLINE_IMAGE_URL");
        onlyCheck = getIntent().getBooleanExtra("INTENT_ONLY_CHECK", false);
        // Falls back to 0 when the extra is absent, and that 0 is then passed on by onDesign.
        expertSignId = getIntent().getIntExtra("INTENT_EXPERT_SIGN_ID", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_preview;
    }

}
