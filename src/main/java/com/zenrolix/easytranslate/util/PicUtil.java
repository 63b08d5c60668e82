/*
 * Returns the top-level "picture" string of a JSON reply; a missing field or a reply that isn't an
 * object throws at runtime.
 */
package com.zenrolix.easytranslate.util;

import com.google.gson.JsonParser;

/**
 * 解析金山词霸每日一句的回复
 */
public class PicUtil {
    /**
     * @return 每日图片的地址
     */
    public static String handleOnePicResponse(String response) {
        return new JsonParser().parse(response).getAsJsonObject().get("picture").getAsString();
    }
}
