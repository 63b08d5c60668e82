/*
 * ASCII-only test used to choose translation direction, plus first-letter lower-casing.
 */
package io.github.mitavex.easytranslate.utils;

/**
 * 字符串工具
 */
public class StringUtil {
    /**
     * 只含ASCII字符（字母、空格、标点）的输入视为英文
     */
    public static boolean isEnglish(String text) {
        // Null and empty text are not English; "café" fails because é is above 0x7F.
        return text != null && text.matches("[\\x00-\\x7F]+");
    }

    /**
     * 首字母转小写
     */
    public static String toLowerCaseFirstOne(String text) {
        if (text.isEmpty() || Character.isLowerCase(text.charAt(0))) {
            return text;
        }
        return Character.toLowerCase(text.charAt(0)) + text.substring(1);
    }
}
