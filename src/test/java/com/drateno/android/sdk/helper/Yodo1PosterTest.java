/*
 * Checks the poster helper end to end under Robolectric. A seeded noise picture is saved as a PNG
 * in the cache, passed three times to Yodo1CoreHelper.getYodo1Poster, and each returned path is
 * decoded and measured. A plain call must keep the source width and add light pixels. A WeChat
 * Moments call must leave exactly one small, narrower file in the external pictures folder. A
 * missing source must give an empty path.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.drateno.sdk.share.constants.Yodo1SNSType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing, PNG encoding and decoding real, so the pixel counts and file
 * sizes below can be measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Yodo1PosterTest {

    /**
     * Counts pixels whose red channel is above 200. The source is built with red 0, so every such
     * pixel was added by the poster.
     */
    private static int brightPixels(Bitmap bitmap) {
        int bright = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                bright += Color.red(bitmap.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        return bright;
    }

    @Test
    public void posterDrawsTheTextsAndFitsWeChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // The fixed seed keeps the noise, and so the encoded sizes, the same on every run.
        Random random = new Random(7);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 600; x++) {
                picture.setPixel(x, y, Color.rgb(0, random.nextInt(120), random.nextInt(120)));
            }
        }
        File source = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Yodo1CoreHelper core = Yodo1CoreHelper.getInstance();

        String plain = core.getYodo1Poster(activity, source.getPath(), "logo.png", "Drateno", "Shop", "500 gold", null);
        Bitmap poster = BitmapFactory.decodeFile(plain);
        assertEquals(600, poster.getWidth());
        assertTrue(brightPixels(poster) > 100);

        String weChat = core.getYodo1Poster(activity, source.getPath(), null, "Drateno", "Shop", "500 gold",
                Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        // The plain call above left nothing in this folder, so the single file here must be the
        // WeChat poster.
        File[] posters = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, posters.length);
        assertEquals(weChat, posters[0].getAbsolutePath());
        assertTrue(posters[0].length() <= 32 * 1024);
        assertTrue(BitmapFactory.decodeFile(weChat).getWidth() < 600);

        assertEquals("", core.getYodo1Poster(activity,
                new File(activity.getCacheDir(), "missing.png").getPath(), null, "Drateno", "Shop", "500 gold", null));
    }
}
