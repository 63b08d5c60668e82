/*
 * Tests the current translate page, item 1 of MainActivity's drawer, for each engine value of the
 * "translate_form" preference. start() optionally stores an engine before launching and keeps the
 * activity in the shared field that the view helpers read. translate() types the text, clicks
 * translate, waits for non-empty output and returns it, which gives most tests a one-line check.
 * Other tests cover the History and Wordbook rows, failure and no-network handling, the clean,
 * copy and sound buttons, the auto-collect and enter-to-search preferences, and that resuming does
 * not replay a word handed in from outside.
 */
package io.github.mitavex.easytranslate.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;
import com.zenrolix.easytranslate.util.HttpUtil;

import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.dbase.History;
import io.github.mitavex.easytranslate.dbase.Wordbook;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The translate page, drawer page 1 of the launcher, against the web services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest extends AppTest {
    private MainActivity activity;

    /**
     * A null engine leaves the preference unset, so the page falls back to its default; the
     * launched activity is stored in the field and also returned.
     */
    private MainActivity start(String engine) {
        if (engine != null) {
            setting().edit().putString("translate_form", engine).commit();
        }
        return activity = launch();
    }

    private static android.content.SharedPreferences setting() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private EditText input() {
        return activity.findViewById(R.id.TV_input);
    }

    private TextView output() {
        return activity.findViewById(R.id.TV_output);
    }

    private String translate(String text) throws InterruptedException {
        input().setText(text);
        // The idle step lets the page take in the new text before the click reads it.
        idle();
        activity.findViewById(R.id.IB_tran).performClick();
        waitUntil(() -> output().length() > 0);
        // A second idle step after output appears lets follow-up work, such as history rows and
        // the collect box state, settle before callers assert.
        idle();
        return output().getText().toString();
    }

    private String source() {
        return ((TextView) activity.findViewById(R.id.tv_transrc)).getText().toString();
    }

    @Test
    public void googleIsTheDefaultEngine() throws Exception {
        start(null);
        assertEquals("苹果", translate("apple"));
        assertEquals("翻译结果来自Google", source());
    }

    @Test
    public void baiduTranslatesASignedRequest() throws Exception {
        start("Baidu");
        assertEquals("好的早晨", translate("good morning"));
        assertEquals("翻译结果来自百度", source());
    }

    @Test
    public void bingGivesPhoneticsAndDefinitions() throws Exception {
        start("Bing");
        // The reply gives a phonetics line followed by definition lines, and because it has
        // pronunciation the sound button becomes visible.
        assertEquals("英 /ˈæpl/  美 /ˈæpəl/\nn. 苹果；苹果树\nWeb. 苹果", translate("apple"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.IB_sound).getVisibility());
    }

    @Test
    public void jinShanLooksUpEnglishAndChineseWords() throws Exception {
        start("JinShan");
        // The English lookup puts three spaces between the two phonetics; a Chinese query comes
        // back as the English word.
        assertEquals("英 /ˈæpl/   美 /ˈæpəl/\nn. 苹果; 苹果树", translate("apple"));
        assertEquals("apple", translate("苹果"));
        assertEquals("翻译结果来自金山", source());
    }

    @Test
    public void historyHoldsOneRowPerQueryAndSource() throws Exception {
        start(null);
        translate("apple");
        translate("apple");
        translate("book");
        List<History> rows = DataSupport.findAll(History.class);
        // Looking up "apple" twice and "book" once leaves two rows, so a repeated query with the
        // same engine is not stored again; rows come back in id order.
        assertEquals(2, rows.size());
        assertEquals("apple", rows.get(0).getQuery());
        assertEquals("Google", rows.get(0).getTranSrc());
    }

    @Test
    public void wordsTheDictionaryLacksShowTheEnginesMiss() throws Exception {
        start("JinShan");
        assertEquals("查无该词", translate("qwzx"));
        setting().edit().putString("translate_form", "Bing").commit();
        assertEquals("查无该词", translate("qwzx"));
        setting().edit().putString("translate_form", "Google").commit();
        assertEquals("qwzx", translate("qwzx"));
        // The three lookups of "qwzx" across three engines leave a single History row.
        assertEquals(1, DataSupport.findAll(History.class).size());
    }

    @Test
    public void aFailedRequestShowsWhy() throws Exception {
        start(null);
        //A pooled connection to the stand-in would still answer: drop them, then point at a closed port
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        // Pointing the proxy port property at 1 makes the next connection fail; the finally block
        // restores the saved port for later tests.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // The page reports the failure in the output area, starting with its network-failure
            // prefix.
            assertTrue(translate("apple").startsWith("网络请求失败"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void emptyInputAndNoNetworkAreToasted() {
        start(null);
        // Clicking translate with empty input raises a toast instead of a request.
        activity.findViewById(R.id.IB_tran).performClick();
        assertEquals("请输入翻译的内容", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click raises a different toast, and the empty output shows
        // that no request was sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        input().setText("apple");
        idle();
        activity.findViewById(R.id.IB_tran).performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("", output().getText().toString());
    }

    @Test
    public void cleanEmptiesInputAndHidesResult() throws Exception {
        start(null);
        translate("apple");
        activity.findViewById(R.id.IB_clean).performClick();
        assertEquals("", input().getText().toString());
        // The clean button also hides the result card, not just the input text.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_result).getVisibility());
    }

    @Test
    public void copyPutsTheOutputOnTheClipboardAndUndoEmptiesIt() throws Exception {
        start(null);
        translate("apple");
        View copy = activity.findViewById(R.id.IB_copy);
        // The copy click puts the output on the clipboard and shows a snackbar; its action, found
        // by the support design id, replaces the clip with empty text.
        copy.performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("苹果", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_action);
        snackbar.performClick();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void soundPlaysTheMp3OrToastsWithoutOne() throws Exception {
        String mp3 = "http://res.iciba.com/resource/amp3/apple.mp3";
        // Registers the mp3 URL with a 1000 ms duration and no preparation delay so the shadow
        // player can prepare and play it; the listener records every player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start("JinShan");
        translate("apple");
        activity.findViewById(R.id.IB_sound).performClick();
        idle();
        // Exactly one player must be created, loaded with the URL from the dictionary reply and
        // left playing.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(mp3), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        setting().edit().putString("translate_form", "Google").commit();
        // With the engine switched to "Google", the reply for "book" carries no mp3, so the sound
        // button toasts instead of playing.
        translate("book");
        activity.findViewById(R.id.IB_sound).performClick();
        assertEquals("暂无发音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectWritesOneWordbookRowAndChecksTheBox() throws Exception {
        start("Baidu");
        translate("apple");
        CheckBox collect = activity.findViewById(R.id.CB_collect);
        // The box starts unchecked after a translation; one click then saves a row holding the
        // shown result and the engine's display label.
        assertTrue(!collect.isChecked());
        collect.performClick();
        idle();
        List<Wordbook> rows = DataSupport.findAll(Wordbook.class);
        assertEquals(1, rows.size());
        assertEquals("苹果", rows.get(0).getResult());
        assertEquals("百度", rows.get(0).getTranSrc());

        translate("book");
        assertTrue(!collect.isChecked());
        translate("apple");
        assertTrue(collect.isChecked());
    }

    @Test
    public void autoCollectCollectsEachTranslation() throws Exception {
        // Stored before launch so the page reads it at start; every translation is then saved and
        // the box is checked without a click.
        setting().edit().putBoolean("auto_collect", true).commit();
        start(null);
        translate("apple");
        assertEquals(1, DataSupport.findAll(Wordbook.class).size());
        assertTrue(((CheckBox) activity.findViewById(R.id.CB_collect)).isChecked());
    }

    @Test
    public void enterSearchTranslatesOnTheKeyboardsSearchAction() throws Exception {
        // Stored before launch; it makes the keyboard's search action run a translation just as
        // the button does.
        setting().edit().putBoolean("enter_search", true).commit();
        start(null);
        input().setText("apple");
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> output().length() > 0);
        assertEquals("苹果", output().getText().toString());
    }

    @Test
    public void aResumeDoesNotTranslateTheHandedInWordAgain() throws Exception {
        // The controller is built directly, not through launch(), so the test can pause and resume
        // the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        activity.sendWord("apple");
        waitUntil(() -> output().length() > 0);
        input().setText("book");
        controller.pause().resume();
        // Two pause and resume cycles must leave the typed "book" in place, so resuming does not
        // fill the handed-in "apple" back into the input.
        controller.pause().resume();
        idle();
        assertEquals("book", input().getText().toString());
    }

    @Test
    public void aDictionaryReplyWithoutPartsShowsNoResult() {
        start(null);
        input().setText("qwzx");
        // The page is reached through MainActivity's static field so its reply callbacks can be
        // called directly with hand-made JSON.
        TranslateFragment page = MainActivity.translateFragment;
        page.showJinShanEnResultSuccess(new Gson().fromJson(
                "{'word_name':'qwzx','symbols':[{'ph_en':'','ph_am':'','parts':[]}]}", JinShanEnBean.class));
        assertEquals("查无该词", output().getText().toString());
        page.showJinShanChResultSuccess(new Gson().fromJson(
                "{'word_name':'qwzx','symbols':[{'symbol_mp3':'','parts':[]}]}", JinShanChBean.class));
        assertEquals("", output().getText().toString());
    }
}
