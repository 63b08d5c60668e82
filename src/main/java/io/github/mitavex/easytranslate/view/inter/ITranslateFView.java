/*
 * Callbacks through which each translation engine's outcome reaches the view: a parsed bean on
 * success or an error string on failure. isCollect reports whether the current text is marked as
 * collected.
 */
package io.github.mitavex.easytranslate.view.inter;

import io.github.mitavex.easytranslate.bean.BaiduBean;
import io.github.mitavex.easytranslate.bean.BingBean;
import io.github.mitavex.easytranslate.bean.GoogleResult;
import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;

public interface ITranslateFView {
    int REQUEST_ONE = 0;

    int REQUEST_TWO = 1;

    int REQUEST_THREE = 2;

    int RESPONSE_ONE = 0;

    int RESPONSE_TWO = 1;

    int RESPONSE_THREE = 2;

    /**
     * Request and response codes share the values 0 to 2.
     */
    void showBaiDuResultSuccess(BaiduBean bean);

    void showBaiDuResultFailed(String errorInfo);

    /**
     * This one failure callback serves both of the separate English and Chinese Jinshan success
     * callbacks below.
     */
    void showJinShanResultFailed(String errorInfo);

    void showGoogleResultSuccess(GoogleResult result);

    void showGoogleResultFaileed(String errorInfo);

    void showJinShanEnResultSuccess(JinShanEnBean bean);

    void showJinShanChResultSuccess(JinShanChBean bean);

    void isCollect(Boolean isCollect);

    void showBingResultSuccess(BingBean bean);

    void showBingResultFailed(String errorInfo);
}
