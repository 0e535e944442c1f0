/*
 * Launches the camera, the gallery or the system crop screen for a result, and turns each result
 * into a local JPEG path under AppUtils.getFileRoot(context)/image for an OnResultListener. The
 * launch methods store the target path and Uri in the single shared instance, and onActivityResult
 * reads them back. It must therefore run on that same instance, and only one photo or crop can be
 * pending at a time, because a second launch overwrites the first. From Android 7.0 the output Uri
 * is a new MediaStore entry whose content is copied into the local file afterwards; before that,
 * the other app writes straight to the file.
 */
package com.mivatia.utils.captureutils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.mivatia.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图与裁剪。结果在 Activity 的 onActivityResult 中转调本类的同名方法取得。
 * Android 7.0 起不能把 file:// 交给其它应用，此时经 MediaStore 取得 content:// 地址，结果再拷贝成本地文件。
 */
public class CropImageUtils {

    /**
     * Each request code selects one branch of onActivityResult, so these values must differ from
     * other codes the Activity uses.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x1101;
    public static final int REQUEST_CODE_SELECT_PICTURE = 0x1102;
    public static final int REQUEST_CODE_CROP_PICTURE = 0x1103;

    private static final int CROP_SIZE = 480;

    private String mTakePhotoPath;
    private Uri mTakePhotoUri;
    private String mCropPath;
    private Uri mCropUri;

    private CropImageUtils() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once.
     */
    public static CropImageUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final CropImageUtils INSTANCE = new CropImageUtils();
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    /**
     * 打开相机拍照
     */
    public void takePhoto(Activity activity) {
        File file = newImageFile(activity, "photo_");
        mTakePhotoPath = file.getAbsolutePath();
        // On 7.0 and later this is null if the MediaStore insert returns null, and
        // onActivityResult then reports nothing because toFile rejects a null Uri.
        mTakePhotoUri = outputUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 打开相册选图
     */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * 把 path 处的图片按 1:1 裁剪
     */
    public void cropPicture(Activity activity, String path) {
        Uri inputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The source is copied into a new MediaStore entry so the crop app receives a content
            // Uri it can read.
            inputUri = insertImage(activity, new File(path));
        } else {
            inputUri = Uri.fromFile(new File(path));
        }
        File file = newImageFile(activity, "crop_");
        mCropPath = file.getAbsolutePath();
        mCropUri = outputUri(activity, file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is written to EXTRA_OUTPUT rather than returned
        // inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * 取消或其它请求码时不回调
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // The null check skips a result with no recorded launch; toFile copies from a
                // content Uri, and for a file Uri it only checks that the file exists.
                if (mTakePhotoPath != null && toFile(activity, mTakePhotoUri, new File(mTakePhotoPath))) {
                    listener.takePhotoFinish(mTakePhotoPath);
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                if (data != null && data.getData() != null) {
                    // The picked image is copied into the app folder whatever its source, so the
                    // listener always receives a local path.
                    File file = newImageFile(activity, "select_");
                    if (copy(activity, data.getData(), file)) {
                        listener.selectPictureFinish(file.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                if (mCropPath != null && toFile(activity, mCropUri, new File(mCropPath))) {
                    listener.cropPictureFinish(mCropPath);
                }
                break;
        }
    }

    private File newImageFile(Context context, String prefix) {
        File dir = new File(AppUtils.getFileRoot(context), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each name combines the prefix, the current millisecond count and the .jpg suffix.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 7.0 以下直接用文件地址，7.0 起用 MediaStore 新建的 content 地址
     */
    private Uri outputUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns the new MediaStore Uri even when copying into it fails, and falls back to a file Uri
     * when the insert returns null.
     */
    private Uri insertImage(Context context, File file) {
        Uri uri = outputUri(context, file);
        if (uri == null) {
            return Uri.fromFile(file);
        }
        try {
            InputStream in = new FileInputStream(file);
            OutputStream out = null;
            try {
                out = context.getContentResolver().openOutputStream(uri);
            } finally {
                if (out == null) {
                    in.close();
                }
            }
            if (out == null) {
                return uri;
            }
            write(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 结果在 content 地址时拷贝到 file；文件地址时结果已在 file 中
     */
    private boolean toFile(Context context, Uri uri, File file) {
        if (uri == null) {
            return false;
        }
        // A file Uri means the other app wrote into this file directly, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return file.exists();
        }
        return copy(context, uri, file);
    }

    private boolean copy(Context context, Uri uri, File file) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            write(in, out);
            // Success requires a non-empty file, so an empty source counts as failure.
            return file.length() > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally, even after
     * an error, so callers must not reuse them.
     */
    private void write(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
