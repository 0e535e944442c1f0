/*
 * Scans QR codes, and optionally a set of 1D barcodes, from the camera preview or from a picked
 * image, and returns the decoded text to the caller. onResume starts a decode thread and opens
 * camera 0 once the preview surface exists. A one-shot preview callback hands each frame to that
 * thread, which rotates and decodes it and posts the outcome back to the main thread. There a miss
 * requests the next frame and a hit goes to handleDecode. The mFinished flag then stops both the
 * frame loop and any second result.
 */
package com.mivatia.model.view.capture.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivatia.model.view.capture.bean.ZxingConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码：相机预览中识别二维码（及条形码），或从相册选图识别。
 * 配置取 extra "zxingConfig"；识别成功返回 RESULT_OK，结果在 "codedContent"；返回键为 RESULT_CANCELED。
 * 没有相机时只显示扫描框，可从相册选图或返回。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Request code for the image picker opened by the album button; onActivityResult only handles
     * results that carry it.
     */
    private static final int REQUEST_CODE_ALBUM = 100;

    private ZxingConfig config;
    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;
    private TextView mBack;
    private TextView mAlbum;
    private TextView mHint;
    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera at once
     * instead of waiting for the surface callback.
     */
    private boolean hasSurface = false;
    /**
     * Set by the first result handleDecode accepts; after that requestPreviewFrame asks for no
     * more frames and later results are ignored.
     */
    private boolean mFinished = false;
    /**
     * One reader, with hints set once in onCreate, decodes both camera frames and album pictures.
     */
    private MultiFormatReader mReader;
    /**
     * Created in onResume and quit in onPause; while mDecodeHandler is null the preview callback
     * drops incoming frames.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Carries decode outcomes from the decode thread back to the UI thread, where the camera and
     * views are touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read before any view is built, since the colours, album button and decoder hints below
        // all depend on it.
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");

        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The colour fields hold resource ids, with 0 meaning unset: reactColor 0 draws green
        // corners, and any other value is resolved through getColor.
        int reactColor = config.getReactColor() != 0 ? getResources().getColor(config.getReactColor()) : Color.GREEN;
        int scanLineColor = config.getScanLineColor() != 0 ? getResources().getColor(config.getScanLineColor()) : Color.GREEN;
        mViewfinderView = new ViewfinderView(this, reactColor, scanLineColor);
        root.addView(mViewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = (int) (15 * density);
        mBack = new TextView(this);
        mBack.setText("返回");
        mBack.setTextColor(Color.WHITE);
        mBack.setTextSize(16);
        mBack.setPadding(padding, padding, padding, padding);
        root.addView(mBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        mBack.setOnClickListener(this);

        mAlbum = new TextView(this);
        mAlbum.setText("相册");
        mAlbum.setTextColor(Color.WHITE);
        mAlbum.setTextSize(16);
        mAlbum.setPadding(padding, padding, padding, padding);
        // GONE rather than INVISIBLE, so a hidden album button takes no space and cannot be
        // tapped.
        mAlbum.setVisibility(config.isShowAlbum() ? View.VISIBLE : View.GONE);
        root.addView(mAlbum, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        mAlbum.setOnClickListener(this);

        mHint = new TextView(this);
        mHint.setText("将二维码放入框内，即可自动扫描");
        mHint.setTextColor(Color.WHITE);
        mHint.setTextSize(14);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = (int) (80 * density);
        root.addView(mHint, hintParams);

        setContentView(root);

        // The reader keeps these hints, so decodeWithState can reuse them on every call without
        // rebuilding them.
        mReader = new MultiFormatReader();
        mReader.setHints(buildHints());
    }

    /**
     * QR_CODE is always included, and isDecodeBarCode adds nine 1D formats. TRY_HARDER makes the
     * reader search more thoroughly at the cost of more time per frame.
     */
    private Map<DecodeHintType, Object> buildHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        if (config.isDecodeBarCode()) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODABAR);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no camera the decode thread is never started. mDecodeThread stays null, so onPause
        // skips quitting it, while the viewfinder and album button still work.
        if (Camera.getNumberOfCameras() == 0) {
            mHint.setText("未检测到相机");
            return;
        }
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        // Bound to the new thread's looper, so runnables posted from the preview callback decode
        // off the main thread.
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // A surface kept from an earlier resume will not fire surfaceCreated again, so the camera
        // opens directly; otherwise opening waits for that callback.
        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released first. HandlerThread.quit then discards queued frames, and a
        // decode already running finds mCamera null when it asks for another frame.
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
        // When the surface was never created, the callback added in onResume is removed, so a
        // surface appearing while paused cannot open the camera.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        // Guards against opening twice, for example when surfaceCreated arrives after onResume
        // already opened the camera.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(0);
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous-picture focus is applied only when the device lists it; otherwise the
            // camera keeps its default parameters.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // 竖屏显示
            mCamera.setDisplayOrientation(90);
            // setDisplayOrientation turns only the on-screen preview. The frame bytes handed to
            // the callback stay in sensor orientation, which is why decodeFrame rotates them.
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            // Starts the frame loop; after this, frames are requested one at a time, each only
            // after the previous decode missed.
            requestPreviewFrame();
        } catch (Exception e) {
            // 相机打不开（被占用或没有权限），只显示扫描框
            e.printStackTrace();
            // Releases a camera that opened but failed later in setup, leaving mCamera null so a
            // later resume can try again.
            closeCamera();
            mHint.setText("无法打开相机");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no further frame is delivered to a
            // camera about to be released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestPreviewFrame() {
        // A one-shot callback delivers a single frame per call. Without this re-request after a
        // failed decode, scanning would stop after one frame.
        if (mCamera != null && !mFinished) {
            mCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // The preview size is read here and captured with the data, because the decode
            // runnable needs both dimensions to interpret the byte array.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            final int width = size.width;
            final int height = size.height;
            // After onPause the handler is null and the frame is dropped; the loop stays stopped
            // until openCamera requests a frame again.
            if (mDecodeHandler == null) {
                return;
            }
            mDecodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    final String text = decodeFrame(data, width, height);
                    // Handling the result on the main handler keeps handleDecode,
                    // requestPreviewFrame and mFinished on one thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (text != null) {
                                handleDecode(text);
                            } else {
                                requestPreviewFrame();
                            }
                        }
                    });
                }
            });
        }
    };

    /**
     * 识别一帧预览（YUV），不是全屏扫描时只识别中间扫描框对应的部分
     */
    private String decodeFrame(byte[] data, int width, int height) {
        // 预览帧是横向的，先把亮度数据旋转90度，与竖屏显示方向一致
        byte[] rotated = new byte[width * height];
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) lands at row x,
        // column height-1-y of an image height pixels wide. For a 640x480 frame, (0, 0) goes to
        // index 479, the top-right of the new 480x640 image. Only the first width*height bytes are
        // read, so chroma is dropped.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped to describe the rotated buffer, which is now portrait like
        // the display.
        int tmp = width;
        width = height;
        height = tmp;
        data = rotated;
        LuminanceSource source;
        if (config.isFullScreenScan()) {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        } else {
            // Decodes only a centred square of 5/8 of the shorter side, the same rule
            // ViewfinderView uses for its box. For a rotated 480x640 frame, side is 300, left is
            // (480-300)/2 = 90 and top is (640-300)/2 = 170.
            int side = Math.min(width, height) * 5 / 8;
            source = new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side, false);
        }
        return decode(source);
    }

    private String decode(LuminanceSource source) {
        try {
            // decodeWithState uses the hints already stored on the reader instead of taking new
            // ones.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after success and failure alike, clearing state left in the reader before the
            // next frame or picture.
            mReader.reset();
        }
    }

    /**
     * 识别成功：提示音、震动，返回结果
     */
    private void handleDecode(String text) {
        // Prevents a second result, for example a queued camera hit arriving after an album
        // picture was already accepted.
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (config.isPlayBeep()) {
            // The tone plays for 150 ms. The generator is released 200 ms later on the main
            // handler, after the tone ends, because finish() below does not wait for it.
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGenerator.release();
                }
            }, 200);
        }
        if (config.isShake()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        // Callers read the decoded text from the "codedContent" extra.
        Intent intent = new Intent();
        intent.putExtra("codedContent", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the Activity default of RESULT_CANCELED.
        if (v == mBack) {
            finish();
        } else if (v == mAlbum) {
            // Lets the user choose any image; the chosen Uri comes back through onActivityResult
            // with REQUEST_CODE_ALBUM.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored silently and the camera keeps scanning.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            // decodePicture runs here on the main thread, not on the decode thread.
            String text = decodePicture(data.getData());
            if (text != null) {
                handleDecode(text);
            } else {
                Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 识别相册中的图片，大图先缩小到边长不超过800
     */
    private String decodePicture(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits in 800. For example, 3000x2000
            // gives 3000 > 800 and 1500 > 800, then 750, so sampleSize becomes 4 and the bitmap is
            // about 750x500.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 800) {
                sampleSize *= 2;
            }
            // The second pass reopens the stream, because the bounds pass has already consumed the
            // first one.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // decodeStream returns null for data it cannot decode, which is reported as no code.
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The whole picture is searched; the full-screen setting and the scan-box crop apply
            // only to camera frames.
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; openCamera also returns early if one is
        // already open.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        hasSurface = false;
    }

    /**
     * 扫描框：框外变暗，四个角和上下移动的扫描线
     */
    private static class ViewfinderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mReactColor;
        private final int mScanLineColor;
        private final Rect mFrame = new Rect();
        /**
         * Current y of the scan line, reset to the box top on each size change and after each
         * sweep.
         */
        private int mScanLineTop;

        ViewfinderView(Context context, int reactColor, int scanLineColor) {
            super(context);
            this.mReactColor = reactColor;
            this.mScanLineColor = scanLineColor;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Same 5/8-of-shorter-side centred square as decodeFrame. For a 1080x1920 view, side
            // is 675, left is 202 and top is 622.
            int side = Math.min(w, h) * 5 / 8;
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            mFrame.set(left, top, left + side, top + side);
            mScanLineTop = top;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            Rect frame = mFrame;
            // Four rectangles cover everything outside the box (above, left, right and below)
            // without overdrawing it.
            mPaint.setColor(0x60000000);
            canvas.drawRect(0, 0, width, frame.top, mPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
            canvas.drawRect(0, frame.bottom, width, height, mPaint);

            float density = getResources().getDisplayMetrics().density;
            int cornerLength = (int) (20 * density);
            int cornerWidth = (int) (4 * density);
            mPaint.setColor(mReactColor);
            // Each corner is drawn as two bars, cornerLength long and cornerWidth thick, one
            // horizontal and one vertical, meeting at the box corner.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, mPaint);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, mPaint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, mPaint);
            canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, mPaint);
            canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, mPaint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, mPaint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, mPaint);
            canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, mPaint);

            mPaint.setColor(mScanLineColor);
            canvas.drawRect(frame.left + cornerWidth, mScanLineTop, frame.right - cornerWidth, mScanLineTop + 2 * density, mPaint);
            // Moves the line down 3 dp per draw. Once it gets within 2 dp of the bottom, it wraps
            // to the top.
            mScanLineTop += (int) (3 * density);
            if (mScanLineTop >= frame.bottom - 2 * density) {
                mScanLineTop = frame.top;
            }
            // Schedules a redraw of only the box area every 20 ms, which keeps the scan line
            // animating for as long as the view draws.
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
