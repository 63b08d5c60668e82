/*
 * Drives the translation screen: text from the input box goes to a presenter, and the presenter
 * calls back one of the show methods with an engine's reply or an error. A query starts from the
 * translate button, the search key, or two activity-scoped ViewModels that deliver selected text
 * and OCR text. Before any request goes out, the query has to be non-empty and the network
 * connected. Each success handler formats the reply into the output box, stores the audio address
 * in mp3Url, and records history. It then asks the presenter for the collect state, which comes
 * back through isCollect, and may also auto-collect. The shared mp3Url is cleared before every
 * query and is refilled only by handlers whose reply carries audio.
 */
package io.github.mitavex.easytranslate.view.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.github.mitavex.easytranslate.R;
import io.github.mitavex.easytranslate.bean.BaiduBean;
import io.github.mitavex.easytranslate.bean.BingBean;
import io.github.mitavex.easytranslate.bean.GoogleResult;
import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.presenter.impl.TranslateFPresenterImpl;
import io.github.mitavex.easytranslate.presenter.inter.ITranslateFPresenter;
import io.github.mitavex.easytranslate.utils.InputMethodUtils;
import io.github.mitavex.easytranslate.utils.NetUtil;
import io.github.mitavex.easytranslate.utils.SpUtil;
import io.github.mitavex.easytranslate.view.inter.ITranslateFView;
import io.github.mitavex.easytranslate.viewModel.CollectViewModel;
import io.github.mitavex.easytranslate.viewModel.OcrTextViewModel;
import io.github.mitavex.easytranslate.viewModel.ProcessTextViewModel;

import java.io.IOException;
import java.util.List;

/**
 * @Description: 翻译界面fragment
 */
public class TranslateFragment extends Fragment implements ITranslateFView {

    /**
     * ButterKnife fills these views in onCreateView, and unbinder clears them in onDestroyView, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.TV_input)
    EditText TVInput;
    @BindView(R.id.TV_output)
    EditText TVOutput;
    @BindView(R.id.IB_clean)
    ImageButton IBClean;
    @BindView(R.id.IB_tran)
    ImageButton IBTran;
    @BindView(R.id.IB_sound)
    ImageButton IBSound;
    @BindView(R.id.IB_copy)
    ImageButton IBCopy;
    @BindView(R.id.CB_collect)
    CheckBox CBCollect;
    @BindView(R.id.tv_transrc)
    TextView tvTransrc;
    @BindView(R.id.tv_example)
    TextView tvExample;
    @BindView(R.id.cv_example)
    CardView cvExample;
    @BindView(R.id.cv_result)
    CardView cvResult;
    /**
     * Created in onCreate with this fragment as its view; its replies come back through the show
     * methods and isCollect.
     */
    private ITranslateFPresenter mITranslateFPresenter;                  //开放式API请求
    Unbinder unbinder;
    /**
     * Both getTranslate overloads reset this to null. Only the JinShan and Bing handlers refill
     * it, so after a Google or Baidu query it stays null and playSound shows a toast instead.
     */
    private String mp3Url = null;                                                   //记录翻译结果的发音地址,用于发音
    /**
     * Every success handler overwrites this with the formatted text, including the no-result
     * marker for a JinShan miss.
     */
    private String Result = null;                                                   //记录最终的翻译结果
    /**
     * These three come from the activity's scope, not the fragment's, so other screens of the same
     * activity can post values to them.
     */
    private ProcessTextViewModel processTextViewModel;                              //监听划词结果
    private OcrTextViewModel ocrTextViewModel;                                      //监听截屏结果
    private CollectViewModel collectViewModel;                                      //监听翻译结果的收藏情况

    public TranslateFragment() {
        //空的构造函数
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because onCreate runs before onCreateView and onResume, and both the
        // observers and the click handlers need the presenter.
        mITranslateFPresenter = new TranslateFPresenterImpl(this);
        //监听LiveData,当接收到划词后的结果，输入
        processTextViewModel = ViewModelProviders.of(getActivity()).get(ProcessTextViewModel.class);
        //监听LiveData,当接收到截屏识别后的结果，输入
        ocrTextViewModel = ViewModelProviders.of(getActivity()).get(OcrTextViewModel.class);
        // Receives the current input in isCollect, so any observers of it learn which query the
        // collect state belongs to.
        collectViewModel = ViewModelProviders.of(getActivity()).get(CollectViewModel.class);
    }

    /**
     * 在onResume后，观察划词，识别结果
     */
    @Override
    public void onResume() {
        super.onResume();
        //到达此界面后，自动弹出软键盘（可通过设置修改）
        Log.d("TranslateFragment", "onResume: ");
        // initView also calls this, so the keyboard preference is applied once when the view is
        // built and again on every resume.
        autoOpenInputMethod();
        // Observers are registered with the fragment as lifecycle owner once per fragment life, at
        // its first resume; a later resume would add another that replays the last value. They
        // fire with values posted to the activity-scoped ViewModels.
        if (processTextViewModel.inputText.hasObservers()) {
            // Returning here skips both registrations, because the processText and OCR observers
            // are always added together.
            return;
        }
        // setText fires the input watcher, which hides the old result, and then the query goes to
        // the engine chosen in preferences.
        processTextViewModel.inputText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String input) {
                //获取划词输入内容，并直接进行翻译
                TVInput.setText(input);
                getTranslate();
            }
        });
        // OCR text always goes to the "Baidu" engine through the overload, whatever the preference
        // says.
        ocrTextViewModel.inputText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String input) {
                //获取截屏识别结果，并直接使用百度翻译
                TVInput.setText(input);
                getTranslate("Baidu");
            }
        });
    }

    /**
     * 加载视图
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // Has to run after binding, because initView touches TVInput, IBClean and cvResult.
        initView();
        return view;
    }


    /**
     * 初始化界面信息
     */
    private void initView() {
        //自动弹出软键盘
        autoOpenInputMethod();
        //回车搜索设置
        enterSearch();
        //输入框变化监听事件
        TVInput.addTextChangedListener(new TextWatcher() {
            // Holds the latest full text of the input box.
            String mTemp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change lands here, including setText from the observers and from
                // cleanSearch. A result card is therefore hidden and its text cleared before any
                // new query is sent.
                mTemp = s.toString();
                //当输入框为空时隐藏移除按钮
                IBClean.setVisibility(mTemp.isEmpty() ? View.GONE : View.VISIBLE);
                //输入变化时隐藏旧的翻译结果
                if (mTemp != null) {
                    cvResult.setVisibility(View.GONE);
                    TVOutput.setText("");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 显示百度翻译结果
     *
     * @param baiduBean BaiduBean
     */
    @Override
    public void showBaiDuResultSuccess(BaiduBean baiduBean) {
        //先将cv结果卡片显示
        cvResult.setVisibility(View.VISIBLE);
        //设置来源类型
        tvTransrc.setText("翻译结果来自百度");
        //隐藏发音按钮
        IBSound.setVisibility(View.GONE);
        //隐藏例句扩展卡片
        cvExample.setVisibility(View.GONE);
        //取出译文
        List<BaiduBean.TransResultBean> transResultBeanList = baiduBean.getTrans_result();
        // The Baidu segments are joined in order with no separator; "Hello" and "world" become
        // "Helloworld".
        String result = "";
        for (final BaiduBean.TransResultBean transResultBeen : transResultBeanList) {
            result += transResultBeen.getDst();
        }
        TVOutput.setText(result);
        Result = result;
        //录入历史记录
        mITranslateFPresenter.rememberInHistory(TVInput.getText().toString(), result, this.mp3Url, "百度");
        mITranslateFPresenter.isCollect(TVInput.getText().toString(), "百度");
        autoCollect();
    }

    /**
     * 显示百度翻译失败的原因
     *
     * @param errorMessage String
     */
    @Override
    public void showBaiDuResultFailed(String errorMessage) {
        // Failure handlers only reveal the card and put the message in the output box. The source
        // label and the sound button keep their earlier state.
        cvResult.setVisibility(View.VISIBLE);
        TVOutput.setText(errorMessage);
    }

    /**
     * 显示金山英语结果
     *
     * @param jinShanEnBean JinShanEnBean
     */
    @Override
    public void showJinShanEnResultSuccess(JinShanEnBean jinShanEnBean) {
        cvResult.setVisibility(View.VISIBLE);
        tvTransrc.setText("翻译结果来自金山");
        IBSound.setVisibility(View.VISIBLE);
        cvExample.setVisibility(View.GONE);
        //取出symbols-对象数组
        List<JinShanEnBean.SymbolsBean> symbolsBeanList = jinShanEnBean.getSymbols();
        //取出对应的parts-对象数组
        String result = "";
        // A phonetic line is added unless both phonetics are empty; en "ˈæpl" with am "ˈæpəl"
        // gives the line "英 /ˈæpl/   美 /ˈæpəl/".
        for (JinShanEnBean.SymbolsBean symbolsBean : symbolsBeanList) {
            if (!(symbolsBean.getPh_am().equals("") && symbolsBean.getPh_en().equals(""))) {
                result = result + "英 /" + symbolsBean.getPh_en() + "/   美 /" + symbolsBean.getPh_am() + "/\n";
            }
            //取出发音地址
            mp3Url = symbolsBean.getPh_tts_mp3();
            //取出翻译对象数组
            List<JinShanEnBean.SymbolsBean.PartsBean> partsBeanList = symbolsBean.getParts();
            // Each part becomes one line: part "n." with means ["apple", "fruit"] builds "n.
            // apple; fruit; ", and the substring turns that into "n. apple; fruit\n".
            for (JinShanEnBean.SymbolsBean.PartsBean partsBean : partsBeanList) {
                //取出词形
                result += partsBean.getPart() + " ";
                //取出多个含义
                List<String> stringList = partsBean.getMeans();

                for (String str : stringList) {
                    result += str + "; ";
                }
                //去除最后的分号，加上换行
                result = result.substring(0, result.length() - 2) + "\n";
            }
        }
        // This drops the final "\n" left by the last part line, so the output has no trailing
        // blank line. A reply with no phonetics and no parts leaves nothing, and counts as no result.
        result = result.isEmpty() ? result : result.substring(0, result.length() - 1);
        //金山翻译无结果的时候
        if (result.isEmpty() || (jinShanEnBean.getWord_name() == null) || (!jinShanEnBean.getWord_name().equals(TVInput.getText().toString().toLowerCase()))) {
            result = "查无该词";
        } else {
            //将结果更新在数据库
            mITranslateFPresenter.rememberInHistory(TVInput.getText().toString(), result, this.mp3Url, "金山");
            //判断此条翻译结果的收藏情况
            mITranslateFPresenter.isCollect(TVInput.getText().toString(), "金山");
        }
        Result = result;
        TVOutput.setText(result);
        //判断是否自动收藏
        autoCollect();

    }

    /**
     * 显示金山汉语结果
     *
     * @param jinShanChBean JinShanChBean
     */
    @Override
    public void showJinShanChResultSuccess(JinShanChBean jinShanChBean) {
        cvResult.setVisibility(View.VISIBLE);
        tvTransrc.setText("翻译结果来自金山");
        cvExample.setVisibility(View.GONE);
        String result = "";
        //获取最外层的symbols-对象数组
        List<JinShanChBean.SymbolsBean> symbolsBeanList = jinShanChBean.getSymbols();
        //获取parts-对象数组
        for (JinShanChBean.SymbolsBean symbolsBean : symbolsBeanList) {
            // The sound button is shown only when a symbol carries an mp3. getTranslate hid it, so
            // a reply without audio leaves it hidden.
            if (!symbolsBean.getSymbol_mp3().equals("")) {
                IBSound.setVisibility(View.VISIBLE);
                this.mp3Url = symbolsBean.getSymbol_mp3();
            }
            List<JinShanChBean.SymbolsBean.PartsBean> partsBeanList = symbolsBean.getParts();
            for (JinShanChBean.SymbolsBean.PartsBean partsBean : partsBeanList) {
                // A part with a name is prefixed by that name and a full-width colon; a nameless
                // part starts straight with its meanings.
                if (!partsBean.getPart_name().equals("")) {
                    result += partsBean.getPart_name() + "：";
                }
                List<JinShanChBean.SymbolsBean.PartsBean.MeansBean> meansBeanList = partsBean.getMeans();
                for (JinShanChBean.SymbolsBean.PartsBean.MeansBean meansBean : meansBeanList) {
                    result += meansBean.getWord_mean() + "; ";
                }
                //去除每个part后面的"; "
                result = result.substring(0, result.length() - 2) + "\n";
            }
        }
        // This strips the newline left after the last part, if there was one.
        result = result.isEmpty() ? result : result.substring(0, result.length() - 1);
        TVOutput.setText(result);
        this.Result = result;
        //将结果更新在数据库
        mITranslateFPresenter.rememberInHistory(TVInput.getText().toString(), result, this.mp3Url, "金山");
        //判断此条翻译结果的收藏情况
        mITranslateFPresenter.isCollect(TVInput.getText().toString(), "金山");
        //判断是否自动收藏
        autoCollect();
    }

    /**
     * 显示出金山失败的原因
     *
     * @param errorMessage String
     */
    @Override
    public void showJinShanResultFailed(String errorMessage) {
        cvResult.setVisibility(View.VISIBLE);
        TVOutput.setText(errorMessage);
    }

    /**
     * 显示Google翻译结果
     *
     * @param googleResult GoogleResult
     */
    @Override
    public void showGoogleResultSuccess(GoogleResult googleResult) {
        cvResult.setVisibility(View.VISIBLE);
        tvTransrc.setText("翻译结果来自Google");
        IBSound.setVisibility(View.GONE);
        String result = "";
        // The translation segments are joined in order with no separator, as in the Baidu handler.
        List<String> list = GoogleResult.getTranslation();
        for (String transResult : list) {
            result += transResult;
        }
        TVOutput.setText(result);
        Result = result;
        // The audio address passed here is null, because the query reset it and this handler never
        // sets it.
        mITranslateFPresenter.rememberInHistory(TVInput.getText().toString(), result, this.mp3Url, "Google");
        //判断此条翻译结果的收藏情况
        mITranslateFPresenter.isCollect(TVInput.getText().toString(), "Google");
        autoCollect();
    }

    /**
     * 显示Google翻译失败
     *
     * @param errorMesssage String
     */
    @Override
    public void showGoogleResultFaileed(String errorMesssage) {
        cvResult.setVisibility(View.VISIBLE);
        TVOutput.setText(errorMesssage);

    }

    /**
     * 显示必应翻译结果
     *
     * @param bingBean BingBean
     */
    @Override
    public void showBingResultSuccess(BingBean bingBean) {
        cvResult.setVisibility(View.VISIBLE);
        tvTransrc.setText("翻译结果来自必应");
        IBSound.setVisibility(View.GONE);
        String result = "";
        BingBean.PronunciationBean pronunciationBean = bingBean.getPronunciation();
        // Pronunciation is optional. When it is present, the British and American phonetics form
        // the first line, and the American mp3 becomes the audio for playSound.
        if (pronunciationBean != null) {
            IBSound.setVisibility(View.VISIBLE);
            result += "英 /" + bingBean.getPronunciation().getBrE() + "/" + "  ";
            result += "美 /" + bingBean.getPronunciation().getAmE() + "/\n";
            this.mp3Url = pronunciationBean.getAmEmp3();
        }
        List<BingBean.DefsBean> defsBeanList = bingBean.getDefs();
        for (BingBean.DefsBean defsBean : defsBeanList) {
            // A "Web" part of speech gets ". " before its definition and the others a single
            // space: pos "n." with def "apple" gives "n. apple", and pos "Web" gives "Web. apple".
            if (!defsBean.getPos().equals("Web")) {
                result = result + defsBean.getPos() + " " + defsBean.getDef() + "\n";
            } else {
                result = result + defsBean.getPos() + ". " + defsBean.getDef() + "\n";
            }
        }
        // Drops the newline added after the last definition line.
        result = result.substring(0, result.length() - 1);
        TVOutput.setText(result);
        Result = result;
        mITranslateFPresenter.rememberInHistory(TVInput.getText().toString(), result, this.mp3Url, "必应");
        //判断此条翻译结果的收藏情况
        mITranslateFPresenter.isCollect(TVInput.getText().toString(), "必应");
        autoCollect();

    }

    /**
     * 显示必应翻译失败
     *
     * @param errorMessage String
     */
    @Override
    public void showBingResultFailed(String errorMessage) {
        cvResult.setVisibility(View.VISIBLE);
        TVOutput.setText(errorMessage);
    }

    @Override
    public void isCollect(Boolean isCollect) {
        // The presenter calls this after isCollect was requested, with the stored state for the
        // current input and engine.
        CBCollect.setChecked(isCollect);
        //非常重要，及时更新观察变量的值！
        collectViewModel.inputText.setValue(TVInput.getText().toString());
    }

    /**
     * 重写ButterKnife点击事件
     *
     * @param view View
     */
    @OnClick({R.id.IB_clean, R.id.IB_copy, R.id.IB_sound, R.id.IB_tran, R.id.CB_collect})
    public void onClick(View view) {
        switch (view.getId()) {
            // The engine label comes from the current preference, not from the engine that
            // produced the shown result. The preference keys map to the same labels used for
            // history, and "Google" falls to default and stays "Google".
            case R.id.CB_collect:
                //录入收藏数据库
                //判断当前的查询方式是哪个
                String form = SpUtil.getStringPreference(getContext(), "translate_form", "Google");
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
                    default:
                        break;
                }
                // The word book gets the output text exactly as displayed, together with the
                // current audio address.
                mITranslateFPresenter.collectToWordBook(TVInput.getText().toString(), TVOutput.getText().toString(), this.mp3Url, form);
                break;
            case R.id.IB_clean:
                //清除查询框
                cleanSearch();
                break;
            case R.id.IB_copy:
                //复制结果到剪贴板
                copyResult(view);
                break;
            case R.id.IB_sound:
                //播放发音
                playSound();
                break;
            case R.id.IB_tran:
                //网络翻译查询
                getTranslate();
                break;
            default:
                break;
        }
    }

    /**
     * 点击发音按钮的时候，播放发音
     */
    private void playSound() {
        // With no audio address a toast is shown instead. Each tap creates a new MediaPlayer,
        // which starts only once asynchronous preparation completes and is released when it ends.
        if (this.mp3Url != null) {
            //播放音频
            try {
                // A fresh player is built on each tap, so repeated taps can play overlapping
                // sounds.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mp3Url);
                // prepareAsync returns at once; playback starts later in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //准备完成后开始播放
                        mp.start();
                    }
                });
                //播放结束（或出错）后释放播放器
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is only printed, so no sound plays and no
                // toast is shown.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "暂无发音", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制翻译结果到粘贴板
     */
    private void copyResult(View view) {
        // Nothing is copied while the output box is empty.
        if (!(TVOutput.getText().toString()).equals("")) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", TVOutput.getText().toString());
            clipboardManager.setPrimaryClip(clip);
            // The undo action does not restore the earlier clipboard content. It overwrites the
            // clipboard with an empty plain-text clip.
            Snackbar.make(view, "成功复制到剪切板", Snackbar.LENGTH_LONG).setAction("撤销", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData cleanBoard = ClipData.newPlainText("Label", "");
                    clipboardManager.setPrimaryClip(cleanBoard);
                }
            }).show();

        }
    }

    /**
     * 移除右侧清除按钮后触发的行为
     */
    private void cleanSearch() {
        // Clearing the text also fires the input watcher, which clears the output box.
        if (TVInput.getText() != null) {
            TVInput.setText("");
            cvResult.setVisibility(View.GONE);
            IBClean.setVisibility(View.GONE);
        }
        //让软键盘依然保留，为了下一次翻译
        InputMethodUtils.openSoftKeyboard(getContext(), TVInput);
    }


    /**
     * 根据设置的翻译引擎进行翻译
     */
    private void getTranslate() {
        // The audio address and the sound button are reset before sending, so a failed or
        // audio-less reply cannot replay the previous word.
        this.mp3Url = null;    //每次翻译前清除发音地址
        IBSound.setVisibility(View.GONE);
        String query = TVInput.getText().toString();
        // The network is checked first, so with no connection the network toast is shown even for
        // an empty query.
        boolean isConnected = NetUtil.isNetConnected(getContext());
        if (isConnected) {
            if (query.equals("")) {
                Toast.makeText(getContext(), "请输入翻译的内容", Toast.LENGTH_SHORT).show();
            } else {
                // Falls back to "Google" when the preference is unset. A stored value that matches
                // no case sends nothing, yet the keyboard is still closed.
                String translateForm = SpUtil.getStringPreference(getContext(), "translate_form", "Google");
                switch (translateForm) {
                    case "Google":
                        mITranslateFPresenter.getGoogleResult(query);
                        break;
                    case "JinShan":
                        mITranslateFPresenter.getJingShanResult(query);
                        break;
                    case "Baidu":
                        mITranslateFPresenter.getBaiduResult(query);
                        break;
                    case "Bing":
                        mITranslateFPresenter.getBingResult(query);
                        break;
                    default:
                        break;
                }
                // Closes the keyboard only after the request has been sent to the presenter.
                InputMethodUtils.closeSoftKeyboard(TVInput);
            }
        } else {
            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 使用指定翻译引擎进行翻译
     *
     * @param name 指定翻译引擎
     */
    private void getTranslate(String name) {
        // Same flow as the no-argument overload, but the engine key comes from the caller instead
        // of preferences.
        this.mp3Url = null;    //每次翻译前清除发音地址
        IBSound.setVisibility(View.GONE);
        String query = TVInput.getText().toString();
        boolean isConnected = NetUtil.isNetConnected(getContext());
        if (isConnected) {
            if (query.equals("")) {
                Toast.makeText(getContext(), "请输入翻译的内容", Toast.LENGTH_SHORT).show();
            } else {
                switch (name) {
                    case "Google":
                        mITranslateFPresenter.getGoogleResult(query);
                        break;
                    case "JinShan":
                        mITranslateFPresenter.getJingShanResult(query);
                        break;
                    case "Baidu":
                        mITranslateFPresenter.getBaiduResult(query);
                        break;
                    case "Bing":
                        mITranslateFPresenter.getBingResult(query);
                        break;
                    default:
                        break;
                }
                InputMethodUtils.closeSoftKeyboard(TVInput);
            }
        } else {
            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据设置，到达此界面后，自动弹出软键盘
     */
    private void autoOpenInputMethod() {
        // The auto_typewriting preference defaults to false.
        if (SpUtil.getBooleanPreference(getContext(), "auto_typewriting", false)) {
            InputMethodUtils.openSoftKeyboard(getContext(), TVInput);
        } else {
            // When the preference is off, the window pans to keep the focused field visible
            // instead of resizing.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * 根据设置，当在输入框进行回车直接翻译
     */
    private void enterSearch() {
        // The enter_search preference, default false, makes the input single-line, so Enter is not
        // inserted as a newline.
        if (SpUtil.getBooleanPreference(getContext(), "enter_search", false)) {
            TVInput.setSingleLine(true);
        } else {
            TVInput.setSingleLine(false);
        }
        // Only IME_ACTION_SEARCH triggers a query, and whether the keyboard sends it depends on
        // the input's IME options.
        TVInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击软键盘的搜索键时直接翻译
                if (actionId ==
                        EditorInfo.IME_ACTION_SEARCH) {
                    getTranslate();
                    // Returning true consumes the action; other actions return false and get the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 根据设置【自动收藏】，将翻译结果录入收藏
     */
    private void autoCollect() {
        // The auto_collect preference defaults to false. The engine label is mapped from the
        // preference the same way as in onClick.
        if (SpUtil.getBooleanPreference(getContext(), "auto_collect", false)) {
            String mode = SpUtil.getStringPreference(getContext(), "translate_form", "Google");
            switch (mode) {
                case "Google":
                    mode = "Google";
                    break;
                case "Baidu":
                    mode = "百度";
                    break;
                case "JinShan":
                    mode = "金山";
                    break;
                case "Bing":
                    mode = "必应";
                    break;
                default:
                    break;
            }
            //录入收藏数据库
            mITranslateFPresenter.collectToWordBook(TVInput.getText().toString(), TVOutput.getText().toString(), mp3Url, mode);
        }
    }
}
