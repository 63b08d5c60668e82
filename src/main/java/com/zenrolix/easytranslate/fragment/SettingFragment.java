/*
 * Builds the settings screen from the preferences XML; PreferenceFragmentCompat saves each changed
 * option to the default SharedPreferences, which SpUtil reads.
 */
package com.zenrolix.easytranslate.fragment;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.zenrolix.easytranslate.R;

/**
 * 设置页面：选项保存在默认的SharedPreferences中，由SpUtil读取
 */
public class SettingFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
    }
}
