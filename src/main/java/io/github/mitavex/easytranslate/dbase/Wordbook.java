/*
 * LitePal record for a word saved to the word book, with the same four fields as History;
 * BookFragment reads every row and shows query and result. mp3Url cannot be read back here.
 */
package io.github.mitavex.easytranslate.dbase;

import org.litepal.crud.DataSupport;

/**
 * 单词本（收藏）记录
 */
public class Wordbook extends DataSupport {
    private String query;
    private String result;
    private String mp3Url;
    private String tranSrc;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getTranSrc() {
        return tranSrc;
    }

    public void setTranSrc(String tranSrc) {
        this.tranSrc = tranSrc;
    }
}
