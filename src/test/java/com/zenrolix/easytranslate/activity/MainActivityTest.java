package com.zenrolix.easytranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenrolix.easytranslate.AppTest;
import com.zenrolix.easytranslate.R;

import io.github.mitavex.easytranslate.view.fragment.TranslateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startsWithToolbarDrawerAndTranslatePage() {
        MainActivity activity = launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        List<Long> identifiers = new ArrayList<>();
        for (IDrawerItem item : activity.getResult().getDrawerItems()) {
            if (item instanceof PrimaryDrawerItem) {
                identifiers.add(item.getIdentifier());
            }
        }
        assertEquals(List.of(1L, 2L, 3L, 5L, 6L), identifiers);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TranslateFragment);
    }
}
