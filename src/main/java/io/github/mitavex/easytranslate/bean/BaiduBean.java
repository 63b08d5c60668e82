/*
 * Gson target for the Baidu translation reply: the entries of trans_result carry the translated
 * text in dst, and TranslateFModelImpl reports error_msg when trans_result is null.
 */
package io.github.mitavex.easytranslate.bean;

import java.util.List;

/**
 * 百度翻译API的返回结果
 */
public class BaiduBean {
    private List<TransResultBean> trans_result;
    private String error_msg;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public String getError_msg() {
        return error_msg;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
