/*
 * Builds share posters and shrinks bitmaps to a size budget. add2Bitmap decodes a picture file,
 * copies it into a mutable bitmap, and draws a logo and three text lines sized from the width.
 * compose repeatedly scales a bitmap to three quarters until its JPEG encoding fits the given
 * kilobytes.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.share.constants.Yodo1SNSType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds promotion posters.
 */
public class YBitmapUtils {
    private static final String TAG = "[YBitmapUtils]";
    private static final int DEFAULT_MAX_KB = 1024;

    /**
     * Draws the game name at the top, the shop name and the reward at the bottom and the logo from
     * the assets (left out when absent) on the picture at imgPath. Returns null when the picture
     * cannot be read. Every target gets the same layout.
     */
    public static Bitmap add2Bitmap(Activity activity, String imgPath, String logoAssetName, String gameName,
                                    String shopName, String reward, Yodo1SNSType snsType) {
        Bitmap picture = BitmapFactory.decodeFile(imgPath);
        if (picture == null) {
            YLog.e(TAG, "cannot read the picture " + imgPath);
            return null;
        }
        // Canvas needs a mutable bitmap and decodeFile may return an immutable one, so the picture
        // is copied as ARGB_8888.
        Bitmap poster = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        // Every size comes from the width. A picture 1080 pixels wide gives 67.5-pixel text and a
        // logo at (33.75, 33.75). The game name's baseline is at y 202.5, and the two bottom
        // baselines sit 168.75 and 67.5 pixels above the bottom edge.
        float textSize = poster.getWidth() / 16f;
        if (logoAssetName != null) {
            try (InputStream in = activity.getAssets().open(logoAssetName)) {
                canvas.drawBitmap(BitmapFactory.decodeStream(in), textSize / 2, textSize / 2, null);
            } catch (IOException e) {
                YLog.d(TAG, "no logo " + logoAssetName);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(textSize);
        // With CENTER alignment, x is the middle of each line, so every text line is centred on
        // the poster's width.
        paint.setTextAlign(Paint.Align.CENTER);
        float x = poster.getWidth() / 2f;
        drawText(canvas, gameName, x, textSize * 3, paint);
        drawText(canvas, shopName, x, poster.getHeight() - textSize * 2.5f, paint);
        drawText(canvas, reward, x, poster.getHeight() - textSize, paint);
        return poster;
    }

    private static void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Scales the bitmap down until its JPEG at quality 100 fits in maxKb KB (WeChat takes 32).
     */
    public static Bitmap compose(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap;
        // Stops once the JPEG fits or the bitmap is 1 by 1. For example, 1000x800 becomes 750x600,
        // then 562x450, and so on until it fits. Each pass encodes the whole bitmap again.
        while (jpegSize(result) > maxKb * 1024 && (result.getWidth() > 1 || result.getHeight() > 1)) {
            // max(1, ...) keeps a side from reaching 0, which createScaledBitmap rejects.
            result = Bitmap.createScaledBitmap(result, Math.max(1, result.getWidth() * 3 / 4),
                    Math.max(1, result.getHeight() * 3 / 4), true);
        }
        // When no scaling was needed, the same bitmap object is returned, not a copy.
        return result;
    }

    public static Bitmap compose(Bitmap bitmap) {
        return compose(bitmap, DEFAULT_MAX_KB);
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the byte count is kept; the encoded bytes are thrown away.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }
}
