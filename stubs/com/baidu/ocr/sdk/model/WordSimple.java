/*
 * Stand-in for the Baidu OCR SDK's word result (the SDK is not served by Maven Central): one line
 * of recognised text.
 */
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
