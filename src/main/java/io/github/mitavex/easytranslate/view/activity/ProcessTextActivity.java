/*
 * Shows a translation of text that another app hands over through the process-text intent, and
 * lets the user copy it, hear it, save it or open the main screen. onCreate binds the views and
 * builds the presenter, and stops if the "huaci" preference is off; initView reads the text and
 * starts one presenter lookup, picked by the "translate_form" preference. The presenter answers
 * through the ITranslateFView callbacks. Each success callback labels the source, formats the
 * reply into TVOutput and passes query, result and mp3Url to rememberInHistory. The query and
 * mp3Url fields are shared with the click handlers, so sound and collect act on the result last
 * shown.
 */
package io.github.mitavex.easytranslate.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.easytranslate.activity.MainActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.mitavex.easytranslate.R;
import io.github.mitavex.easytranslate.bean.BaiduBean;
import io.github.mitavex.easytranslate.bean.BingBean;
import io.github.mitavex.easytranslate.bean.GoogleResult;
import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.presenter.impl.TranslateFPresenterImpl;
import io.github.mitavex.easytranslate.presenter.inter.ITranslateFPresenter;
import io.github.mitavex.easytranslate.utils.SpUtil;
import io.github.mitavex.easytranslate.view.inter.ITranslateFView;

import java.io.IOException;

public class ProcessTextActivity extends Activity implements ITranslateFView{
    //查词框内容
    private String query=null ;
    //单词发音Url
    private String mp3Url=null;

    //引用Presenter层组件
    private ITranslateFPresenter mITranslateFPresenter;

    //绑定控件
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.tv_transrc)
    TextView tvTransrc;
    @BindView(R.id.TV_input)
    TextView TVInput;
    @BindView(R.id.TV_output)
    TextView TVOutput;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.IB_sound)
    ImageButton IBSound;
    @BindView(R.id.IB_copy)
    ImageButton IBCopy;
    @BindView(R.id.CB_collect)
    CheckBox CBCollect;

    /**
     * Order matters here: the layout is set before ButterKnife.bind looks up the views, and the
     * presenter exists before initView starts a lookup. The "huaci" preference defaults to true,
     * so with no saved value the lookup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_process_text);
        //绑定ButterKnife
        ButterKnife.bind(this);
        //初始化Presenter数据层
        mITranslateFPresenter =new TranslateFPresenterImpl(this);
        //判断划词是否打开，假设没有打开则关闭activity
        Boolean isOpenHuaci =SpUtil.getBooleanPreference(this,"huaci",true);
        // finish() only schedules the close, so onCreate returns at once and no lookup is made.
        if (!isOpenHuaci){
            finish();
            return;
        }
        //调用initView；
        initView();
    }

    /**
     * Lets the window draw under a transparent status bar on Lollipop and later, where
     * setStatusBarColor exists. It then shows the incoming text in TVInput and starts a single
     * lookup.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //获取从其他App发送来的翻译内容
        CharSequence queryFromOtherApp = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        //翻译的词汇赋给query
        query = queryFromOtherApp.toString();
        //显示要翻译的词汇；
        TVInput.setText(query);
        //获取系统SP中设置的翻译选项
        String transForm = SpUtil.getStringPreference(this,"translate_form","Google");
        //假设要查询的词汇不为空 则可以进一步查询
        //依据用户设置获取相应的结果
        if (!TextUtils.isEmpty(queryFromOtherApp)) {
            // "translate_form" defaults to "Google". A value matching none of the four cases
            // starts no lookup, and TVOutput keeps what the layout gave it.
            switch (transForm) {
                case "Google": { //使用google翻译
                    mITranslateFPresenter.getGoogleResult(queryFromOtherApp.toString());
                    break;
                }
                case "Baidu": {//使用百度翻译
                    mITranslateFPresenter.getBaiduResult(queryFromOtherApp.toString());
                    break;
                }
                case "Bing": {//使用必应翻译
                    mITranslateFPresenter.getBingResult(queryFromOtherApp.toString());
                    break;
                }
                case "JinShan": {//使用金山查词
                    mITranslateFPresenter.getJingShanResult(queryFromOtherApp.toString());
                    break;
                }
            }
        }
    }

    @Override
    public void showBaiDuResultSuccess(BaiduBean baiduBean) {
        tvTransrc.setText("翻译结果来自百度");
        IBSound.setVisibility(View.GONE);
        String translation = "";
        // Joins the dst of every trans_result entry, each followed by a space, so entries "a" and
        // "b" give "a b " with the trailing space kept.
        for (BaiduBean.TransResultBean transResultBean : baiduBean.getTrans_result()) {
            translation = translation+transResultBean.getDst()+" ";
        }
        TVOutput.setText(translation);
        mITranslateFPresenter.rememberInHistory(query,translation,mp3Url,"百度");
    }

    @Override
    public void showBaiDuResultFailed(String failInfo) {
        tvTransrc.setText("翻译结果来自百度");
        IBSound.setVisibility(View.GONE);
        TVOutput.setText(failInfo);
    }

    @Override
    public void showJinShanEnResultSuccess(JinShanEnBean jinShanEnBean) {
        tvTransrc.setText("翻译结果来自金山");
        IBSound.setVisibility(View.VISIBLE);
        String translation = "";
        for (JinShanEnBean.SymbolsBean symbolsBean : jinShanEnBean.getSymbols()) {
            // mp3Url takes each symbol's URL in turn, so the last symbol's URL is the one stored
            // and played.
            mp3Url = symbolsBean.getPh_tts_mp3();
            for (JinShanEnBean.SymbolsBean.PartsBean partsBean : symbolsBean.getParts()) {
                translation = translation+partsBean.getPart()+" ";
                for (String means : partsBean.getMeans()) {
                    translation = translation+means+"; ";
                }
                // Cuts the final "; " and ends the part's line: part "n." with means "apple" and
                // "fruit" builds "n. apple; fruit; ", which becomes "n. apple; fruit" plus a
                // newline.
                translation = translation.substring(0, translation.length()-2) +"\n";
            }

        }
        // Removes the newline after the last part. A reply with no parts leaves nothing, and counts
        // as no result.
        translation = translation.isEmpty() ? translation : translation.substring(0, translation.length()-1);
        //判断翻译的单词名跟输入框内容是否相同   判断金山的单词对象里是否有翻译的单词
        if (translation.isEmpty()||(jinShanEnBean.getWord_name() == null)||!jinShanEnBean.getWord_name().equals(TVInput.getText().toString().toLowerCase())) {
            translation = "查无该词";
        }
        TVOutput.setText(translation);
        mITranslateFPresenter.rememberInHistory(query,translation,mp3Url,"金山");
    }

    @Override
    public void showJinShanChResultSuccess(JinShanChBean jinShanChBean) {
        tvTransrc.setText("翻译结果来自金山");
        IBSound.setVisibility(View.GONE);
        String translation = "";
        for (JinShanChBean.SymbolsBean symbolsBean : jinShanChBean.getSymbols()) {
            // The sound button shows only when some symbol has a non-empty symbol_mp3, and mp3Url
            // then holds the last such URL.
            if (!symbolsBean.getSymbol_mp3().equals("")){
                IBSound.setVisibility(View.VISIBLE);
                mp3Url = symbolsBean.getSymbol_mp3();
            }
            for (JinShanChBean.SymbolsBean.PartsBean partsBean : symbolsBean.getParts()) {
                // A part with an empty name adds no prefix. Part "动词" with means "run" and "go"
                // builds "动词：run; go; ", which is cut to "动词：run; go" plus a newline.
                if (!partsBean.getPart_name().equals("")) {
                    translation = translation + partsBean.getPart_name() + "：";
                }
                for (JinShanChBean.SymbolsBean.PartsBean.MeansBean meansBean : partsBean.getMeans()) {
                    translation = translation+meansBean.getWord_mean()+"; ";
                }
                translation = translation.substring(0, translation.length()-2) +"\n";
            }
        }
        // An empty result stays empty here; unlike the English reply, no "not found" text replaces
        // it.
        translation = translation.isEmpty() ? translation : translation.substring(0, translation.length()-1);

        TVOutput.setText(translation);
        mITranslateFPresenter.rememberInHistory(query,translation,mp3Url,"金山");
    }

    @Override
    public void showJinShanResultFailed(String failInfo) {
        tvTransrc.setText("翻译结果来自金山");
        IBSound.setVisibility(View.GONE);
        TVOutput.setText(failInfo);
    }

    @Override
    public void showGoogleResultSuccess(GoogleResult googleResult) {
        tvTransrc.setText("翻译结果来自Google");
        IBSound.setVisibility(View.GONE);
        String translation = "";
        // Concatenates, with no separator, the strings returned by the static
        // GoogleResult.getTranslation().
        for (String string :GoogleResult.getTranslation()) {
            translation = translation+string;
        }
        TVOutput.setText(translation);
        mITranslateFPresenter.rememberInHistory(query,translation,mp3Url,"Google");
    }

    @Override
    public void showGoogleResultFaileed(String failInfo) {
        tvTransrc.setText("翻译结果来自Google");
        IBSound.setVisibility(View.GONE);
        TVOutput.setText(failInfo);
    }

    @Override
    public void showBingResultSuccess(BingBean bingBean) {
        tvTransrc.setText("翻译结果来自必应");
        IBSound.setVisibility(View.GONE);
        //整理该组件所能识别的翻译结果；
        String translation = "";
        //获取发音Url
        if (bingBean.getPronunciation()!=null){
            IBSound.setVisibility(View.VISIBLE);
            mp3Url =bingBean.getPronunciation().getAmEmp3();
        }
        for (BingBean.DefsBean defsBean : bingBean.getDefs()) {
            // Each def becomes one line. Pos "n" with def "apple" gives "n apple", and pos "Web"
            // gets a dot as well, as in "Web. 苹果".
            if (!defsBean.getPos().equals("Web")){
                translation =translation+defsBean.getPos()+" "+defsBean.getDef()+"\n";
            }else {
                translation =translation+defsBean.getPos()+". "+defsBean.getDef()+"\n";
            }
        }
        // Needs at least one def, since the last newline is cut without an emptiness check.
        translation = translation.substring(0,translation.length()-1);
        TVOutput.setText(translation);
        mITranslateFPresenter.rememberInHistory(query,translation,mp3Url,"必应");
    }

    @Override
    public void showBingResultFailed(String failInfo) {
        // Unlike the other failure callbacks, this one leaves tvTransrc as it was.
        TVOutput.setText(failInfo);
        IBSound.setVisibility(View.GONE);
    }

    @Override
    public void isCollect(Boolean isCollect) {
        // setChecked fires no click listener, so marking the box from the presenter does not call
        // collectToWordBook.
        CBCollect.setChecked(isCollect);
    }



    /**
     * The five ids are wired to this method by ProcessTextActivity_ViewBinding.
     */
    @OnClick({R.id.ib_close, R.id.ll_more, R.id.IB_sound, R.id.IB_copy, R.id.CB_collect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.ll_more:
                searchMore();
                break;
            case R.id.IB_sound:
                playSound();
                break;
            case R.id.IB_copy:
                copyResult();
                break;
            case R.id.CB_collect:
                //录入收藏数据库，来源名与rememberInHistory相同
                String form = SpUtil.getStringPreference(this, "translate_form", "Google");
                // Maps the preference to the source names that the success callbacks pass to
                // rememberInHistory. "Google" and any unknown value pass through unchanged. The
                // collect call runs on every tap, whatever the box's new checked state, and the
                // text stored is whatever TVOutput shows, which may be a failure message.
                switch (form) {
                    case "Baidu":
                        form = "百度";
                        break;
                    case "JinShan":
                        form = "金山";
                        break;
                    case "Bing":
                        form = "必应";
                        break;
                }
                mITranslateFPresenter.collectToWordBook(query, TVOutput.getText().toString(), mp3Url, form);
                break;
        }
    }

    /**
     * 跳转到主界面
     */
    private void searchMore() {
        //启动MainActivity；
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in its task, and NEW_TASK
        // starts it in its own task. The query travels in the "input_text" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("input_text", query);
        // finish only marks this activity to close, so startActivity below still runs.
        finish();
        startActivity(intent);
    }

    /**
     * 复制结果
     */
    private void copyResult() {
        // With empty output nothing is copied and no toast is shown.
        if (!TVOutput.getText().toString().equals("")) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", TVOutput.getText().toString()));
            Toast.makeText(this, "成功复制到剪切板",Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 播放发音
     */
    private void playSound(){
        // With no URL from the reply, a toast says no pronunciation is available.
        if (mp3Url!=null){
            try {
                // A new player is created on each tap. prepareAsync keeps network loading off the
                // UI thread, playback starts in onPrepared, and the player is released when done.
                MediaPlayer mediaPlayer =new MediaPlayer();
                // setDataSource may throw IOException; it is only logged, and the user sees no
                // message.
                mediaPlayer.setDataSource(mp3Url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                //播放结束（或出错）后释放
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this,"暂无发音",Toast.LENGTH_SHORT).show();
        }
    }

}
