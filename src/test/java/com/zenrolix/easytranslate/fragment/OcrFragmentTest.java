/*
 * Drives picture-to-text on the drawer's second page. A PNG with drawn text goes through the
 * image-pick request the page starts, and the test checks where the recognised text ends up.
 * pick() opens the page, captures the started intent, checks that it asks for an image, and
 * answers it with a file URI as a picker would. Readable text should move the app to the translate
 * page with input and output filled. A blank picture should only raise a toast and leave the OCR
 * page in place.
 */
package com.zenrolix.easytranslate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The OCR page: a picture made here, read by the OCR stand-in (tesseract), translated on the
 * translate page with Baidu from the web services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrFragmentTest extends AppTest {

    /**
     * Draws black 64-point text on a 640 x 160 white canvas with its baseline at (30, 100), so the
     * glyphs fit inside the image. An empty string gives a blank picture, and the temp file is
     * removed when the JVM exits.
     */
    private static File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 640, 160);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font("DejaVu Sans", Font.PLAIN, 64));
        graphics.drawString(text, 30, 100);
        File file = File.createTempFile("ocr", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static MainActivity pick(File picture) {
        MainActivity activity = launch();
        activity.getResult().setSelection(2, true);
        idle();
        activity.findViewById(R.id.btn_pick).performClick();
        // The pick button must have started an activity for a result; the next one recorded is
        // taken as its request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // A RESULT_OK reply whose data is a file URI follows the same path a real gallery answer
        // would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recognisedTextIsTranslatedWithBaidu() throws Exception {
        MainActivity activity = pick(picture("good morning"));

        // The view is checked for null first because it exists only once recognition has switched
        // the frame to the translate page. Until then, text() would throw on a missing view.
        waitUntil(() -> activity.findViewById(R.id.TV_output) != null && !text(activity, R.id.TV_output).isEmpty());
        assertEquals("good morning", text(activity, R.id.TV_input));
        assertEquals("好的早晨", text(activity, R.id.TV_output));
        assertEquals("翻译结果来自百度", text(activity, R.id.tv_transrc));
    }

    @Test
    public void aPictureWithoutTextIsToastedAndThePageStays() throws Exception {
        MainActivity activity = pick(picture(""));

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片中没有识别到文字", ShadowToast.getTextOfLatestToast());
        // With no text found, the frame must still hold the OCR page rather than switching to
        // translate.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OcrFragment);
    }
}
