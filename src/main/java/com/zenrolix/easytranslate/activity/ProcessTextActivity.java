/*
 * Receives text selected in another app through the process-text intent, looks it up in an online
 * dictionary and shows the meaning, with buttons to close, copy, play the pronunciation, save to
 * the word book or open the main screen. English input goes to an XML lookup, other input to a
 * JSON lookup. Each parser writes its result into a SharedPreferences file, which the response
 * callback then reads back and checks against the query. A successful lookup fills the QuereText,
 * MeanText, VoiceText and VoiceTextUrl fields, which the collect checkbox then saves as a Wordbook
 * row or deletes through LitePal. Without a network connection the activity closes right away.
 */
package com.zenrolix.easytranslate.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.dbase.Wordbook;
import com.zenrolix.easytranslate.util.HttpUtil;
import com.zenrolix.easytranslate.util.JinshanParseUtil;

import io.github.mitavex.easytranslate.utils.NetUtil;
import io.github.mitavex.easytranslate.utils.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class ProcessTextActivity extends Activity {

    private ImageButton ib_close, ib_copy, ib_sound;
    private CheckBox cb_collect;
    private TextView tv_output, tv_input;
    private TextView tv_input_language, tv_output_language;
    /**
     * Pronunciation address for the sound button; set only by a lookup whose result matches the
     * query, and set back to null when it does not.
     */
    private String voiceUrl = null;
    private LinearLayout ll_more;
    /**
     * Filled together only when a lookup result matches the query; until then all four are null.
     */
    private String QuereText, MeanText, VoiceText, VoiceTextUrl;
    /**
     * Whether the current word is taken to be in the word book; set by the lookup's word book scan
     * and by the checkbox handler.
     */
    private Boolean isCollect = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_process_text);
        initView();
        // Reads the selected text from the intent that started this activity.
        checkText(getIntent());
    }

    private void initView() {
        //状态栏透明，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        tv_output = findViewById(R.id.TV_output);
        tv_input = findViewById(R.id.TV_input);
        tv_input_language = findViewById(R.id.tv_language_input);
        tv_output_language = findViewById(R.id.tv_language_output);
        ib_close = findViewById(R.id.ib_close);
        cb_collect = findViewById(R.id.IB_collect);
        ib_copy = findViewById(R.id.IB_copy);
        ib_sound = findViewById(R.id.IB_sound);
        ll_more = findViewById(R.id.ll_more);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the original input text, as shown and not lower-cased, to MainActivity as
                // "input_text", which MainActivity reads in getDataFromOutSide.
                String data = tv_input.getText().toString();
                Intent intent = new Intent(ProcessTextActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TOP brings MainActivity to the front and drops any
                // activities above it in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("input_text", data);
                finish();
                startActivity(intent);
            }
        });

        ib_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceUrl != null && voiceUrl != "空") {
                    try {
                        // A new player is created on each tap; prepareAsync loads the audio in the
                        // background and the prepared listener starts playback.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(voiceUrl);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                            }
                        });
                        // The player is released once it has played (or failed).
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ProcessTextActivity.this, "暂无发音", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ib_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output text the tap does nothing and shows no message.
                if (!tv_output.getText().toString().equals("")) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", tv_output.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(ProcessTextActivity.this, "已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cb_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before any matching lookup, QuereText and MeanText are both null and so equal,
                // and the else branch below runs.
                if (QuereText != MeanText) {
                    // When the lookup finds the word already saved, it sets isCollect to true
                    // before checking the box. This handler then does nothing for that check, so
                    // no second row is saved. A user check with isCollect false saves one row, and
                    // any uncheck deletes the word.
                    if (!isCollect) {
                        if (isChecked) {
                            isCollect = true;
                            Wordbook wordbook = new Wordbook();
                            wordbook.setQuereText(QuereText);
                            wordbook.setMeanText(MeanText);
                            wordbook.setVoiceText(VoiceText);
                            wordbook.setVoiceUrlText(VoiceTextUrl);
                            wordbook.save();
                            Toast.makeText(ProcessTextActivity.this, "已收藏到单词本", Toast.LENGTH_SHORT).show();
                        } else {
                            isCollect = false;
                            // Removes every Wordbook row whose quereText equals the current word,
                            // so duplicate rows go together.
                            DataSupport.deleteAll(Wordbook.class, "quereText = ?", QuereText);
                            Toast.makeText(ProcessTextActivity.this, "已从单词本中移除", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!isChecked) {
                            isCollect = false;
                            DataSupport.deleteAll(Wordbook.class, "quereText = ?", QuereText);
                            Toast.makeText(ProcessTextActivity.this, "已从单词本中移除", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (isChecked) {
                        isCollect = false;
                        Toast.makeText(ProcessTextActivity.this, "翻译失败无法收藏", Toast.LENGTH_SHORT).show();
                        // Unchecking here fires this listener again with isChecked false, and that
                        // call does nothing in this branch.
                        cb_collect.setChecked(false);
                    }
                }
            }
        });
    }

    private void checkText(Intent intent) {
        // The text chosen in the other app, delivered through ACTION_PROCESS_TEXT.
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        tv_input.setText(text);
        //判断网络是否连接
        if (NetUtil.isNetConnected(this)) {
            //首字母转小写
            String query = StringUtil.toLowerCaseFirstOne(text.toString());
            try {
                // Both addresses are built first; the query is URL-encoded as UTF-8 so spaces and
                // Chinese characters survive, and the second one asks for JSON.
                String JinshanEnglishToChineseUrl = "http://dict-co.iciba.com/api/dictionary.php?w="
                        + URLEncoder.encode(query, "UTF-8") + "&key=YOUR_ICIBA_KEY";
                String JinshanChineseToEnglishUrl =
                        "http://dict-co.iciba.com/api/dictionary.php?w="
                                + URLEncoder.encode(query, "UTF-8") + "&type=json&key=YOUR_ICIBA_KEY";
                if (JinshanParseUtil.isEnglish(query)) {
                    tv_input_language.setText("英语");
                    tv_output_language.setText("中文");
                    HttpUtil.sendOkHttpRequest(JinshanEnglishToChineseUrl, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The toast is posted to the UI thread; the input text stays shown and
                            // the output stays empty.
                            ProcessTextActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ProcessTextActivity.this, "获取翻译数据失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read into a string here, on the callback thread, before
                            // the UI work is posted.
                            final String result = response.body().string();
                            Log.d("TranslateFragment", result);
                            ProcessTextActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The parser stores its fields in the
                                    // "JinshanEnglishToChinese" preferences, read right after; a
                                    // missing key reads as "空".
                                    JinshanParseUtil.parseJinshanEnglishToChineseXMLWithPull(result);

                                    SharedPreferences sharedPreferences =
                                            getSharedPreferences("JinshanEnglishToChinese",
                                                    Context.MODE_PRIVATE);
                                    String queryText = sharedPreferences.getString("queryText", "空");
                                    String voiceEnText = sharedPreferences.getString("voiceEnText", "空");
                                    String voiceEnUrlText = sharedPreferences.getString("voiceEnUrlText", "空");
                                    String voiceAmText = sharedPreferences.getString("voiceAmText", "空");
                                    String voiceAmUrlText = sharedPreferences.getString("voiceAmUrlText", "空");
                                    String meanText = sharedPreferences.getString("meanText", "空");
                                    String exampleText = sharedPreferences.getString("exampleText", "空");

                                    tv_output.setText("");
                                    // If the stored word differs from the query (for example a
                                    // word with no entry, so the stored value is missing or from
                                    // an earlier lookup), the query is echoed back. Pronunciation
                                    // is then cleared and the collect fields keep their old
                                    // values.
                                    if (!queryText.equals(query)) {
                                        tv_output.setText(query);
                                        voiceUrl = null;
                                    } else {
                                        tv_output.setText("");
                                        // The American pronunciation is the one played and saved.
                                        voiceUrl = voiceAmUrlText;
                                        tv_output.append(meanText);
                                        MeanText = meanText;
                                        VoiceText = voiceAmText;
                                        VoiceTextUrl = voiceUrl;
                                        QuereText = queryText;
                                        // Scans every saved row; the first match sets isCollect
                                        // before checking the box. With no match isCollect ends
                                        // false, and with an empty word book it keeps its previous
                                        // value.
                                        List<Wordbook> bookList = DataSupport.findAll(Wordbook.class);
                                        for (Wordbook wordbook : bookList) {
                                            if (QuereText.equals(wordbook.getQuereText())) {
                                                isCollect = true;
                                                cb_collect.setChecked(true);
                                                break;
                                            } else {
                                                isCollect = false;
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    tv_input_language.setText("中文");
                    tv_output_language.setText("英语");
                    HttpUtil.sendOkHttpRequest(JinshanChineseToEnglishUrl, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ProcessTextActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ProcessTextActivity.this, "获取翻译数据失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String result = response.body().string();
                            Log.e("TranslateFragment", result);
                            ProcessTextActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The JSON parser writes to the
                                    // "JinshanChineseToEnglishBaseMean" preferences; a missing
                                    // pronunciation text reads as "暂无" and other missing keys as
                                    // "空".
                                    JinshanParseUtil.parseJinshanChineseToEnglishJSONWithGson(result);
                                    SharedPreferences sharedPreferences =
                                            getSharedPreferences("JinshanChineseToEnglishBaseMean",
                                                    Context.MODE_PRIVATE);
                                    String queryText = sharedPreferences.getString("queryText", "空");
                                    String voiceText = sharedPreferences.getString("voiceText", "暂无");
                                    String voiceUrlText = sharedPreferences.getString("voiceUrlText", "空");
                                    String meanText = sharedPreferences.getString("meanText", "空");
                                    tv_output.setText("");
                                    // Same match check as the English path: no match shows the
                                    // query and clears the pronunciation.
                                    if (!queryText.equals(query)) {
                                        tv_output.setText(query);
                                        voiceUrl = null;
                                    } else {
                                        tv_output.setText("");
                                        voiceUrl = voiceUrlText;
                                        tv_output.setText(meanText);
                                        MeanText = meanText;
                                        VoiceText = voiceText;
                                        VoiceTextUrl = voiceUrl;
                                        QuereText = queryText;
                                        // Same word book scan as the English path, so isCollect is
                                        // set before the box is checked.
                                        List<Wordbook> bookList = DataSupport.findAll(Wordbook.class);
                                        for (Wordbook wordbook : bookList) {
                                            if (QuereText.equals(wordbook.getQuereText())) {
                                                isCollect = true;
                                                cb_collect.setChecked(true);
                                                break;
                                            } else {
                                                isCollect = false;
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                // Covers failures while building the requests, such as URL encoding; the output
                // area is left as it was.
                e.printStackTrace();
            }
        } else {
            // The activity closes first; the toast still shows afterwards, asking the user to
            // check the network.
            finish();
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
        }
    }
}
