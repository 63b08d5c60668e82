/*
 * Gson target for an English-word dictionary reply: the word name and a list of symbols. Each
 * symbol carries ph_en and ph_am phonetics, a TTS mp3 address and parts. Unlike the Chinese-word
 * reply, each part's means is a plain list of strings. TranslateFModelImpl rejects a reply whose
 * symbols list is null or empty.
 */
package io.github.mitavex.easytranslate.bean;

import java.util.List;

/**
 * 金山词霸查英文单词的返回结果
 */
public class JinShanEnBean {
    private String word_name;
    private List<SymbolsBean> symbols;

    public String getWord_name() {
        return word_name;
    }

    public List<SymbolsBean> getSymbols() {
        return symbols;
    }

    public static class SymbolsBean {
        private String ph_en;
        private String ph_am;
        private String ph_tts_mp3;
        private List<PartsBean> parts;

        public String getPh_en() {
            return ph_en;
        }

        public String getPh_am() {
            return ph_am;
        }

        public String getPh_tts_mp3() {
            return ph_tts_mp3;
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        public static class PartsBean {
            private String part;
            private List<String> means;

            public String getPart() {
                return part;
            }

            public List<String> getMeans() {
                return means;
            }
        }
    }
}
