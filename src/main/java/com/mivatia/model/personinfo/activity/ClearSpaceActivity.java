/*
 * Shows how much space the local video folder on external storage takes and lets the user delete
 * all of it. onCreate binds the views and runs init, which builds the folder path and calls
 * getVideoInfo. getVideoInfo posts the size text to a Handler and collects the folder's contents
 * into a map keyed by base name. clearAll reuses the directory field that getVideoInfo sets, so it
 * depends on init having run first.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.base.LocalVideoEntity;
import com.mivatia.utils.FileUtils;
import com.mivatia.utils.ShowUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ClearSpaceActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Folder name under the external storage root that holds the cached videos.
     */
    public static   String  DIR_NAME = "xlz_video" ;
    private String videoCachePath;
    private File directory;
    /**
     * Groups a video, its cover image and a same-named subfolder under one key; it is rebuilt on
     * each getVideoInfo call.
     */
    private Map<String, LocalVideoEntity> localVideoMap;
    private ImageButton clearSpaceActivity_ib_back;
    private ImageView clearSpaceActivity_iv_ClearAll;
    private TextView clearSpaceActivity_tv_SpaceSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_space);
        mContext = this;
        initView();
        init();
    }

    private void initView() {
        clearSpaceActivity_ib_back = (ImageButton) findViewById(R.id.ClearSpaceActivity_ib_back);
        clearSpaceActivity_iv_ClearAll = (ImageView) findViewById(R.id.ClearSpaceActivity_iv_ClearAll);
        clearSpaceActivity_tv_SpaceSize = (TextView) findViewById(R.id.ClearSpaceActivity_tv_SpaceSize);
        clearSpaceActivity_ib_back.setOnClickListener(this);
        clearSpaceActivity_iv_ClearAll.setOnClickListener(this);
    }


    private void init() {
        videoCachePath = Environment.getExternalStorageDirectory() + File.separator + DIR_NAME ;
        getVideoInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ClearSpaceActivity_ib_back:       //返回
                onBackPressed() ;
                break;
            case R.id.ClearSpaceActivity_iv_ClearAll:       //清空所有
                clearAll();
                break;
        }
    }

    /**
     * Message 1 carries the size text as obj and writes it to the size label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){          //显示空间大小
                String s = (String) msg.obj;
                clearSpaceActivity_tv_SpaceSize.setText(s);
            }
        }
    };


    /**
     * 获取本地视频信息
     */
    private void getVideoInfo() {
        directory = new File(videoCachePath);
        // The size is posted before the existence check, so a missing folder still shows "0KB".
        getSpaceSize(directory);
        if (directory.exists() && directory.isDirectory()) {
            //获取本地所有文件 视频，缩略图，加封面
            File[] files = directory.listFiles();
            localVideoMap = new HashMap<>();
            //遍历视频和缩略图
            for (File file : files) {
                // Only .mp4 and .jpg files are paired; other files are ignored.
                if (file.exists() && file.isFile() && (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg"))) {
                    String name = file.getName();                   //拿到文件名（带后缀）
                    // The key is the name before the last dot, so "lesson1.mp4" and "lesson1.jpg"
                    // both land on key "lesson1" as one entity holding the video path and the
                    // cover path.
                    String nameNo = name.substring(0, name.lastIndexOf("."));       //拿到文件名（不带后缀）
                    LocalVideoEntity localVideoEntity = localVideoMap.get(nameNo);
                    if (localVideoEntity == null) {
                        localVideoEntity = new LocalVideoEntity();
                    }
                    //存放视频和缩略图的位置
                    if (file.getName().endsWith(".mp4")) {                      //判断视频和封面
                        localVideoEntity.setVideoPath(file.getAbsolutePath());
                    } else if (file.getName().endsWith(".jpg")) {
                        localVideoEntity.setCoverPath(file.getAbsolutePath());
                    }
                    localVideoMap.put(nameNo, localVideoEntity);

                }
            }
            //遍历目录(文件夹)
            for (File file : files) {
                // Runs after the file pass, so a subfolder named "lesson1" adds its path to the
                // entity the files already created instead of starting a new one.
                if (file.exists() && file.isDirectory()) {
                    String dirName = file.getName();
                    LocalVideoEntity localVideoEntity = localVideoMap.get(dirName);
                    if (localVideoEntity == null) {
                        localVideoEntity = new LocalVideoEntity();
                    }
                    localVideoEntity.setDirectoryPath(file.getAbsolutePath());
                    localVideoMap.put(dirName, localVideoEntity);
                }
            }
        }
    }

    /**
     * 获取空间大小
     */
    private void getSpaceSize(File directory) {
        long directorySize = 0;
        String s = "0KB";
        // A missing folder keeps the defaults of 0 bytes and "0KB".
        if(directory.exists()){
            directorySize = FileUtils.getDirectorySize(directory);
            s = FileUtils.countDirectorySize(directorySize);
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = s;
        handler.sendMessage(message);
    }



    /**
     * 清除全部
     */
    private void clearAll(){
        // Nothing happens when the folder does not exist.
        if (directory.exists() && directory.isDirectory()) {
            // On success the label is set to "0KB" directly; if deletion reports failure, the size
            // is measured again so the label shows whatever remains.
            if(FileUtils.deleteDirectory(videoCachePath)){
                //删除成功
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "0KB";
                handler.sendMessage(message);
                ShowUtil.showToast(mContext,R.string.clear_space_success);
            }else{
               getSpaceSize(directory);
            }
        }
    }
}
