/*
 * Holds the scan screen's options and travels to CaptureActivity as a Serializable intent extra.
 * The switches for beep, vibration, barcode formats, full-screen decoding and the album entry all
 * default to true. The two colours default to 0, which CaptureActivity treats as "use green".
 */
package com.mivatia.model.view.capture.bean;

import java.io.Serializable;

/**
 * 扫码界面的配置，以 "zxingConfig" 传给 CaptureActivity
 */
public class ZxingConfig implements Serializable {
    // 扫到后是否播放提示音
    private boolean isPlayBeep = true;
    // 扫到后是否震动
    private boolean isShake = true;
    // 是否也识别条形码（否则只识别二维码）
    private boolean isDecodeBarCode = true;
    // 扫描框四个角的颜色（颜色资源）
    private int reactColor;
    // 扫描线的颜色（颜色资源）
    private int scanLineColor;
    // 是否全屏扫描，false时只识别扫描框中的部分
    private boolean isFullScreenScan = true;
    // 是否显示从相册选图识别的入口
    private boolean isShowAlbum = true;

    public boolean isPlayBeep() {
        return isPlayBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isDecodeBarCode() {
        return isDecodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        isDecodeBarCode = decodeBarCode;
    }

    /**
     * Returns a colour resource id, not a colour value; 0 means unset.
     */
    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    /**
     * When false, camera frames are decoded only inside the centred scan box; album pictures are
     * always searched whole.
     */
    public boolean isFullScreenScan() {
        return isFullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }
}
