/*
 * Gson target for the Bing dictionary reply. pronunciation carries the AmE and BrE phonetic
 * strings plus an AmE mp3 address, and defs lists pairs of part of speech and definition. Field
 * names match the JSON keys exactly, capitals included, because Gson maps by field name.
 */
package io.github.mitavex.easytranslate.bean;

import java.util.List;

/**
 * 必应词典的返回结果
 */
public class BingBean {
    private PronunciationBean pronunciation;
    private List<DefsBean> defs;

    public PronunciationBean getPronunciation() {
        return pronunciation;
    }

    public List<DefsBean> getDefs() {
        return defs;
    }

    public static class PronunciationBean {
        private String AmE;
        private String AmEmp3;
        private String BrE;

        public String getAmE() {
            return AmE;
        }

        public String getAmEmp3() {
            return AmEmp3;
        }

        public String getBrE() {
            return BrE;
        }
    }

    public static class DefsBean {
        private String pos;
        private String def;

        public String getPos() {
            return pos;
        }

        public String getDef() {
            return def;
        }
    }
}
