/*
 * LitePal record for a saved word, persisted through DataSupport, holding the query text, meaning,
 * pronunciation text and pronunciation URL. Only the query text has a getter; the other three
 * fields can be set but not read back here.
 */
package com.zenrolix.easytranslate.dbase;

import org.litepal.crud.DataSupport;

/**
 * 单词本中的一个生词
 */
public class Wordbook extends DataSupport {
    private String quereText;
    private String meanText;
    private String voiceText;
    private String voiceUrlText;

    public String getQuereText() {
        return quereText;
    }

    public void setQuereText(String quereText) {
        this.quereText = quereText;
    }

    public void setMeanText(String meanText) {
        this.meanText = meanText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public void setVoiceUrlText(String voiceUrlText) {
        this.voiceUrlText = voiceUrlText;
    }
}
