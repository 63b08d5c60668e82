/*
 * Queries four online translators. Each get method builds a GET URL with HttpUrl and passes it to
 * request together with an engine-specific Parser. request sends it through HttpUtil and parses
 * the body on OkHttp's thread. post then hands either the parsed object to CallBack.onSuccess or a
 * message string to onError, on the main thread through one shared Handler. For Baidu and Google,
 * ASCII-only input is translated into Chinese and any other input into English.
 */
package io.github.mitavex.easytranslate.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrolix.easytranslate.MyApplication;
import com.zenrolix.easytranslate.util.HttpUtil;

import io.github.mitavex.easytranslate.R;
import io.github.mitavex.easytranslate.bean.BaiduBean;
import io.github.mitavex.easytranslate.bean.BingBean;
import io.github.mitavex.easytranslate.bean.GoogleResult;
import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.model.inter.ITranslateFModel;
import io.github.mitavex.easytranslate.presenter.callback.CallBack;
import io.github.mitavex.easytranslate.utils.StringUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 模型层：向四个翻译引擎发请求，用Gson解析结果，在主线程回调
 */
public class TranslateFModelImpl implements ITranslateFModel {
    /**
     * Thrown when Bing or Jinshan finds nothing, and reaches onError through the generic Exception
     * branch.
     */
    private static final String NOT_FOUND = "查无该词";
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 把回复正文解析为结果对象；查无结果时抛出带提示的异常
     */
    private interface Parser {
        /**
         * Runs on OkHttp's thread. The message of a checked exception is shown to the user through
         * onError, while any RuntimeException becomes a fixed message.
         */
        Object parse(String body) throws Exception;
    }

    @Override
    public void getBaiDuResult(String input, CallBack callBack) {
        Context context = MyApplication.getContext();
        String appid = context.getString(R.string.baidu_appid);
        // The salt changes on each request and must be the same value that goes into the sign.
        String salt = String.valueOf(System.currentTimeMillis());
        HttpUrl url = HttpUrl.get("http://api.fanyi.baidu.com/api/trans/vip/translate").newBuilder()
                .addQueryParameter("q", input)
                .addQueryParameter("from", "auto")
                .addQueryParameter("to", StringUtil.isEnglish(input) ? "zh" : "en")
                .addQueryParameter("appid", appid)
                .addQueryParameter("salt", salt)
                .addQueryParameter("sign", md5(appid + input + salt + context.getString(R.string.baidu_key)))
                .build();
        request(url, callBack, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                BaiduBean bean = gson.fromJson(body, BaiduBean.class);
                // An error reply has error_msg and no trans_result, so a null list counts as
                // failure.
                if (bean.getTrans_result() == null) {
                    throw new Exception("百度翻译出错：" + bean.getError_msg());
                }
                return bean;
            }
        });
    }

    @Override
    public void getGoogleResult(String input, CallBack callBack) {
        HttpUrl url = HttpUrl.get("http://translate.googleapis.com/translate_a/single").newBuilder()
                .addQueryParameter("client", "gtx")
                .addQueryParameter("sl", "auto")
                .addQueryParameter("tl", StringUtil.isEnglish(input) ? "zh-CN" : "en")
                .addQueryParameter("dt", "t")
                .addQueryParameter("q", input)
                .build();
        request(url, callBack, new Parser() {
            @Override
            public Object parse(String body) {
                //回复形如 [[["译文","原文",...],...],...]，取每句的译文
                List<String> translation = new ArrayList<String>();
                // Takes element 0 of the outer array, the sentence list, and element 0 of each
                // sentence, the translation; [[["Hola","Hello"],["mundo","world"]]] gives ["Hola",
                // "mundo"].
                for (JsonElement sentence : new JsonParser().parse(body).getAsJsonArray().get(0).getAsJsonArray()) {
                    translation.add(sentence.getAsJsonArray().get(0).getAsString());
                }
                // The sentences go into GoogleResult's static field; the returned instance carries
                // no data of its own.
                GoogleResult.setTranslation(translation);
                return new GoogleResult();
            }
        });
    }

    @Override
    public void getBingResult(String input, CallBack callBack) {
        HttpUrl url = HttpUrl.get("http://xtk.azurewebsites.net/BingDictService.aspx").newBuilder()
                .addQueryParameter("Word", input)
                .build();
        request(url, callBack, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                BingBean bean = gson.fromJson(body, BingBean.class);
                // An empty defs list means not found, even when pronunciation is present.
                if (bean.getDefs() == null || bean.getDefs().isEmpty()) {
                    throw new Exception(NOT_FOUND);
                }
                return bean;
            }
        });
    }

    @Override
    public void getJinShanResult(final String input, CallBack callBack) {
        HttpUrl url = HttpUrl.get("http://dict-co.iciba.com/api/dictionary.php").newBuilder()
                .addQueryParameter("w", input.toLowerCase())
                .addQueryParameter("type", "json")
                .addQueryParameter("key", "YOUR_ICIBA_KEY")
                .build();
        request(url, callBack, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                //英文单词与中文词语的回复结构不同
                if (StringUtil.isEnglish(input)) {
                    JinShanEnBean bean = gson.fromJson(body, JinShanEnBean.class);
                    if (bean.getSymbols() == null || bean.getSymbols().isEmpty()) {
                        throw new Exception(NOT_FOUND);
                    }
                    return bean;
                }
                JinShanChBean bean = gson.fromJson(body, JinShanChBean.class);
                if (bean.getSymbols() == null || bean.getSymbols().isEmpty()) {
                    throw new Exception(NOT_FOUND);
                }
                return bean;
            }
        });
    }

    /**
     * 发出请求，结果和错误都回到主线程
     */
    private void request(HttpUrl url, final CallBack callBack, final Parser parser) {
        HttpUtil.sendOkHttpRequest(url.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callBack, false, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an onError message carrying the code, for example
                    // "服务器错误：500".
                    if (!response.isSuccessful()) {
                        throw new Exception("服务器错误：" + response.code());
                    }
                    post(callBack, true, parser.parse(response.body().string()));
                } catch (RuntimeException e) {
                    //Gson和数组取值失败时抛出的都是运行时异常
                    post(callBack, false, "翻译结果无法解析");
                } catch (Exception e) {
                    post(callBack, false, e.getMessage());
                } finally {
                    // Closing in finally releases the response on every path, parse failures
                    // included.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void post(final CallBack callBack, final boolean success, final Object value) {
        // The Handler is bound to the main Looper, so callbacks run on the UI thread whichever
        // thread calls post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(value);
                } else {
                    callBack.onError(value);
                }
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so the sign always
            // has 32 hex digits even when the digest starts with a zero byte.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
