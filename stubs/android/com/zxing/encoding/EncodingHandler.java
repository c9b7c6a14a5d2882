/*
 * Stand-in for the EncodingHandler helper, which no registry serves: a real QR code, encoded by
 * zxing core and drawn black on white.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class EncodingHandler {
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
