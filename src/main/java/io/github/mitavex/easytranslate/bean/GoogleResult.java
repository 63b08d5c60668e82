/*
 * Holds the latest Google sentences in a static list, so every instance shares it and each new
 * parse replaces it for all readers.
 */
package io.github.mitavex.easytranslate.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Google翻译的返回结果：回复是无键名的嵌套数组，由Model取出每句译文
 */
public class GoogleResult {
    private static List<String> translation = new ArrayList<String>();

    public static List<String> getTranslation() {
        return translation;
    }

    public static void setTranslation(List<String> translation) {
        GoogleResult.translation = translation;
    }
}
