/*
 * Shows a preview screen in which a paged background photo, an editable title and content text, a
 * signature image and an optional local photo sit inside a scroll view, and exports that scroll
 * view as a JPEG for sharing. The pager's page selection keeps the two editors in step with the
 * titles and contents arrays by index. Picking or taking a photo goes through a permission check,
 * then a gallery or camera intent, then a crop intent, and onActivityResult routes each request
 * code to the next step until the bitmap lands in the local photo view. Sharing fades out the
 * actionViews, strips the dotted editor backgrounds, captures the scroll view to a file and opens
 * the share screen; resuming puts the controls and backgrounds back.
 */
package com.pelrorio.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.constant.AppConstants;
import com.pelrorio.ui.adapter.ArtSignPhotoPagerAdapter;
import com.pelrorio.util.AnimatorUtils;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.FileUtils;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.PermissionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Listens to its own pager to swap the editor text, and receives permission results; the two
 * PermissionCompatDelegate methods return false, so they never take over a request or result.
 */
public class ArtSignPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ActivityCompat.PermissionCompatDelegate, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "ArtSignPreviewActivity";
    private SimpleDraweeView paintSignView;
    private ViewPager photoPager;
    /**
     * Loaded from string array resources in onStateReset and indexed by pager position in
     * onPageSelected, so this array needs at least as many entries as the pager has pages.
     */
    private String[] titles;
    /**
     * Indexed the same way as titles, so the two arrays must line up entry for entry.
     */
    private String[] contents;
    private View editTitleButton;
    private View editContentButton;
    private EditText titleEdit;
    private EditText contentEdit;
    private ScrollView previewScrollView;
    // action view for save page when set transparent
    private View[] actionViews = new View[7];
    private View leftButton;
    private View rightButton;
    private ImageView localPhotoView;
    /**
     * Read from the 'sign_content' extra and only passed on, as 'intent_name', to the imitate
     * screen.
     */
    private String signContent;
    /**
     * Read from the 'font_path' extra; when it is non-null it is shown in the signature view as an
     * image URI and is also forwarded to the imitate screen.
     */
    private String fontPath;

    @BindView(R.id.tv_left_title)
    TextView mTitleView;
    @BindView(R.id.iv_right)
    ImageView mShareView;
    @BindView(R.id.iv_share)
    ImageView mContentShareView;
    @BindView(R.id.button_banner_action_take_photo)
    ImageView mTakePhotoView;
    @BindView(R.id.button_banner_action_pick_photo)
    ImageView mPickPhotoView;

    /**
     * Permission request codes given to PermissionUtils.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 200;
    private static final int REQUEST_ALBUM_PERMISSION = 201;

    /**
     * Codes for startActivityForResult, matched in onActivityResult; the gallery uses
     * REQUEST_GALLERY_KITKAT on API level N and above and REQUEST_GALLERY below it.
     */
    private static final int REQUEST_GALLERY = 100;
    private static final int REQUEST_GALLERY_KITKAT = 101;
    private static final int REQUEST_CROP = 102;
    private static final int REQUEST_CAPTURE = 104;
    /**
     * Used only by cropImageForResult, whose crop hands the bitmap back in the result extras
     * instead of writing it to cropFile.
     */
    private static final int REQUEST_CROP_RESULT = 4;

    /**
     * The camera path asks for all three permissions, and the result handler requires every one of
     * them before it opens the camera.
     */
    String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] albumPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Each of these is set just before its crop or capture intent is launched and read back in
     * onActivityResult. They are kept in the saved state, so a screen recreated while the crop or
     * camera app is in front still has them; each stays null if its launch never happened.
     */
    private File cropFile;
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artsign_preview_v2;
    }

    @Override
    protected void loadData() {
    }

    /**
     * titles, contents and fontPath must already be set (by onStateReset and getIntentData) when
     * this runs, because the first page's text and the signature image are applied here.
     */
    @Override
    protected void initViews() {
        photoPager = findViewById(R.id.vp_photos);
        photoPager.setAdapter(new ArtSignPhotoPagerAdapter(context.getResources().obtainTypedArray(R.array.share_image_ids)));
        photoPager.addOnPageChangeListener(this);

        paintSignView = findViewById(R.id.iv_one_paint_sign);
        setClickListeners(paintSignView);

        if (fontPath != null) {
            paintSignView.setImageURI(Uri.parse(fontPath));
        }

        previewScrollView = findViewById(R.id.rl_preview_content);

        editTitleButton = findViewById(R.id.button_edit_title);
        titleEdit = findViewById(R.id.tv_desc_title);
        // Page 0's text is set by hand because the pager does not report its starting page to
        // onPageSelected.
        titleEdit.setText(titles[0]);
        editTitleButton.setOnTouchListener((v, event) -> onTitleTouch(v, event));

        editContentButton = findViewById(R.id.button_edit_content);
        contentEdit = findViewById(R.id.et_desc_content);
        contentEdit.setText(contents[0]);
        editContentButton.setOnTouchListener((v, event) -> onContentTouch(v, event));

        leftButton = findViewById(R.id.button_banner_action_left);
        rightButton = findViewById(R.id.button_banner_action_right);
        setClickListeners(leftButton, rightButton);

        localPhotoView = findViewById(R.id.iv_local_photo);

        // Every slot must be filled: setViewsVisible and setViewsHidden walk the whole array and
        // call methods on each entry. The three bound fields used here must already have been set
        // by the view binding.
        actionViews[0] = leftButton;
        actionViews[1] = rightButton;
        actionViews[2] = mPickPhotoView;
        actionViews[3] = editContentButton;
        actionViews[4] = editTitleButton;
        actionViews[5] = mTakePhotoView;
        actionViews[6] = mContentShareView;
    }

    @Override
    protected void onStateReset() {
        // Reloaded from resources each time state is reset, replacing any arrays held before.
        titles = getResources().getStringArray(R.array.titles);
        contents = getResources().getStringArray(R.array.contents);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        signContent = intent.getStringExtra("sign_content");
        fontPath = intent.getStringExtra("font_path");
    }

    @Override
    protected void initTitleBar() {
        mTitleView.setText(R.string.share_art_sign);
        mShareView.setVisibility(View.VISIBLE);
        mShareView.setImageResource(R.drawable.send);
    }

    @Override
    protected void onResumed() {
        restoreEditors();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here must match the ones read back in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        outState.putSerializable("crop_file", cropFile);
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cropFile = (File) savedInstanceState.getSerializable("crop_file");
        cameraFile = (File) savedInstanceState.getSerializable("camera_file");
    }

    /**
     * Launches the system crop action on uri, writing a 360x286 JPEG to a new timestamped cropFile
     * under the attach path; the REQUEST_CROP result then reads that file back. With no attach
     * path it shows a toast and returns, and with a null uri it returns silently; in both cases
     * nothing is launched and cropFile keeps its old value.
     */
    public void cropImage(Uri uri) {
        String attachPath = AppConstants.getAttachPath(context);
        if (StringUtils.isEmpty(attachPath)) {
            DialogUtils.showShortToast(context, R.string.no_storage);
            return;
        }

        if (uri == null) {
            return;
        }
        cropFile = new File(attachPath, "crop_" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        String realPath;

        // On N and above the uri is passed as given (the callers hand in a FileProvider content
        // uri), with read and write grants so the crop app can open it. Below N, on KitKat and up,
        // it is resolved to a real file path and passed as a file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outputUri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(cropFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = FileUtils.getPathFromUri(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        intent.putExtra("crop", "true");
        // The aspect ratio and the output size are both 360:286, so the crop box is locked to the
        // same ratio as the saved image.
        intent.putExtra("aspectX", 360);
        intent.putExtra("aspectY", 286);

        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 286);

        // With return-data false the crop app writes to EXTRA_OUTPUT rather than putting the
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Crop for the pre-N gallery path: no output file is set and return-data is true, so the
     * cropped bitmap comes back in the result's 'data' extra and is handled under
     * REQUEST_CROP_RESULT.
     */
    public void cropImageForResult(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 360);
        intent.putExtra("aspectY", 286);

        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 286);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result stops here, so each step runs only after the previous app
        // returned RESULT_OK. Chains: pre-N gallery to cropImageForResult to REQUEST_CROP_RESULT;
        // N+ gallery to cropImage to REQUEST_CROP; camera to cropImage to REQUEST_CROP.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_GALLERY:
                HashMap<String, Object> gMap = new HashMap<>();
                if (data != null) {
                    cropImageForResult(data.getData());
                    gMap.put("gallery", "get gallery");
                } else {
                    DialogUtils.showShortToast(context, R.string.no_image);
                    gMap.put("gallery", "no gallery");
                }
                UmengUtils.logResultWithObjectMap(context, TAG, UmengUtils.EventEnum.Gallery, gMap);
                break;
            case REQUEST_CROP:
                HashMap<String, Object> cMap = new HashMap<>();
                // Reads the crop output through a FileProvider uri built from cropFile, which
                // cropImage set before launching or which was restored from saved state.
                Uri source = FileProvider.getUriForFile(context, FileUtils.getFileProviderAuthority(context), cropFile);
                Bitmap bitmap = null;
                // try-with-resources closes the stream. An IOException or an image that cannot be
                // decoded leaves bitmap null, which is logged as 'no image' with no toast.
                try (InputStream stream = getContentResolver().openInputStream(source)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    localPhotoView.setImageBitmap(bitmap);
                    localPhotoView.setVisibility(View.VISIBLE);
                    cMap.put("image", "get image");
                } else {
                    cMap.put("image", "no image");
                }
                UmengUtils.logResultWithObjectMap(context, TAG, UmengUtils.EventEnum.Gallery, cMap);
                break;
            case REQUEST_GALLERY_KITKAT:
                HashMap<String, Object> kMap = new HashMap<>();
                // The picked item's uri is turned into a file path and then wrapped again as a
                // FileProvider content uri, so that cropImage can grant the crop app access to it.
                Uri uri = data.getData();
                String realPath = FileUtils.getPathFromUri(context, uri);
                if (StringUtils.isEmpty(realPath)) {
                    DialogUtils.showShortToast(context, R.string.no_image);
                    kMap.put("gallery", "no gallery");
                } else {
                    // crop image
                    File oriFile = new File(realPath);
                    Uri photoUri = FileProvider.getUriForFile(context, FileUtils.getFileProviderAuthority(context), oriFile);
                    cropImage(photoUri);
                    kMap.put("gallery", "get gallery");
                }
                UmengUtils.logResultWithObjectMap(context, TAG, UmengUtils.EventEnum.Gallery, kMap);
                break;
            case REQUEST_CROP_RESULT:
                HashMap<String, Object> crMap = new HashMap<>();
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Reads the bitmap from the 'data' extra that return-data true asked the
                        // crop app for.
                        Bitmap photo = extras.getParcelable("data");
                        localPhotoView.setImageBitmap(photo);
                        localPhotoView.setVisibility(View.VISIBLE);
                        crMap.put("image", "get image");
                    } else {
                        DialogUtils.showShortToast(context, R.string.no_image);
                        crMap.put("image", "no image");
                    }
                } else {
                    DialogUtils.showShortToast(context, R.string.no_image);
                    crMap.put("image", "no image");
                }
                UmengUtils.logResultWithObjectMap(context, TAG, UmengUtils.EventEnum.Gallery, crMap);
                break;
            case REQUEST_CAPTURE:
                // cameraFile was set in openCamera. N and above use a FileProvider uri for it,
                // matching how it was handed to the camera; older versions use a plain file uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropImage(FileProvider.getUriForFile(context, FileUtils.getFileProviderAuthority(context), cameraFile));
                } else {
                    cropImage(Uri.fromFile(cameraFile));
                }
                UmengUtils.logResult(context, TAG, UmengUtils.EventEnum.Camera);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to both the back icon and the title text.
     */
    @OnClick({R.id.iv_left, R.id.tv_left_title})
    void onBack() {
        finish();
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens the imitate screen with this screen's sign text and font path.
            case R.id.iv_one_paint_sign:
                Intent intent = new Intent(context, ImitateActivity.class);
                intent.putExtra("intent_name", signContent);
                intent.putExtra("font_path", fontPath);
                startActivityWithAnim(intent);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Imitate);
                break;
            case R.id.button_banner_action_left:
                int position = photoPager.getCurrentItem();
                // Left steps back one page and does nothing on page 0.
                if (position > 0) {
                    position--;
                    photoPager.setCurrentItem(position);
                }
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Minus);
                break;
            case R.id.button_banner_action_right:
                int pos = photoPager.getCurrentItem();
                if (pos < photoPager.getAdapter().getCount()) {
                    pos++;
                    photoPager.setCurrentItem(pos);
                }
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Add);
                break;
            default:
                // Clicks on any other view go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // setText replaces whatever the user typed on the previous page; for example, moving to
        // page 2 shows titles[2] and contents[2].
        titleEdit.setText(titles[position]);
        contentEdit.setText(contents[position]);
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", position);
        UmengUtils.logPageSelectWithObjectMap(context, TAG, UmengUtils.EventEnum.Background, map);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs when the fade-out of actionViews ends. With the controls invisible and the backgrounds
     * transparent, the captured scroll view holds only the content. The bitmap is saved in the
     * app's files directory under an encoded timestamp plus '.jpg', and both the absolute path and
     * the bare file name go to the share screen.
     */
    class ShareAnimatorListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            // This must come before the capture, or the dotted borders and buttons would appear in
            // the saved image.
            hideEditors();

            Bitmap bitmap = BitmapUtils.captureScrollView(previewScrollView);
            String fileName = StringUtils.encode(String.valueOf(System.currentTimeMillis()));
            fileName = StringUtils.concat(fileName, ".jpg");

            File picFile = BitmapUtils.saveToFilesDir(context, bitmap, fileName);
            String picPath = picFile.getAbsolutePath();
            Intent intent = new Intent(context, ArtSignShareActivity.class);
            intent.putExtra("share_img_path", picPath);
            intent.putExtra("img_file", fileName);
            startActivityWithAnim(intent);
        }
    }

    /**
     * Undoes hideEditors: it puts back the dotted borders and shows every action view again.
     */
    private void restoreEditors() {
        setViewsVisible(actionViews);

        titleEdit.setBackgroundResource(R.drawable.bg_dot_stroke);
        contentEdit.setBackgroundResource(R.drawable.bg_dot_stroke);
        paintSignView.setBackgroundResource(R.drawable.bg_dot_stroke);
    }

    /**
     * Both visibility and alpha are reset, so a view left faded or invisible by the share step
     * comes back fully shown.
     */
    private void setViewsVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout the same size, so the captured image matches
     * what the user saw.
     */
    private void hideEditors() {
        setViewsHidden(actionViews);

        // set transparent
        titleEdit.setBackgroundColor(getResources().getColor(R.color.transparent));
        contentEdit.setBackgroundColor(getResources().getColor(R.color.transparent));
        paintSignView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void setViewsHidden(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes the edit button's touches on to the title editor so that touching the button acts on
     * the text field; returning true consumes the event. onContentTouch does the same for the
     * content editor.
     */
    private boolean onTitleTouch(View view, MotionEvent motionEvent) {
        titleEdit.onTouchEvent(motionEvent);
        return true;
    }

    private boolean onContentTouch(View view, MotionEvent motionEvent) {
        contentEdit.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the share screen shows the controls and
        // borders again; onResumed also calls restoreEditors.
        restoreEditors();
        UmengUtils.recordResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @OnClick(R.id.button_banner_action_pick_photo)
    void onPickPhoto() {
        // When this returns true the gallery opens at once; otherwise opening waits for
        // onRequestPermissionsResult under REQUEST_ALBUM_PERMISSION.
        boolean hasPermission = PermissionUtils.requestPermissions(activity, REQUEST_ALBUM_PERMISSION, this, albumPermissions);
        HashMap<String, String> map = new HashMap<>();
        if (hasPermission) {
            openGallery();
            map.put("hasPermission", "hasPermission");
        } else {
            LogUtils.info(context, TAG, "don't have permission for album, request for it");
            map.put("hasPermission", "don't have permission for album, request for it");
        }
        UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Gallery, map);
    }

    /**
     * Starts a GET_CONTENT image picker. The request code depends on the API level, and that picks
     * the crop route later taken in onActivityResult.
     */
    private void openGallery() {
        String attachPath = AppConstants.getAttachPath(context);
        if (StringUtils.isEmpty(attachPath)) {
            DialogUtils.showShortToast(context, R.string.no_storage);
            return;
        }
        File tmpFile = new File(attachPath, "gallery_" + System.currentTimeMillis() + ".jpg");

        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        getImage.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getImage.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, FileUtils.getFileProviderAuthority(this), tmpFile));
            getImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(getImage, REQUEST_GALLERY_KITKAT);
        } else {
            startActivityForResult(getImage, REQUEST_GALLERY);
        }
    }

    @OnClick(R.id.button_banner_action_take_photo)
    void onTakePhoto() {
        boolean hasPermission = PermissionUtils.requestPermissions(activity, REQUEST_CAMERA_PERMISSION, this, cameraPermissions);
        HashMap<String, String> map = new HashMap<>();
        if (hasPermission) {
            openCamera();
            map.put("hasPermission", "hasPermission");
        } else {
            LogUtils.info(context, TAG, "don't have permission for camera, request for it");
            map.put("hasPermission", "don't have permission for camera, request for it");
        }
        UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.TakePhoto, map);
    }

    private void openCamera() {
        String attachPath = AppConstants.getAttachPath(context);
        if (StringUtils.isEmpty(attachPath)) {
            DialogUtils.showShortToast(context, R.string.no_storage);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // cameraFile is set before launching so that the REQUEST_CAPTURE handler can find the
        // photo, even after the screen is recreated, through the saved state.
        cameraFile = new File(attachPath, "camera_" + System.currentTimeMillis() + ".jpg");

        // N and above share the file through FileProvider with read and write grants; older
        // versions pass it as a plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }

    @Override
    public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        return false;
    }

    /**
     * Only the codes from onPickPhoto and onTakePhoto are handled here. The check calls
     * hasAllPermissions on the full list instead of reading grantResults, so if any one permission
     * is denied a toast is shown and nothing opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                HashMap<String, String> map = new HashMap<>();
                if (PermissionUtils.hasAllPermissions(activity, cameraPermissions)) {
                    openCamera();
                    map.put("permission", "get permission");
                } else {
                    DialogUtils.showShortToast(context, R.string.permission_need_to_open_camera);
                    map.put("permission", "no permission");
                }
                UmengUtils.logPermissionWithMap(context, TAG, UmengUtils.EventEnum.Camera, map);
                break;
            case REQUEST_ALBUM_PERMISSION:
                HashMap<String, String> pMap = new HashMap<>();
                if (PermissionUtils.hasAllPermissions(activity, albumPermissions)) {
                    openGallery();
                    pMap.put("permission", "get permission");
                }else {
                    DialogUtils.showShortToast(context, R.string.permission_need_to_open_album);
                    pMap.put("permission", "no permission");
                }
                UmengUtils.logPermissionWithMap(context, TAG, UmengUtils.EventEnum.Gallery, pMap);
                break;
            default:
                // Any other request code goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Both share icons start the fade of actionViews with the value 200, and ShareAnimatorListener
     * does the capture when it ends.
     */
    @OnClick({R.id.iv_right, R.id.iv_share})
    void onShare() {
        AnimatorUtils.fadeOutViews(200, new ShareAnimatorListener(), actionViews);
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Share);
    }
}
