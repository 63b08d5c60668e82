/*
 * Parses dictionary replies and stores the fields in named private SharedPreferences files. Each
 * file is cleared in the same editor, so keys from an earlier lookup don't survive. XML replies go
 * through readTags, which groups the text of every nested element by tag name in document order;
 * put and examples then take entries from those lists by position. Only keys that have data are
 * written.
 */
package com.zenrolix.easytranslate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.zenrolix.easytranslate.MyApplication;

import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.utils.StringUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析金山词霸的回复。查词结果写入SharedPreferences，每次解析前清空，缺失的项由调用方按默认值处理
 */
public class JinshanParseUtil {
    private static final String TAG = "JinshanParseUtil";

    public static boolean isEnglish(String text) {
        return StringUtil.isEnglish(text);
    }

    /**
     * 英译中的XML回复：单词、英美音标与发音、词性与释义、例句，写入"JinshanEnglishToChinese"
     */
    public static void parseJinshanEnglishToChineseXMLWithPull(String xml) {
        SharedPreferences.Editor editor = edit("JinshanEnglishToChinese");
        Map<String, List<String>> tags = readTags(xml);
        // Repeated ps and pron tags are split by position: the first goes to the En keys and the
        // second to the Am keys, and a missing second tag leaves the Am keys unset.
        put(editor, "queryText", tags.get("key"), 0);
        put(editor, "voiceEnText", tags.get("ps"), 0);
        put(editor, "voiceEnUrlText", tags.get("pron"), 0);
        put(editor, "voiceAmText", tags.get("ps"), 1);
        put(editor, "voiceAmUrlText", tags.get("pron"), 1);
        List<String> means = new ArrayList<String>();
        List<String> pos = tags.get("pos");
        List<String> acceptation = tags.get("acceptation");
        // Pairs parts of speech with meanings by index, and meanings beyond the pos list get no
        // prefix; pos [n., v.] with acceptation [book, reserve] gives "n. book" and "v. reserve"
        // on two lines.
        for (int i = 0; acceptation != null && i < acceptation.size(); i++) {
            means.add((pos != null && i < pos.size() ? pos.get(i) + " " : "") + acceptation.get(i));
        }
        if (!means.isEmpty()) {
            editor.putString("meanText", TextUtils.join("\n", means));
        }
        String examples = examples(tags);
        if (!examples.isEmpty()) {
            editor.putString("exampleText", examples);
        }
        // The clear() from edit is applied before the puts of the same editor, whatever the call
        // order, and apply writes asynchronously.
        editor.apply();
    }

    /**
     * 中译英的JSON回复：词语、拼音与发音、英文释义，写入"JinshanChineseToEnglishBaseMean"
     */
    public static void parseJinshanChineseToEnglishJSONWithGson(String json) {
        SharedPreferences.Editor editor = edit("JinshanChineseToEnglishBaseMean");
        try {
            JinShanChBean bean = new Gson().fromJson(json, JinShanChBean.class);
            // A reply with no word name or no symbols writes nothing, and the apply below still
            // leaves the file cleared.
            if (bean.getWord_name() != null && bean.getSymbols() != null && !bean.getSymbols().isEmpty()) {
                // Only the first symbol is used, and each part becomes one line of its meanings
                // joined by "; ", so [good, fine] gives "good; fine".
                JinShanChBean.SymbolsBean symbol = bean.getSymbols().get(0);
                List<String> means = new ArrayList<String>();
                for (JinShanChBean.SymbolsBean.PartsBean part : symbol.getParts()) {
                    StringBuilder line = new StringBuilder();
                    for (JinShanChBean.SymbolsBean.PartsBean.MeansBean mean : part.getMeans()) {
                        line.append(line.length() > 0 ? "; " : "").append(mean.getWord_mean());
                    }
                    means.add(line.toString());
                }
                editor.putString("queryText", bean.getWord_name());
                editor.putString("voiceText", symbol.getWord_symbol());
                editor.putString("voiceUrlText", symbol.getSymbol_mp3());
                editor.putString("meanText", TextUtils.join("\n", means));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "parseJinshanChineseToEnglishJSONWithGson: ", e);
        }
        editor.apply();
    }

    /**
     * 中译英的XML回复
     *
     * @return 例句，每句原文和译文各占一行
     */
    public static String parseJinshanChineseToEnglishXMLWithPull(String xml) {
        return examples(readTags(xml));
    }

    private static SharedPreferences.Editor edit(String name) {
        return MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear();
    }

    /**
     * 按标签名收集各标签的文字，保持出现顺序
     */
    private static Map<String, List<String>> readTags(String xml) {
        Map<String, List<String>> tags = new HashMap<String, List<String>>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Depth above 1 skips the root element; every nested start tag gets a list even
                // when its text is not read.
                if (type == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                    String name = parser.getName();
                    if (!tags.containsKey(name)) {
                        tags.put(name, new ArrayList<String>());
                    }
                    // sent elements contain the orig and trans child tags, and nextText fails on
                    // an element with children, so their text is not read.
                    if (!name.equals("sent")) {
                        tags.get(name).add(parser.nextText().trim());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "readTags: ", e);
        }
        return tags;
    }

    private static String examples(Map<String, List<String>> tags) {
        List<String> lines = new ArrayList<String>();
        List<String> orig = tags.get("orig");
        List<String> trans = tags.get("trans");
        // Stops at the shorter list; 3 orig and 2 trans tags give 4 lines, each original followed
        // by its translation.
        for (int i = 0; orig != null && trans != null && i < Math.min(orig.size(), trans.size()); i++) {
            lines.add(orig.get(i));
            lines.add(trans.get(i));
        }
        return TextUtils.join("\n", lines);
    }

    private static void put(SharedPreferences.Editor editor, String key, List<String> values, int index) {
        if (values != null && index < values.size()) {
            editor.putString(key, values.get(index));
        }
    }
}
