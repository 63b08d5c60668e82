/*
 * Places the com.zenrolix TranslateFragment directly into MainActivity's content_frame and drives
 * it through its public input field and the translate button. show() commits the replacement with
 * commitNow so the page's views exist as soon as it returns. translate() clears the output before
 * clicking, so the wait ends on the new reply rather than on leftover text. The tests check that
 * the collect box tracks whether the looked-up word is in the wordbook, and that a reply arriving
 * after the page is removed raises no uncaught exception.
 */
package com.zenrolix.easytranslate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;
import com.zenrolix.easytranslate.dbase.Wordbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The older translate page, which has no place in the app, hosted in the launcher's content frame
 * as its getDataFromOutSide expects, against the web services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest extends AppTest {
    private MainActivity activity;
    private TranslateFragment page;

    private void show() {
        activity = launch();
        page = new TranslateFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commitNow();
    }

    private void translate(String text) throws InterruptedException {
        TextView output = activity.findViewById(R.id.TV_output);
        // Without this reset, the length check below would pass at once on the previous word's
        // output.
        output.setText("");
        page.input.setText(text);
        activity.findViewById(R.id.IB_tran).performClick();
        waitUntil(() -> output.length() > 0);
    }

    @Test
    public void theBoxFollowsEachLookedUpWord() throws Exception {
        show();
        CheckBox collect = activity.findViewById(R.id.CB_collect);
        translate("apple");
        collect.performClick();
        // One click on the box saves exactly one Wordbook row.
        assertEquals(1, DataSupport.findAll(Wordbook.class).size());

        translate("book");
        // The box must reflect the current word: unchecked for the uncollected "book", checked
        // again for "apple", and unchecked for a Chinese word.
        assertTrue(!collect.isChecked());
        translate("apple");
        assertTrue(collect.isChecked());
        translate("书");
        assertTrue(!collect.isChecked());
    }

    @Test
    public void aReplyAfterThePageIsGoneIsStillHandled() throws Exception {
        show();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of ending the run; the old
        // handler is put back in finally so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            page.input.setText("apple");
            activity.findViewById(R.id.IB_tran).performClick();
            // The page is removed right after the click, before the reply can arrive.
            activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // The wait ends either on a crash or once the "JinshanEnglishToChinese" preferences
            // file holds "queryText", which the test treats as the reply having been processed.
            waitUntil(() -> !crashes.isEmpty() || RuntimeEnvironment.getApplication()
                    .getSharedPreferences("JinshanEnglishToChinese", Context.MODE_PRIVATE).contains("queryText"));
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
