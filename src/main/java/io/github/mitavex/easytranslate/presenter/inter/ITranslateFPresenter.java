/*
 * Actions the translate screen asks of its presenter: the four engine lookups, saving to history,
 * adding to the wordbook and checking whether a query and source pair is already collected.
 */
package io.github.mitavex.easytranslate.presenter.inter;

/**
 * TranslateF的Presenter接口
 */

public interface ITranslateFPresenter {
    void getBaiduResult(String input);

    void getJingShanResult(String input);

    void getGoogleResult(String input);

    void getBingResult(String input);

    void rememberInHistory(String input, String dst, String mp3Url, String source);

    void collectToWordBook(String input, String dst, String mp3Url, String source);

    void isCollect(String input, String tranSrc);
}
