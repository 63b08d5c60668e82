/*
 * Shows a static page by inflating fragment_about; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.zenrolix.easytranslate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolix.easytranslate.R;

/**
 * 关于页面
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
