/*
 * Drives the launcher activity through its navigation drawer and checks what ends up in
 * content_frame and on the toolbar. Each test launches a fresh MainActivity into the shared field,
 * and the helpers then read views from it. Drawer selection goes through open(), which selects an
 * item by identifier and returns the fragment placed in the frame. The translation tests type into
 * the input, press the translate button and wait for output. The wordbook and settings tests then
 * check that data saved on one page, a collected word or the engine preference, changes what
 * another page shows.
 */
package com.zenrolix.easytranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.fragment.AboutFragment;
import com.zenrolix.easytranslate.fragment.BookFragment;
import com.zenrolix.easytranslate.fragment.OcrFragment;
import com.zenrolix.easytranslate.fragment.SettingFragment;

import io.github.mitavex.easytranslate.view.fragment.TranslateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * Assigned at the start of every test; the helpers dereference it, so they must only run after
     * launch().
     */
    private MainActivity activity;

    /**
     * Selects with the listener fired (true) so the drawer's click handling swaps the fragment,
     * then returns whatever now sits in content_frame, or null if nothing was placed.
     */
    private Fragment open(long identifier) {
        activity.getResult().setSelection(identifier, true);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes once the output view holds any text, so it checks that a reply arrived but not which
     * word it belongs to.
     */
    private void translate(String word) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.TV_input)).setText(word);
        idle();
        activity.findViewById(R.id.IB_tran).performClick();
        waitUntil(() -> !text(R.id.TV_output).isEmpty());
    }

    @Test
    public void startsWithToolbarDrawerAndTranslatePage() {
        activity = launch();

        assertNotNull(activity.findViewById(R.id.toolbar));
        List<Long> identifiers = new ArrayList<>();
        for (IDrawerItem item : activity.getResult().getDrawerItems()) {
            // Only primary items are collected, so items of any other drawer type never enter the
            // list.
            if (item instanceof PrimaryDrawerItem) {
                identifiers.add(item.getIdentifier());
            }
        }
        // The drawer has no primary item with identifier 4, so the expected list skips from 3 to
        // 5.
        assertEquals(List.of(1L, 2L, 3L, 5L, 6L), identifiers);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TranslateFragment);
    }

    @Test
    public void eachDrawerItemOpensItsPageAndTitle() {
        activity = launch();

        assertTrue(open(2) instanceof OcrFragment);
        assertEquals("识图", title());
        assertTrue(open(3) instanceof BookFragment);
        assertEquals("单词本", title());
        // A fresh launch has no collected words, so the wordbook list shows zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_book)).getCount());
        assertTrue(open(5) instanceof SettingFragment);
        assertEquals("设置", title());
        assertTrue(open(6) instanceof AboutFragment);
        assertEquals("关于", title());
        // Ending on item 1 checks that going back to the translate page restores the app's own
        // title after four other pages changed it.
        assertTrue(open(1) instanceof TranslateFragment);
        assertEquals("EasyTranslate", title());
    }

    @Test
    public void headerShowsTheDailyPicture() throws Exception {
        activity = launch();
        // The header picture arrives after launch, so the test waits until the background holds a
        // BitmapDrawable with a non-null bitmap before reading its size.
        waitUntil(() -> {
            ImageView background = activity.getResult().getHeader()
                    .findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_background);
            return background.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) background.getDrawable()).getBitmap() != null;
        });
        ImageView background = activity.getResult().getHeader()
                .findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_background);
        //the stand-in's daily picture is 64 x 32
        assertEquals(64, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pickingAWordbookRowTranslatesItAgain() throws Exception {
        activity = launch();
        translate("friend");
        // Only "friend" is collected; "cat" is merely translated, which is why the wordbook shows
        // exactly one row below.
        activity.findViewById(R.id.CB_collect).performClick();
        idle();
        translate("cat");

        open(3);
        ListView list = activity.findViewById(R.id.lv_book);
        assertEquals(1, list.getCount());
        // Clicking row 0 returns to the translate page and translates the saved query again, so
        // the output becomes the collected word's translation and the input shows "friend".
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TranslateFragment);
        waitUntil(() -> text(R.id.TV_output).equals("朋友"));
        assertEquals("friend", text(R.id.TV_input));
    }

    @Test
    public void theEngineSettingChangesTheTranslatePage() throws Exception {
        activity = launch();
        SettingFragment settings = (SettingFragment) open(5);
        ListPreference engine = (ListPreference) settings.findPreference("translate_form");
        // With nothing stored, the "translate_form" preference reads "Google". Setting it here
        // persists "JinShan", which the translate page reads on its next lookup.
        assertEquals("Google", engine.getValue());
        engine.setValue("JinShan");

        open(1);
        translate("cat");
        assertEquals("翻译结果来自金山", text(R.id.tv_transrc));
    }
}
