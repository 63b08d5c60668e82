/*
 * Declares the four translation lookups, each taking the input text and reporting its outcome
 * through the supplied CallBack instead of returning it.
 */
package io.github.mitavex.easytranslate.model.inter;

import io.github.mitavex.easytranslate.presenter.callback.CallBack;

/**
 * 模型层接口
 */
public interface ITranslateFModel {
    void getBaiDuResult(String input, CallBack callBack);

    void getGoogleResult(String input, CallBack callBack);

    void getBingResult(String input, CallBack callBack);

    void getJinShanResult(String input, CallBack callBack);
}
