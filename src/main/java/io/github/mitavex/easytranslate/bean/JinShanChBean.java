/*
 * Gson target for a Chinese-word dictionary reply, nested as word, symbols, parts and means. Each
 * symbol has a symbol string, an mp3 address and parts. Each part has a part name and means, and
 * each mean holds one word_mean string. JinshanParseUtil uses only the first symbol and writes one
 * line for each part. Field names match the JSON keys so Gson can fill them.
 */
package io.github.mitavex.easytranslate.bean;

import java.util.List;

/**
 * 金山词霸查中文词语的返回结果
 */
public class JinShanChBean {
    private String word_name;
    private List<SymbolsBean> symbols;

    public String getWord_name() {
        return word_name;
    }

    public List<SymbolsBean> getSymbols() {
        return symbols;
    }

    public static class SymbolsBean {
        private String word_symbol;
        private String symbol_mp3;
        private List<PartsBean> parts;

        public String getWord_symbol() {
            return word_symbol;
        }

        public String getSymbol_mp3() {
            return symbol_mp3;
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        public static class PartsBean {
            private String part_name;
            private List<MeansBean> means;

            public String getPart_name() {
                return part_name;
            }

            public List<MeansBean> getMeans() {
                return means;
            }

            public static class MeansBean {
                private String word_mean;

                public String getWord_mean() {
                    return word_mean;
                }
            }
        }
    }
}
