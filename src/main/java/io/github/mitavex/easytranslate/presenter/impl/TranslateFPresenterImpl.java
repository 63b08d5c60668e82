/*
 * Connects the translate screen's view to its model: each get*Result method hands the input to the
 * model with an anonymous CallBack that forwards the bean or error string to the matching show
 * method on the view. History and wordbook records are stored with LitePal and deduplicated by the
 * pair of query and translation source. The wordbook methods report the collected state back to
 * the view through isCollect.
 */
package io.github.mitavex.easytranslate.presenter.impl;

import io.github.mitavex.easytranslate.bean.BaiduBean;
import io.github.mitavex.easytranslate.bean.BingBean;
import io.github.mitavex.easytranslate.bean.GoogleResult;
import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.dbase.History;
import io.github.mitavex.easytranslate.dbase.Wordbook;
import io.github.mitavex.easytranslate.model.impl.TranslateFModelImpl;
import io.github.mitavex.easytranslate.model.inter.ITranslateFModel;
import io.github.mitavex.easytranslate.presenter.callback.CallBack;
import io.github.mitavex.easytranslate.presenter.inter.ITranslateFPresenter;
import io.github.mitavex.easytranslate.utils.StringUtil;
import io.github.mitavex.easytranslate.view.inter.ITranslateFView;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * TranslateF的Presenter实现类
 */

public class TranslateFPresenterImpl implements ITranslateFPresenter {
    /**
     * Receives every result, error and collect flag; set once in the constructor.
     */
    private ITranslateFView mITranslateFView;
    private ITranslateFModel mITranslateFModel;

    public TranslateFPresenterImpl(ITranslateFView mITranslateFView) {
        this.mITranslateFView = mITranslateFView;
        // The presenter creates its own model rather than receiving one, so every lookup goes
        // through TranslateFModelImpl.
        this.mITranslateFModel = new TranslateFModelImpl();
    }

    @Override
    public void getBaiduResult(String input) {
        // The type arguments fix success as a BaiduBean and failure as a String message; the model
        // interface takes a raw CallBack, so if the model passed another type, the cast would fail
        // with a ClassCastException inside onSuccess.
        mITranslateFModel.getBaiDuResult(input, new CallBack<BaiduBean, String>() {
            @Override
            public void onSuccess(BaiduBean bean) {
                mITranslateFView.showBaiDuResultSuccess(bean);
            }

            @Override
            public void onError(String error) {
                mITranslateFView.showBaiDuResultFailed(error);
            }
        });
    }

    @Override
    public void getJingShanResult(String input) {
        // Both branches call the same model method; the check only decides whether a success is
        // handed to the view as a JinShanEnBean or a JinShanChBean, and both failures go to
        // showJinShanResultFailed.
        if (StringUtil.isEnglish(input)) {
            mITranslateFModel.getJinShanResult(input, new CallBack<JinShanEnBean, String>() {
                @Override
                public void onSuccess(JinShanEnBean bean) {
                    mITranslateFView.showJinShanEnResultSuccess(bean);
                }

                @Override
                public void onError(String error) {
                    mITranslateFView.showJinShanResultFailed(error);
                }
            });
        } else {
            mITranslateFModel.getJinShanResult(input, new CallBack<JinShanChBean, String>() {
                @Override
                public void onSuccess(JinShanChBean bean) {
                    mITranslateFView.showJinShanChResultSuccess(bean);
                }

                @Override
                public void onError(String error) {
                    mITranslateFView.showJinShanResultFailed(error);
                }
            });
        }
    }

    @Override
    public void getGoogleResult(String input) {
        // Note the view's failure method is spelled showGoogleResultFaileed, as declared on the
        // view interface.
        mITranslateFModel.getGoogleResult(input, new CallBack<GoogleResult, String>() {
            @Override
            public void onSuccess(GoogleResult result) {
                mITranslateFView.showGoogleResultSuccess(result);
            }

            @Override
            public void onError(String error) {
                mITranslateFView.showGoogleResultFaileed(error);
            }
        });
    }

    @Override
    public void getBingResult(String input) {
        mITranslateFModel.getBingResult(input, new CallBack<BingBean, String>() {
            @Override
            public void onSuccess(BingBean bean) {
                mITranslateFView.showBingResultSuccess(bean);
            }

            @Override
            public void onError(String error) {
                mITranslateFView.showBingResultFailed(error);
            }
        });
    }

    @Override
    public void rememberInHistory(String input, String dst, String mp3Url, String source) {
        // input and source must not be null, since equals is called on them for every stored row.
        Boolean flag = false;
        //查询并遍历所有的记录
        List<History> histories = DataSupport.findAll(History.class);
        // A match needs both fields: a row for query "hello" saved from one source does not stop
        // "hello" from another source being saved.
        for (History history : histories) {
            //有相同的记录，输入相同，原文也相同
            if (input.equals(history.getQuery()) && source.equals(history.getTranSrc())) {
                flag = true;
            }
        }

        //如果没有相同的存储记录，则将当前存储
        if (!flag) {
            // dst and mp3Url take no part in the duplicate check, so a newer result for an
            // existing query and source pair is not written.
            History history = new History();
            history.setQuery(input);
            history.setResult(dst);
            history.setMp3Url(mp3Url);
            history.setTranSrc(source);
            // LitePal's save inserts the new row into the History table.
            history.save();
        }
    }

    @Override
    public void collectToWordBook(String input, String dst, String mp3Url, String source) {
        //判断是否存储过相同信息
        Boolean flag = false;

        // Loads every Wordbook row and scans them in memory for the same query and source pair, as
        // rememberInHistory does for History.
        List<Wordbook> wordbooks = DataSupport.findAll(Wordbook.class);
        for (Wordbook wordbook : wordbooks) {
            if (input.equals(wordbook.getQuery()) && source.equals(wordbook.getTranSrc())) {
                flag = true;
            }
        }
        if (!flag) {
            Wordbook wordbook = new Wordbook();
            wordbook.setQuery(input);
            wordbook.setResult(dst);
            wordbook.setMp3Url(mp3Url);
            wordbook.setTranSrc(source);
            wordbook.save();
            // The flag is forced to true after saving, so the view gets true both when the entry
            // already existed and when it was just added.
            flag = true;
        }
        //根据判断结果更新主页面信息
        mITranslateFView.isCollect(flag);
    }

    /**
     * Read-only form of the check in collectToWordBook: it reports whether the pair is already in
     * the wordbook and writes nothing.
     */
    @Override
    public void isCollect(String input, String tranSrc) {
        //判断是否存储过相同信息
        Boolean flag = false;

        List<Wordbook> wordbooks = DataSupport.findAll(Wordbook.class);
        for (Wordbook wordbook : wordbooks) {
            // tranSrc plays the role that source plays when saving, so it must hold the same value
            // for a stored entry to be found.
            if (input.equals(wordbook.getQuery()) && tranSrc.equals(wordbook.getTranSrc())) {
                flag = true;
            }
        }
        //根据判断结果更新主页面信息
        mITranslateFView.isCollect(flag);
    }
}
