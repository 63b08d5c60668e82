/*
 * Lets the user pick an image through the system picker, copies it into the cache directory and
 * sends it to Baidu OCR general basic recognition. Recognized lines are joined with spaces. On the
 * UI thread they are put into the activity-scoped OcrTextViewModel's inputText, and then the
 * activity's getResult() selection moves to position 1. A failed read and an OCR error each end in
 * a short toast.
 */
package com.zenrolix.easytranslate.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;

import io.github.mitavex.easytranslate.viewModel.OcrTextViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 识图页面：选一张图片，识别其中的文字，交给翻译页用百度翻译
 */
public class OcrFragment extends Fragment {
    /**
     * Matched in onActivityResult to tell this picker's reply apart from other results delivered
     * to the fragment.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 201;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocr, container, false);
        view.findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Started from the fragment rather than the activity, so the reply comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null Intent are ignored, because only a
        // returned content Uri can be opened.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        final MainActivity activity = (MainActivity) getActivity();
        GeneralBasicParams params = new GeneralBasicParams();
        try {
            //把选中的图片复制为文件，交给OCR识别
            File image = new File(activity.getCacheDir(), "ocr_image");
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(image);
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1; a 20000-byte image takes reads of
            // 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            params.setImageFile(image);
        } catch (Exception e) {
            Toast.makeText(activity, "无法读取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        OCR.getInstance(activity).recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // Each WordSimple is one recognized line; the lines "hello" and "world" join into
                // "hello world".
                List<String> lines = new ArrayList<String>();
                for (WordSimple word : result.getWordList()) {
                    lines.add(word.getWords());
                }
                final String text = TextUtils.join(" ", lines);
                // The listener may run off the main thread, so the toast and the LiveData
                // setValue, which must run on the main thread, are posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text.isEmpty()) {
                            Toast.makeText(activity, "图片中没有识别到文字", Toast.LENGTH_SHORT).show();
                        } else {
                            // The ViewModel is scoped to the activity, so any fragment that asks
                            // the same activity for OcrTextViewModel gets this instance.
                            ViewModelProviders.of(activity).get(OcrTextViewModel.class).inputText.setValue(text);
                            activity.getResult().setSelection(1, true);
                        }
                    }
                });
            }

            @Override
            public void onError(final OCRError error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "识别失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
