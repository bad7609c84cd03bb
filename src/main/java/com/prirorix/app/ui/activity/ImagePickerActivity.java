/*
 * The activity's only entry is onCreate, which opens the camera when the "image_picker_option"
 * extra is 0 and the gallery otherwise. Whichever source returns is passed to crop, and the crop
 * result closes the activity. Every screen in the chain answers through onActivityResult, which
 * tells the steps apart by request code. The camera photo's Uri is the one piece of state carried
 * between steps, and it survives recreation through the saved-state bundle. Any failed, cancelled
 * or unexpected step goes through cancel.
 */
package com.prirorix.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.prirorix.app.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 选图：拍照或从相册选一张图，按调用方给的比例和大小裁剪后，以 Uri 放在结果的 "path" 里返回（RESULT_OK）。
 * 没有界面，取消或失败时返回 RESULT_CANCELED。选择来源的对话框由 showSourceChooser 弹出。
 */
public class ImagePickerActivity extends BaseActivity {

    /**
     * The three choices of the chooser.
     */
    public interface PickerSourceListener {
        /**
         * Picked as item 0 of the chooser.
         */
        void onCamera();

        /**
         * Picked as item 1 of the chooser.
         */
        void onGallery();

        /**
         * Only reachable when showReset added the third item.
         */
        void reset();
    }

    /**
     * The camera and gallery codes let onActivityResult tell which step answered; the crop step
     * answers with UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final String STATE_CAMERA_URI = "camera_uri";

    /**
     * The camera writes into this Uri and sends back no data, so it is the only way to find the
     * photo afterwards. It is saved and restored across recreation.
     */
    private Uri cameraUri;

    /**
     * Shows the chooser: take a photo, pick from the gallery, and (when showReset) go back to the
     * default image.
     */
    public static void showSourceChooser(Context context, String title, boolean showReset, PickerSourceListener listener) {
        // The item index decides the branch: 0 is the camera, 1 is the gallery, and any other
        // index (only 2, when showReset) is reset.
        String[] items = showReset
                ? new String[]{"拍照", "从相册选择", "恢复默认"}
                : new String[]{"拍照", "从相册选择"};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        listener.onCamera();
                    } else if (which == 1) {
                        listener.onGallery();
                    } else {
                        listener.reset();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated while the camera, gallery or crop
        // screen was open. Only the Uri is restored and no new picker starts, because the pending
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        // When the extra is missing it defaults to 1, so only an explicit 0 opens the camera.
        if (getIntent().getIntExtra("image_picker_option", 1) == 0) {
            openCamera();
        } else {
            openGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    /**
     * No layout: the screen only hands over to the camera, the gallery and the crop screen.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    private void openCamera() {
        File dir = new File(getCacheDir(), "image_picker");
        dir.mkdirs();
        // The timestamp gives each shot a new file in the cache directory.
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // FileProvider only builds a Uri for an authority that has a registered provider; here
        // that authority is the package name plus ".fileprovider".
        cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The camera app needs write access to save into the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有找到可以拍照的应用");
            // Without a camera app the activity closes at once with RESULT_CANCELED.
            cancel();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有找到可以选图的应用");
            cancel();
        }
    }

    /**
     * Crops to the requested aspect ratio (when locked) and no larger than the requested size (when
     * set); the result is a file of its own, kept after the app's caches are cleared.
     */
    private void crop(Uri source) {
        File dir = new File(getFilesDir(), "image_picker");
        dir.mkdirs();
        Uri destination = Uri.fromFile(new File(dir, "cropped_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = getIntent();
        UCrop uCrop = UCrop.of(source, destination);
        // The ratio comes from the "aspect_ratio_x" and "aspect_ratio_Y" extras, and a missing one
        // counts as 1. Locking the ratio without either extra therefore gives a square.
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            uCrop = uCrop.withAspectRatio(intent.getIntExtra("aspect_ratio_x", 1), intent.getIntExtra("aspect_ratio_Y", 1));
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // A missing bound counts as 1000, so setting the flag alone caps the result at 1000 by
            // 1000.
            uCrop = uCrop.withMaxResultSize(intent.getIntExtra("max_width", 1000), intent.getIntExtra("max_height", 1000));
        }
        uCrop.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from any step ends the picker, so backing out of the camera, the gallery
        // or the crop screen all cancel. Only a UCrop error that comes back with data shows a
        // toast first.
        if (resultCode != RESULT_OK) {
            if (resultCode == UCrop.RESULT_ERROR && data != null) {
                ToastUtils.showToast("裁剪失败");
            }
            cancel();
            return;
        }
        // The camera answers without a data Uri, so the photo is read from cameraUri.
        if (requestCode == REQUEST_CAMERA) {
            crop(cameraUri);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            crop(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP && data != null && UCrop.getOutput(data) != null) {
            // The caller receives the cropped file's Uri, which sits in the app's files directory,
            // under "path".
            Intent result = new Intent();
            result.putExtra("path", UCrop.getOutput(data));
            setResult(RESULT_OK, result);
            finish();
        } else {
            // An OK result that has no usable Uri, or that carries an unknown request code, is
            // treated as a cancel.
            cancel();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
