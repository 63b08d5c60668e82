/*
 * Lists every Wordbook row from the database in a two-line list, with the query on top and the
 * result below. Tapping a row hands that row's query to the hosting MainActivity and moves the
 * activity's getResult() selection to position 1. The database is read once for each view
 * creation, so rows saved later appear only after the view is rebuilt.
 */
package com.zenrolix.easytranslate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.activity.MainActivity;

import io.github.mitavex.easytranslate.dbase.Wordbook;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词本页面：列出收藏的单词，点击后回到翻译页查询该词
 */
public class BookFragment extends Fragment {

    /**
     * 由Activity实现，接收要查询的单词
     */
    public interface sendWord {
        void sendWord(String word);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_book, container, false);
        // Kept final so the click listener can index it; list positions match this list because
        // rows is built from it in the same order.
        final List<Wordbook> wordbooks = DataSupport.findAll(Wordbook.class);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Wordbook wordbook : wordbooks) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("query", wordbook.getQuery());
            row.put("result", wordbook.getResult());
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"query", "result"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast is unchecked, so the fragment must be hosted by MainActivity, or a tap
                // throws ClassCastException.
                MainActivity activity = (MainActivity) getActivity();
                activity.sendWord(wordbooks.get(position).getQuery());
                activity.getResult().setSelection(1, true);
            }
        });
        return listView;
    }
}
