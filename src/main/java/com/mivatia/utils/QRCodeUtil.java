/*
 * Encodes a string as a QR code, paints its module matrix into a black-and-white ARGB bitmap,
 * optionally overlays a centred logo through addLogo, and writes the result as a JPEG file. Empty
 * content, encoding and file errors, a failed compress, or a null bitmap from addLogo all end in a
 * false return.
 */
package com.mivatia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * @param content  字符串内容
     * @param width    二维码宽度
     * @param height   二维码高度
     * @param logo     二维码中心的Logo图标 （可以为null）
     * @param filePath 用于存储二维码图片的文件路径
     * @return 生成二维码及保存文件是否成功
     */
    public static boolean createQRImage(String content, int width, int height,
                                        Bitmap logo, String filePath) {
        // Stays false unless JPEG compression reports success.
        boolean isSuccess = false;
        try {
            if (content == null || "".equals(content)) {
                return false;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is the highest error correction level, giving the most redundancy for a code whose
            // centre may be covered by a logo.
            hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
            // 容错级别 这里选择最高H级别
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major buffer where module (x, y) goes to index y * width + x, e.g. x=3, y=2 in a
            // 100-wide image lands at 203; setPixels below reads it with stride width.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            //通过像素数组生成bitmap,具体参考api
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // addLogo may return null, which skips the file write so the method returns false.
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }

            // 将bitmap以JPEG格式保存到文件
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(filePath);
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        isSuccess = true;
                    }
                } finally {
                    // Closing in finally releases the file even if compress throws; an IOException
                    // from close is caught below and yields false.
                    out.close();
                }
            }

            return isSuccess;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Bitmap addLogo(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }
        //获取图片的宽高
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (bmpWidth == 0 || bmpHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = bmpWidth * 1.0f / 5 / logoWidth;

        Bitmap newBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the centre keeps the logo centred: with the numbers above it is placed
            // from 90 to 210, which maps to 120 to 180 on the 300-pixel image.
            canvas.scale(scaleFactor, scaleFactor, bmpWidth / 2, bmpHeight / 2);
            canvas.drawBitmap(logo, (bmpWidth - logoWidth) / 2, (bmpHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
            bitmap = newBitmap;
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
