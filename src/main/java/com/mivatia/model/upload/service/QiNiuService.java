/*
 * Uploads a file through the upload manager. When the server's JSON reply arrives, the code saves
 * its "avatar" URL to shared preferences. If the context given to upload is a
 * ModifyingDataActivity that is still alive, it also shows that image in the activity's avatar
 * view with Glide. upload stores the context in a field that the single shared completion handler
 * reads later, so a second call before the first upload finishes changes which context the first
 * result uses.
 */
package com.mivatia.model.upload.service;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mivatia.model.personinfo.activity.ModifyingDataActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuService {
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    private Context mContext;

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
            // A reply without a JSON body stops here and leaves the saved avatar unchanged.
            if (jsonObject == null) {
                return;
            }
            try {
                // getString throws JSONException when the key is missing, and the catch below
                // swallows it before anything is saved.
                String imgUrl = jsonObject.getString("avatar");

                LogUtils.e("imgURL ==" + imgUrl);
                SharedPreferencesUtil.setAvatar(mContext, imgUrl);
                LogUtils.e("`````imgURL ==" + SharedPreferencesUtil.getAvatar(mContext));
                if (mContext instanceof ModifyingDataActivity) {
                    ModifyingDataActivity activity = (ModifyingDataActivity) mContext;
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone; Glide.with rejects a destroyed activity.
                    if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        return;
                    }
                    // Skipping the disk cache makes each load fetch the URL again, and
                    // override(180,180) decodes the image at 180 by 180 pixels.
                    Glide.with(mContext)
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(180,180)
                            .into(activity.id_riv_avatar_mdd);
                }
            } catch (JSONException e) { e.printStackTrace(); }
        }
    };

    private UpProgressHandler upProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
        }
    };

    public void upload(File file, String key, String token, Map<String, String> params, Context context) {
        mContext = context;
        LogUtils.e("log", "图片上传");
        uploadManager.put(file, key, token, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandler, null));
    }
}
