/*
 * Starts ProcessTextActivity the way another app's text selection does, with an
 * ACTION_PROCESS_TEXT intent carrying the selected text. The engine is written into default shared
 * preferences before the activity starts. The tests check the popup's input, output and source
 * label and the History and Wordbook rows it writes. They also cover the "more" link that hands
 * the word to MainActivity, the "huaci" switch that closes the popup at once, and how empty
 * dictionary replies are shown.
 */
package io.github.mitavex.easytranslate.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;

import io.github.mitavex.easytranslate.bean.JinShanChBean;
import io.github.mitavex.easytranslate.bean.JinShanEnBean;
import io.github.mitavex.easytranslate.dbase.History;
import io.github.mitavex.easytranslate.dbase.Wordbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The popup that another app's text selection opens, against the web services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessTextActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so the lookup of the selected
     * text begins before this returns.
     */
    private static ProcessTextActivity select(String text) {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        return Robolectric.buildActivity(ProcessTextActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSelectionAndItsTranslation() throws Exception {
        // commit() writes the engine synchronously before select(), so the popup reads it when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("translate_form", "Bing").commit();
        ProcessTextActivity popup = select("water");
        waitUntil(() -> !text(popup, R.id.TV_output).isEmpty());

        assertEquals("water", text(popup, R.id.TV_input));
        // Definition lines are joined with a newline, part of speech first and web meaning last.
        assertEquals("n. 水\nWeb. 水", text(popup, R.id.TV_output));
        assertEquals("翻译结果来自必应", text(popup, R.id.tv_transrc));
        List<History> rows = DataSupport.findAll(History.class);
        assertEquals(1, rows.size());
        // The History row stores the engine's display label, not the preference value "Bing".
        assertEquals("必应", rows.get(0).getTranSrc());
    }

    @Test
    public void collectSavesTheTranslationInTheWordbookOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("translate_form", "Baidu").commit();
        ProcessTextActivity popup = select("good morning");
        waitUntil(() -> !text(popup, R.id.TV_output).isEmpty());
        CheckBox collect = popup.findViewById(R.id.CB_collect);
        // Two clicks with an idle step between: the second click must neither add a row nor leave
        // the box unchecked.
        collect.performClick();
        idle();
        collect.performClick();

        List<Wordbook> rows = DataSupport.findAll(Wordbook.class);
        assertEquals(1, rows.size());
        assertEquals("good morning", rows.get(0).getQuery());
        // The stored result keeps a trailing space after the translation.
        assertEquals("好的早晨 ", rows.get(0).getResult());
        assertEquals("百度", rows.get(0).getTranSrc());
        assertTrue(collect.isChecked());
    }

    @Test
    public void moreOpensTheTranslatePageWithTheSelection() throws Exception {
        ProcessTextActivity popup = select("world");
        // The "more" row finishes the popup and starts MainActivity; the test then builds that
        // exact intent into a real MainActivity, which translates the handed-over word.
        popup.findViewById(R.id.ll_more).performClick();
        assertTrue(popup.isFinishing());

        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> text(main, R.id.TV_output).equals("世界"));
        assertEquals("world", text(main, R.id.TV_input));
    }

    @Test
    public void closesAtOnceWithPopupTranslationOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("huaci", false).commit();
        // With "huaci" false, the activity is already finishing by the end of setup().
        assertTrue(select("water").isFinishing());
    }

    @Test
    public void aDictionaryReplyWithoutPartsShowsNoResult() {
        ProcessTextActivity popup = select("qwzx");
        // The reply callbacks are called directly with hand-made JSON whose parts lists are empty.
        // The English reply then shows the no-result message, while the Chinese reply leaves the
        // output empty.
        popup.showJinShanEnResultSuccess(new Gson().fromJson(
                "{'word_name':'qwzx','symbols':[{'ph_en':'','ph_am':'','parts':[]}]}", JinShanEnBean.class));
        assertEquals("查无该词", text(popup, R.id.TV_output));
        popup.showJinShanChResultSuccess(new Gson().fromJson(
                "{'word_name':'qwzx','symbols':[{'symbol_mp3':'','parts':[]}]}", JinShanChBean.class));
        assertEquals("", text(popup, R.id.TV_output));
    }
}
