/*
 * Starts ImagePickerActivity for a camera or gallery image, with cropping locked to a chosen
 * aspect ratio, and keeps a key-to-URI map in OCacheFactory.ImageUris. A host fragment or activity
 * plus a PickerConfig go to launchPicker, which shows a source chooser. The chosen source builds
 * an intent and starts it for result with the config's request code, so the host receives the
 * image in its own result handler. The cache helpers read the whole map, change it and write it
 * back.
 */
package com.prirorix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.ui.activity.ImagePickerActivity;

import java.util.HashMap;

/**
 * 描述：图片选择器工具类
 */

public final class ImagePickerUtils {

    /**
     * 裁剪比例
     */
    public enum AspectRatio {
        /**
         * Each constant pairs a width part ratioX with a height part ratioY, e.g. RATIO_16_9 gives
         * 16 and 9.
         */
        RATIO_1_1(1, 1),
        RATIO_3_2(3, 2),
        RATIO_4_3(4, 3),
        RATIO_16_9(16, 9),
        RATIO_16_10(16, 10);

        public final int ratioX;
        public final int ratioY;

        AspectRatio(int x, int y) {
            ratioX = x;
            ratioY = y;
        }
    }

    /**
     * 图片选择器配置接口
     */
    public interface PickerConfig {
        boolean isCropEnabled();
        AspectRatio getAspectRatio();
        int getRequestCode();
        /**
         * Called when the user picks reset in the chooser instead of a source.
         */
        void resetImage();
    }

    private static Intent createGalleryIntent(Context context, AspectRatio ratio) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        // Option 1 is used for gallery and 0 for camera in createCameraIntent; both intents carry
        // the same ratio extras.
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", ratio.ratioX);
        intent.putExtra("aspect_ratio_Y", ratio.ratioY);
        return intent;
    }

    private static Intent createCameraIntent(Context context, AspectRatio ratio) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", ratio.ratioX);
        intent.putExtra("aspect_ratio_Y", ratio.ratioY);
        // Only the camera path asks for the bitmap to be capped at 1000 by 1000.
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        return intent;
    }

    private static void startGalleryForActivity(BaseActivity activity, int requestCode, AspectRatio ratio) {
        activity.startActivityForResult(createGalleryIntent(activity, ratio), requestCode);
    }

    private static void startGalleryForFragment(Fragment fragment, int requestCode, AspectRatio ratio) {
        fragment.startActivityForResult(createGalleryIntent(fragment.getContext(), ratio), requestCode);
    }

    private static void startCameraForActivity(BaseActivity activity, int requestCode, AspectRatio ratio) {
        activity.startActivityForResult(createCameraIntent(activity, ratio), requestCode);
    }

    private static void startCameraForFragment(Fragment fragment, int requestCode, AspectRatio ratio) {
        fragment.startActivityForResult(createCameraIntent(fragment.getContext(), ratio), requestCode);
    }

    private static void launchPicker(Object host, String title, PickerConfig config) {
        Context context = null;
        // An activity is its own context; a fragment supplies getContext, and any other host
        // leaves context null and makes the source callbacks do nothing.
        if (host instanceof BaseActivity) context = (Context) host;
        else if (host instanceof Fragment) context = ((Fragment) host).getContext();

        ImagePickerActivity.showSourceChooser(context, title, config.isCropEnabled(),
                new ImagePickerActivity.PickerSourceListener() {
                    // host and config are captured, so the intent is built only when the user
                    // picks a source, from the config's values at that moment.
                    @Override public void onCamera() {
                        if (host instanceof BaseActivity)
                            startCameraForActivity((BaseActivity) host, config.getRequestCode(), config.getAspectRatio());
                        else if (host instanceof Fragment)
                            startCameraForFragment((Fragment) host, config.getRequestCode(), config.getAspectRatio());
                    }

                    @Override public void reset() {
                        config.resetImage();
                    }

                    @Override public void onGallery() {
                        if (host instanceof BaseActivity)
                            startGalleryForActivity((BaseActivity) host, config.getRequestCode(), config.getAspectRatio());
                        else if (host instanceof Fragment)
                            startGalleryForFragment((Fragment) host, config.getRequestCode(), config.getAspectRatio());
                    }
                });
    }

    // === 公共接口 ===

    public static void pickImageForFragment(Fragment fragment, String title, PickerConfig config) {
        launchPicker(fragment, title, config);
    }

    public static void cacheImageUri(String key, Uri uri) {
        // The whole map lives under one cache entry, so each write reads it, changes it and sets
        // it back, starting empty when absent.
        HashMap<String, String> cache = (HashMap<String, String>) OCacheFactory.ImageUris.get();
        if (cache == null) cache = new HashMap<>();
        // uri must be non-null since toString is called on it; an existing key is overwritten.
        cache.put(key, uri.toString());
        OCacheFactory.ImageUris.set(cache);
    }

    public static Uri getCachedImageUri(String key) {
        HashMap<String, String> cache =(HashMap<String, String>) OCacheFactory.ImageUris.get();
        if (cache != null) {
            String uri = cache.get(key);
            // A missing key or an empty stored string both give null.
            if (!TextUtils.isEmpty(uri)) return Uri.parse(uri);
        }
        return null;
    }

    public static void removeCachedImage(String key) {
        HashMap<String, String> cache = (HashMap<String, String>) OCacheFactory.ImageUris.get();
        // Writes back only when a key was actually removed.
        if (cache != null && cache.remove(key) != null)
            OCacheFactory.ImageUris.set(cache);
    }

    public static boolean hasCachedImage(String key) {
        return getCachedImageUri(key) != null;
    }
}
