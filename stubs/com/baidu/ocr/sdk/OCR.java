/*
 * Stand-in for the Baidu OCR SDK's entry point (the SDK is not served by Maven Central): the
 * general basic recognition hands the image to the tesseract command (Debian's tesseract-ocr) and
 * answers each line it reads as one word result, on a worker thread like the SDK.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = new ProcessBuilder("tesseract", params.getImageFile().getPath(), "stdout")
                            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                    List<WordSimple> words = new ArrayList<WordSimple>();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) {
                            words.add(new WordSimple(line.trim()));
                        }
                    }
                    if (process.waitFor() != 0) {
                        listener.onError(new OCRError("tesseract exited with " + process.exitValue()));
                    } else {
                        listener.onResult(new GeneralResult(words));
                    }
                } catch (Exception e) {
                    listener.onError(new OCRError(e.getMessage()));
                }
            }
        }).start();
    }

    public void release() {
        instance = null;
    }
}
