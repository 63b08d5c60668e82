/*
 * Looks up a typed word or phrase in an online dictionary and shows the meaning, phonetics,
 * example sentences and pronunciation, with a checkbox that saves the word to or removes it from
 * the local Wordbook table. The translate button's listener lowercases the text through StringUtil
 * and picks a request by JinshanParseUtil.isEnglish. English text sends one XML request. Other
 * text sends a JSON request for the meaning and an XML request for examples. JinshanParseUtil
 * parses each reply, and the listener reads the results back from SharedPreferences. A reply whose
 * query matches fills the output, voiceUrl and the last-lookup fields, which the sound button and
 * checkbox listener then use. Other screens can hand in a word through the static word field, and
 * onResume acts on it.
 */
package com.zenrolix.easytranslate.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;
import com.zenrolix.easytranslate.dbase.Wordbook;
import com.zenrolix.easytranslate.util.HttpUtil;
import com.zenrolix.easytranslate.util.JinshanParseUtil;

import io.github.mitavex.easytranslate.utils.InputMethodUtils;
import io.github.mitavex.easytranslate.utils.NetUtil;
import io.github.mitavex.easytranslate.utils.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class TranslateFragment extends Fragment {
    private ImageButton IB_clean,IB_tran,IB_copy,IB_sound;
    /**
     * The last matched lookup, used when saving to the wordbook. All of them are "" after a clear
     * and from the start of each new lookup until its reply matches.
     */
    private String QuereText, MeanText ,VoiceText, VoiceTextUrl;
    /**
     * Static and shared with other classes. When true, the current QuereText counts as already in
     * the wordbook. A check then saves no row, so a programmatic setChecked(true) after the
     * wordbook scan does not store a duplicate.
     */
    public static Boolean isCollect = false;
    private CheckBox cb_collect;
    private CardView cv_result, cv_example;
    private TextView tv_example;
    public EditText input;
    public AutoCompleteTextView output;
    /**
     * Handoff value read in onResume. A non-empty value other than "--" is looked up. "--" clears
     * the screen. onResume always leaves it as "".
     */
    public static String word = "";
    private static final String APP_ID = String.valueOf(R.string.baidu_appid);
    private static final String SECURITY_KEY = String.valueOf(R.string.baidu_key);
    private final String TAG = "TranslateFragment";
    private boolean isQuere = false;
    /**
     * Audio address of the last matching reply. It is null after any edit, a clear or a
     * non-matching reply. It holds "空" when the parser stored no address. The sound button plays
     * it.
     */
    private String voiceUrl = null;

    public TranslateFragment() {

    }

    public static String getWord() {
        return word;
    }

    public static void setWord(String word) {
        TranslateFragment.word = word;
    }

    public ImageButton getIB_tran() {
        return IB_tran;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getDataFromOutSide, because that method sets the input and
        // clicks the translate button, and both need the listeners attached.
        View view = inflater.inflate(R.layout.fragment_translate,container,false);
        initView(view);
        getDataFromOutSide();
        return view;
    }

    /**
     * Reads a pending text from MainActivity.data, so the host must be a MainActivity. A non-empty
     * text is put in the input and looked up. Then data is set to null so the next view creation
     * does not look it up again.
     */
    private void getDataFromOutSide() {
        MainActivity mainActivity = (MainActivity ) getActivity();
        String str = mainActivity.data;
        if (str != null){
            if (!str.equals("")){
                input.setText(str);
                // performClick runs the translate listener at once, on the text just set.
                IB_tran.performClick();
                mainActivity.data = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, word "apple" fills the input and starts a lookup. isCollect is raised
        // first, so until a matching reply's wordbook scan changes it, the checkbox treats the
        // word as already saved.
        if (word != "" && word != "--"){
            input.setText(word);
            isCollect = true;
            IB_tran.performClick();
            word = "";
        }else if (word == "--"){
            input.setText("");
            word = "";
            QuereText ="";
            MeanText ="";
            VoiceText ="";
            VoiceTextUrl ="";
        }

        // Every resume consumes the handoff, so later resumes do not repeat the lookup.
        word = "";
    }

    /**
     * Binds the views, opens the keyboard and wires the listeners. All the listeners share the
     * fragment's fields.
     */
    private void initView(View view){
        input = view.findViewById(R.id.TV_input);
        InputMethodUtils.openSoftKeyboard(getContext(), input);
        output = view.findViewById(R.id.TV_output);

        IB_tran = view.findViewById(R.id.IB_tran);
        IB_clean = view.findViewById(R.id.IB_clean);
        IB_copy = view.findViewById(R.id.IB_copy);
        IB_sound = view.findViewById(R.id.IB_sound);

        cv_example = view.findViewById(R.id.cv_example);
        tv_example = view.findViewById(R.id.tv_example);
        cv_result = view.findViewById(R.id.cv_result);
        cb_collect = view.findViewById(R.id.CB_collect);
        //给要输入查询的EditText设置监听
        input.addTextChangedListener( new TextWatcher() {
            private String mTemp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even retyping the same text, clears isQuere, so the next click sends a
                // fresh request.
                isQuere = false;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTemp = s.toString();
                // Dropped on every edit, so the sound button never plays the previous word after
                // the text changes.
                voiceUrl = null;
                IB_clean.setVisibility(mTemp.isEmpty() ? View.GONE : View.VISIBLE);
                // Emptied input hides both cards and resets the last lookup. The fields are reset
                // before the checkbox is unchecked, so the checkbox listener finds both fields
                // equal to "". It then takes its nothing-to-collect branch and deletes no row.
                if (mTemp.isEmpty()){
                    output.setText("");
                    cv_example.setVisibility(View.GONE);
                    cv_result.setVisibility(View.GONE);
                    QuereText ="";
                    MeanText ="";
                    VoiceText ="";
                    VoiceTextUrl ="";
                    cb_collect.setChecked(false);
                }
            }
        });
        //清空所有输入
        IB_clean.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // clearInputContent fires the watcher's empty branch only when there was text. The
                // resets below repeat that work so the state is cleared even when the input was
                // already empty.
                clearInputContent();
                output.setText("");

                isQuere = false;
                voiceUrl = null;

                InputMethodUtils.openSoftKeyboard(getContext(), input);

                cv_example.setVisibility(View.GONE);
                cv_result.setVisibility(View.GONE);
                // Resetting these before setChecked(false) keeps the checkbox listener from
                // deleting the previous word from the wordbook.
                QuereText ="";
                MeanText ="";
                VoiceText ="";
                VoiceTextUrl ="";
                cb_collect.setChecked(false);
            }
        });

        //翻译
        IB_tran.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                String text = input.getText().toString();
                // Empty input shows a prompt and reopens the keyboard. No request is sent and
                // isQuere is untouched.
                if (!text.equals(null) && !text.equals("")){
                    //处理大写字母
                    final String content = StringUtil.toLowerCaseFirstOne(text);
                    // The replies may come after the fragment has left its activity, so they use
                    // the activity that sent the request.
                    final FragmentActivity activity = getActivity();
                    // The keyboard is closed before the network check, so it closes even when
                    // there is no connection.
                    InputMethodUtils.closeSoftKeyboard(input);
                    // Without a connection only a toast is shown. Nothing is sent and isQuere
                    // stays as it was.
                    if (NetUtil.isNetConnected(getContext())){
                        try {
                            // Both addresses carry the same UTF-8 URL-encoded word. For example,
                            // "hello world" becomes "hello+world". They differ only in the
                            // type=json parameter.
                            final String xmlUrl = "http://dict-co.iciba.com/api/dictionary.php?w=" + URLEncoder.encode(content, "UTF-8") +"&key=YOUR_ICIBA_KEY";
                            //金山词霸中译英
                            final String jsonUrl = "http://dict-co.iciba.com/api/dictionary.php?w=" + URLEncoder.encode(content, "UTF-8") + "&type=json&key=YOUR_ICIBA_KEY";

                            // isQuere is set when a request is sent and cleared by any edit or a
                            // failed request. Repeated clicks on unchanged text therefore send no
                            // new request unless the last one failed.
                            if(!isQuere){
                                isQuere = true;
                                // A new lookup drops the last word's fields, so a miss can't collect
                                // them, and unchecks the box; with both fields the same "" the
                                // listener then does nothing.
                                QuereText = MeanText = VoiceText = VoiceTextUrl = "";
                                cb_collect.setChecked(false);
                                // English text needs one XML reply for everything. Other text
                                // sends two requests in parallel, JSON for the meaning and
                                // phonetics and XML for the example sentences. Their replies can
                                // arrive in either order.
                                if (JinshanParseUtil.isEnglish(content)){
                                    HttpUtil.sendOkHttpRequest(xmlUrl,new okhttp3.Callback(){
                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException{
                                            // The body is read on the OkHttp callback thread,
                                            // because string() does network reads. Only the
                                            // finished text is passed to the UI thread.
                                            final String responseData = response.body().string();
                                            Log.d(TAG, responseData);
                                            // All view and field changes happen on the UI thread,
                                            // so they do not race the button listeners.
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    cv_result.setVisibility(View.VISIBLE);
                                                    //解析返回结果
                                                    JinshanParseUtil.parseJinshanEnglishToChineseXMLWithPull(responseData);
                                                    // The parser writes its results into this
                                                    // preferences file, and they are read back here. "空"
                                                    // is the default for any key the parser did not
                                                    // store.
                                                    SharedPreferences prefs = activity.getSharedPreferences("JinshanEnglishToChinese",Context.MODE_PRIVATE);
                                                    String inputContent = prefs.getString("queryText","空");
                                                    //音标
                                                    String enVoiceContent = prefs.getString("voiceEnText","空");
                                                    //发音
                                                    String amVoiceContent = prefs.getString("voiceAmText","空");
                                                    String amVoiceUrlContent = prefs.getString("voiceAmUrlText","空");
                                                    //意思
                                                    String meanContent = prefs.getString("meanText","空");
                                                    //例句
                                                    String exampleContent = prefs.getString("exampleText","空");
                                                    output.setText("");
                                                    // The reply counts only if the stored queryText
                                                    // equals the requested content. For example, if the
                                                    // file still holds "cat" while content is "dog", the
                                                    // output shows "dog", there is no audio, and the
                                                    // fields stay "" from the request start.
                                                    if(!inputContent.equals(content)){
                                                        output.setText(content);
                                                        voiceUrl = null;
                                                    }else {
                                                        output.setText("");
                                                        voiceUrl = amVoiceUrlContent;
                                                        // The output takes the form "英 <phonetic> 美
                                                        // <phonetic>", then a new line and the meaning.
                                                        output.append( "英 " + enVoiceContent + " 美 " + amVoiceContent +"\n" + meanContent);
                                                        //判断例句是否为空
                                                        if (exampleContent.equals(null) || exampleContent.equals("空")){
                                                            cv_example.setVisibility(View.GONE);
                                                        }else {
                                                            cv_example.setVisibility(View.VISIBLE);
                                                            tv_example.setText(exampleContent);
                                                        }
                                                        // The fields are filled only on a match, so the
                                                        // checkbox can save exactly what is shown.
                                                        QuereText = inputContent;
                                                        MeanText =meanContent;
                                                        VoiceText =amVoiceContent;
                                                        VoiceTextUrl = voiceUrl;
                                                        //查询生词本，判断该生词是否已在生词本中
                                                        List<Wordbook> wordbooks = DataSupport.findAll(Wordbook.class);
                                                        for (Wordbook wordbook : wordbooks) {
                                                            if (QuereText.equals( wordbook.getQuereText() )){
                                                                isCollect = true;
                                                                cb_collect.setChecked(true);
                                                                break;
                                                            }else {
                                                                isCollect = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                        @Override
                                        public void onFailure(Call call, IOException e){
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    isQuere = false;
                                                    Toast.makeText(activity, "获取翻译数据失败！", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                }else{
                                    //中译英音标
                                    HttpUtil.sendOkHttpRequest(jsonUrl,new okhttp3.Callback(){
                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            final String responseText = response.body().string();
                                            Log.e("TranslateFragment", responseText);
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    cv_result.setVisibility(View.VISIBLE);
                                                    // This branch uses a separate preferences file with
                                                    // its own keys, so English results cannot be read as
                                                    // Chinese ones.
                                                    JinshanParseUtil.parseJinshanChineseToEnglishJSONWithGson(responseText);

                                                    SharedPreferences prefs = activity.getSharedPreferences("JinshanChineseToEnglishBaseMean",Context.MODE_PRIVATE);
                                                    //查询的内容
                                                    String inputContent = prefs.getString("queryText","空");
                                                    //音标
                                                    String VoiceContent = prefs.getString("voiceText","空");
                                                    String VoiceUrlContent = prefs.getString("voiceUrlText","空");
                                                    //意思
                                                    String meanContent = prefs.getString("meanText","空");
                                                    //当查询结果与输入内容不同时，显示输入内容
                                                    output.setText("");
                                                    // The same match rule applies: on a mismatch the
                                                    // content is echoed and no voice or fields are kept.
                                                    if(!inputContent.equals(content)){
                                                        output.setText(content);
                                                        voiceUrl = null;
                                                    }else {
                                                        output.setText("");
                                                        voiceUrl = VoiceUrlContent;
                                                        // Only the meaning is shown here. The example card
                                                        // is filled by the parallel XML request.
                                                        output.setText(meanContent);
                                                        QuereText = inputContent;
                                                        MeanText =meanContent;
                                                        VoiceTextUrl = voiceUrl;
                                                        VoiceText =VoiceContent;
                                                        //查询生词本，判断该生词是否已在生词本中
                                                        List<Wordbook> wordbooks = DataSupport.findAll(Wordbook.class);
                                                        // The same wordbook scan as the English branch, with
                                                        // the same ordering of isCollect before setChecked.
                                                        for (Wordbook wordbook : wordbooks) {
                                                            if (QuereText.equals( wordbook.getQuereText() )){
                                                                isCollect = true;
                                                                cb_collect.setChecked(true);
                                                                break;
                                                            }else {
                                                                isCollect = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                        @Override
                                        public void onFailure(Call call, IOException e){
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    // A failure of either request clears isQuere, so a
                                                    // retry resends both requests even if one of them
                                                    // succeeded.
                                                    isQuere = false;
                                                    Toast.makeText(activity, "获取翻译数据失败！", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                    //中译英例句
                                    HttpUtil.sendOkHttpRequest(xmlUrl, new Callback(){
                                        @Override
                                        public void onFailure(@NonNull Call call, @NonNull final IOException e){
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run(){
                                                    isQuere = false;
                                                    Toast.makeText(activity, "获取翻译数据失败！", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                        @Override
                                        public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException{
                                            final String responseText = response.body().string();
                                            activity.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    // This parser returns the example text directly
                                                    // instead of through preferences. For any non-null
                                                    // result, the card is shown with that text.
                                                    String exampleContent = JinshanParseUtil.parseJinshanChineseToEnglishXMLWithPull(responseText);
                                                    if(!exampleContent.equals(null)){
                                                        cv_example.setVisibility(View.VISIBLE);
                                                        tv_example.setText(exampleContent);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getContext(),"请检查网络连接",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(),"请输入要翻译的内容",Toast.LENGTH_SHORT).show();
                    InputMethodUtils.openSoftKeyboard(getContext(), input);
                }
            }
        });
        //读音点击事件监听器
        IB_sound.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // A null or "空" address means the reply had no audio, so a toast is shown instead.
                if (voiceUrl != null && voiceUrl != "空"){
                    try {
                        // Each click creates a new player. prepareAsync loads the address without
                        // blocking the UI thread, and onPrepared starts playback.
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(voiceUrl);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                            }
                        });
                        // The player is released once it has played (or failed).
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getContext(),"暂无发音", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点击复制翻译结果到剪切板
        IB_copy.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Copies only a non-empty output. On a mismatch that is the echoed input, not a
                // translation.
                if (!output.getText().toString().equals("")){
                    final ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label",output.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);

                    // Undo replaces the clip with empty text. It does not restore the clipboard's
                    // earlier content.
                    Snackbar.make( v,"成功复制到剪切板",Snackbar.LENGTH_LONG ).setAction("撤销", new View.OnClickListener(){
                        @Override
                        public void onClick(View SnackView){
                            ClipData cleanClipData = ClipData.newPlainText("Label","");
                            clipboardManager.setPrimaryClip(cleanClipData);
                        }
                    }).show();
                }
            }
        });
        //收藏功能
        cb_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compound, boolean isChecked) {
                //判断是否有内容
                if (MeanText != QuereText){
                    // isCollect off and checked: save the word. isCollect off and unchecked:
                    // remove it. isCollect on and unchecked: remove it. isCollect on and checked:
                    // nothing, since the word is already stored.
                    if (isCollect == false){
                        if (isChecked == true){
                            // No row is saved while word holds "--".
                            if (word != "--"){
                                isCollect = true;
                                //  保存生词到本地
                                Wordbook wordbook = new Wordbook();
                                wordbook.setQuereText( QuereText );
                                wordbook.setMeanText( MeanText );
                                wordbook.setVoiceText( VoiceText );
                                wordbook.setVoiceUrlText( VoiceTextUrl );
                                // Each save adds a new row. Repeat saves of one word are prevented
                                // only by isCollect being raised just above.
                                wordbook.save();
                                Toast.makeText(getContext(),"已收藏到单词本",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            isCollect = false;
                            //删除对应的生词
                            DataSupport.deleteAll(Wordbook.class,"quereText = ?", QuereText);
                            Toast.makeText(getContext(),"已从单词本中移除",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if (isChecked == false){
                            isCollect = false;
                            //如果在生词本中，则删除对应的生词
                            DataSupport.deleteAll(Wordbook.class,"quereText = ?", QuereText);
                            Toast.makeText(getContext(),"已从单词本中移除",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // There is nothing to collect, so a check is undone. setChecked(false) calls
                    // this listener again with isChecked false, which does nothing in this branch.
                    if (isChecked == true){
                        isCollect = false;
                        Toast.makeText(getContext(),"翻译失败无法收藏",Toast.LENGTH_SHORT).show();
                        cb_collect.setChecked(false);
                    }
                }
            }
        });
    }

    //清除所有内容
    private void clearInputContent(){
        // Clears only non-empty input, so the watcher's empty branch runs only on a real change.
        if(!TextUtils.isEmpty(input.getText().toString())){
            input.setText("");
        }
    }
}
