/*
 * Shows a font image full-screen under a SignaturePad so the user can trace over it, with a
 * floating panel that sets pen color and stroke width. A save button captures the image view and
 * writes it to app storage. getIntentData reads the image path and ad flag, which initViews and
 * loadData later use. One click handler routes every button; color and size picks change the pad
 * and collapse the panel through toggleControl, which flips controlState so the next tap of the
 * more button does the opposite. Saving passes through a storage-permission step whose outcome
 * lands in saveBitmap or one of the two denial handlers.
 */
package com.pelrorio.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.pelrorio.util.AnimUtils;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.DimenUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.rey.material.widget.FloatingActionButton;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.HashMap;

/**
 * PermissionsDispatcher processes this annotation together with the permission-annotated methods
 * below, which stay package-private so the library's generated code can call them.
 */
@RuntimePermissions
public class ImitateActivity extends BaseActivity
{
    private SignaturePad signaturePad;
    private SimpleDraweeView imageView;

    private FloatingActionButton fabMore;
    private View fabPaintColor;
    private View llPaintColor;
    private View fabPaintSize;
    private View llPaintSize;
    private View controlView;

    /**
     * Holds the action the next fab_more tap will perform, not how the panel looks now: Extend
     * means the panel is collapsed and the next tap opens it.
     */
    private ControlState controlState;

    /**
     * When true, initViews shows the name_ad view; false if the extra is absent.
     */
    private boolean showAdFlag;
    /**
     * Path or URI string of the image to trace; null when the extra is absent, and then loadData
     * leaves the image view empty.
     */
    private String fontPath;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_imitate;
    }

    @Override
    protected void getIntentData()
    {
        Intent intent = getIntent();
        fontPath = intent.getStringExtra("font_path");
        showAdFlag = intent.getBooleanExtra("INTENT_SHOW_AD_FLG", false);
    }

    @Override
    protected void initViews()
    {
        imageView = findViewById(R.id.iv_sign);
        signaturePad = findViewById(R.id.signature_pad);

        // Forces the image view to the screen's full width and height, whatever size the layout
        // file gives it.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = DimenUtils.getScreenWidth(context);
        params.height = DimenUtils.getScreenHeight(context);
        imageView.setLayoutParams(params);

        View exitButton = findViewById(R.id.fab_exit);
        View restartButton = findViewById(R.id.fab_restart);
        controlView = findViewById(R.id.rl_control);

        fabMore = findViewById(R.id.fab_more);
        fabPaintSize = findViewById(R.id.fab_paint_size);
        llPaintSize = findViewById(R.id.ll_paint_size);
        fabPaintColor = findViewById(R.id.fab_paint_color);
        llPaintColor = findViewById(R.id.ll_paint_color);

        View pinkColorButton = findViewById(R.id.iv_paint_color_pink);
        View blueColorButton = findViewById(R.id.iv_paint_color_blue);
        View greenColorButton = findViewById(R.id.iv_paint_color_green);
        View orangeColorButton = findViewById(R.id.iv_paint_color_orange);
        View grayColorButton = findViewById(R.id.iv_paint_color_gray);

        View verySmallSizeButton = findViewById(R.id.iv_paint_size_smaller);
        View smallSizeButton = findViewById(R.id.iv_paint_size_small);
        View normalSizeButton = findViewById(R.id.iv_paint_size_normal);
        View bigSizeButton = findViewById(R.id.iv_paint_size_big);
        View veryBigSizeButton = findViewById(R.id.iv_paint_size_bigger);

        View nameAd = findViewById(R.id.name_ad);
        // Relies on getIntentData having already read showAdFlag; GONE, unlike INVISIBLE, also
        // frees the view's space.
        nameAd.setVisibility(showAdFlag ? View.VISIBLE : View.GONE);

        View saveButton = findViewById(R.id.bt_save);

        // Every view listed here reports to onClick below; ids not matched there fall through to
        // the base class handler.
        setClickListeners(fabMore,
                controlView,
                exitButton,
                restartButton,

                pinkColorButton,
                blueColorButton,
                greenColorButton,
                orangeColorButton,
                grayColorButton,

                verySmallSizeButton,
                smallSizeButton,
                normalSizeButton,
                bigSizeButton,
                veryBigSizeButton,

                nameAd,
                saveButton);
    }

    @Override
    protected void onStateReset()
    {
        // Starting from Extend makes the first fab_more tap open the panel.
        controlState = ControlState.Extend;
        // Hides the status bar so drawing can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initTitleBar()
    {
    }

    @Override
    protected void loadData()
    {
        if(fontPath != null)
        {
            imageView.setImageURI(Uri.parse(fontPath));
        }
    }

    @Override
    protected void onResumed()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // Clears only the strokes on the pad; the traced image stays.
            case R.id.fab_restart:
                signaturePad.clear();
                break;

            // Tapping the control backdrop always runs the collapse, even if the panel is already
            // collapsed, and leaves controlState at Extend.
            case R.id.rl_control:
                toggleControl(ControlState.Shrink);
                break;

            case R.id.fab_more:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMore);
                // Passing the stored state makes taps alternate: Extend opens the panel and stores
                // Shrink, and Shrink closes it and stores Extend.
                toggleControl(controlState);
                break;

            case R.id.iv_paint_color_orange:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                // Each color choice sets the pen color from a color resource and then collapses
                // the panel.
                signaturePad.setPenColor(getResources().getColor(R.color.paint_orange));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_gray:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_gray));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_green:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_green));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_pink:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_pink));
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_color_blue:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreColor);
                signaturePad.setPenColor(getResources().getColor(R.color.paint_blue));
                toggleControl(ControlState.Shrink);
                break;

            case R.id.iv_paint_size_smaller:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                // The five sizes raise both bounds by 3 per step, from 3 and 12 up to 15 and 24.
                // The gap between the thinnest and thickest part of a stroke therefore stays 9 at
                // every size.
                signaturePad.setMinWidth(3);
                signaturePad.setMaxWidth(12);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_small:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMinWidth(6);
                signaturePad.setMaxWidth(15);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_normal:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMinWidth(9);
                signaturePad.setMaxWidth(18);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_big:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMinWidth(12);
                signaturePad.setMaxWidth(21);
                toggleControl(ControlState.Shrink);
                break;
            case R.id.iv_paint_size_bigger:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickImitateMoreSize);
                signaturePad.setMinWidth(15);
                signaturePad.setMaxWidth(24);
                toggleControl(ControlState.Shrink);
                break;

            case R.id.bt_save:
                // The bitmap is captured at tap time, before any permission prompt. When the
                // permissions are not yet granted, StoragePermissionHelper requests them. It then
                // calls saveBitmap, onStoragePermissionDenied or onStoragePermissionNeverAsk.
                StoragePermissionHelper.runWithStoragePermission(ImitateActivity.this, BitmapUtils.captureView(imageView));
                break;

            case R.id.fab_exit:
                // Closing the activity discards the drawing without saving.
                finish();
                break;

            default:
                // Covers nameAd and any other id not matched above.
                super.onClick(v);
        }
    }

    /**
     * Runs only with both storage permissions granted; the bitmap argument is the capture taken
     * when save was tapped.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveBitmap(Bitmap bitmap)
    {
        // The current time in milliseconds becomes the base name, which is then encoded and given
        // a .png suffix.
        String fileName = System.currentTimeMillis() + "";
        fileName = StringUtils.encodeFileName(fileName);
        fileName = StringUtils.appendSuffix(fileName, ".png");
        File file = BitmapUtils.saveToFilesDir(context, bitmap, fileName);
        // Success is judged only by whether the file exists afterward; the same test picks the
        // analytics result string.
        DialogUtils.showShortToast(context, file.exists() ? R.string.save_success : R.string.save_fail);

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("result", file.exists() ? "save success" : "save failed");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Save, eventParams);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied()
    {
        // A plain denial only shows a toast explaining why the permission is needed.
        DialogUtils.showShortToast(context, R.string.grant_permission_detail);

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("result", "denied");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Permission, eventParams);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAsk()
    {
        // When the user has chosen never to be asked again, a permission dialog is shown instead
        // of a toast.
        DialogUtils.showPermissionDialog(context);

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("result", "never ask again");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Permission, eventParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to StoragePermissionHelper. Without it, a save waiting on the system
        // prompt never continues.
        StoragePermissionHelper.onRequestPermissionsResult(ImitateActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with recordResume in onResume, so the analytics session for this screen is opened
        // and closed.
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    /**
     * The parameter shadows the field. It picks which animation runs, and the field is then set to
     * the opposite value so the next fab_more tap reverses it. The same three buttons and two
     * option rows are passed to both branches.
     */
    private void toggleControl(ControlState controlState)
    {
        switch(controlState)
        {
            case Extend:
                AnimUtils.showViews(controlView, new View[]{fabMore, fabPaintSize, fabPaintColor}, new View[]{llPaintColor, llPaintSize});
                this.controlState = ControlState.Shrink;
                break;

            case Shrink:
                AnimUtils.hideViews(controlView, new View[]{fabMore, fabPaintSize, fabPaintColor}, new View[]{llPaintColor, llPaintSize});
                this.controlState = ControlState.Extend;
                break;
        }

        // Animates the more button's icon to the stored state's number: after opening, Shrink
        // gives 1; after closing, Extend gives 0.
        fabMore.setLineMorphingState(this.controlState.state, true);
    }

    /**
     * Pairs each panel state with the line-morphing state index used by the more button.
     */
    private enum ControlState
    {
        Extend(0),
        Shrink(1);

        ControlState(int state)
        {
            this.state = state;
        }

        private int state;
    }
}
