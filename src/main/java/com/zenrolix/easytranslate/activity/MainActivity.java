/*
 * Runs the app's main screen: a toolbar, a navigation drawer, and a content frame whose page is
 * swapped when a drawer item is clicked. onCreate sets things up in a fixed order: the translate
 * page is shown first, the toolbar exists before the drawer attaches to it, and the drawer exists
 * before any incoming text selects an item in it. The drawer is built once at once and built again
 * when a header picture arrives from the network. Text from the "input_text" intent extra, or a
 * word sent back by the word book, goes into the shared ProcessTextViewModel.
 */
package com.zenrolix.easytranslate.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.baidu.ocr.sdk.OCR;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenrolix.easytranslate.MyApplication;
import com.zenrolix.easytranslate.R;
import com.zenrolix.easytranslate.fragment.AboutFragment;
import com.zenrolix.easytranslate.fragment.BookFragment;
import com.zenrolix.easytranslate.fragment.OcrFragment;
import com.zenrolix.easytranslate.fragment.SettingFragment;
import io.github.mitavex.easytranslate.view.fragment.TranslateFragment;
import io.github.mitavex.easytranslate.viewModel.ProcessTextViewModel;
import com.zenrolix.easytranslate.util.HttpUtil;
import com.zenrolix.easytranslate.util.PicUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements BookFragment.sendWord so the word book page can hand a saved word back to this
 * activity.
 */
public class MainActivity extends AppCompatActivity implements BookFragment.sendWord {

    /**
     * The current drawer; initDrawer replaces it on each build, so any code holding an older
     * reference sees a drawer that is no longer shown.
     */
    private Drawer result;

    private static final int REQUEST_CODE_GENERAL_BASIC = 106;

    private Toolbar toolbar;

    private AlertDialog.Builder alertDialog;

    public Context context;

    /**
     * Holds the last "input_text" extra read; getStringExtra leaves it null when the intent
     * carries no such extra.
     */
    public String data = "";

    /**
     * One translate page instance, created in each onCreate and reused on every switch back to
     * translate, so its state survives moves between pages.
     */
    public static TranslateFragment translateFragment;

    public Drawer getResult() {
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_main);
        initView();
        initToolbar();
        // The picture loads asynchronously, so initDrawer below first builds the drawer with a
        // null header background.
        loadOnePic();
        initDrawer();
        // Must come after initDrawer because it calls setSelection on the drawer.
        getDataFromOutSide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放内存资源

        try {
            // Wrapped in try so a failing release does not break activity teardown.
            OCR.getInstance(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checks the intent again when the activity comes back to the front; an extra that was
        // already used has been blanked, so it is not applied twice.
        getDataFromOutSide();
    }

    private void getDataFromOutSide() {
        Intent intent = getIntent();
        data = intent.getStringExtra("input_text");
        // A missing or empty extra leaves the current page and view model as they are.
        if (data != null && !data.equals("")) {
            ViewModelProviders.of(this).get(ProcessTextViewModel.class).inputText.setValue(data);
            // Selects the drawer item with identifier 1 and fires the click listener, which
            // switches to the translate page.
            result.setSelection(1, true);
            // Blanks the extra so a later onRestart does not push the same text again.
            intent.putExtra("input_text", "");
        }
    }

    private void initView() {
        translateFragment = new TranslateFragment();
        alertDialog = new AlertDialog.Builder(MyApplication.getContext());
        // The translate page is the first page shown.
        ChangeFragment(1);
    }

    //初始化Drawer
    private void initDrawer() {
        //header初始化
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(drawable)
                .build();
        //item初始化
        PrimaryDrawerItem item_translate = new PrimaryDrawerItem().withIdentifier(1)
                .withName(R.string.drawer_item_translate).withIcon(R.mipmap.translate);
        PrimaryDrawerItem item_ocr = new PrimaryDrawerItem().withIdentifier(2)
                .withName(R.string.drawer_item_ocr).withIcon(R.mipmap.ocr);
        PrimaryDrawerItem item_book = new PrimaryDrawerItem().withIdentifier(3)
                .withName(R.string.drawer_item_book).withIcon(R.mipmap.book);
        PrimaryDrawerItem item_setting = new PrimaryDrawerItem().withIdentifier(5)
                .withName(R.string.drawer_item_settings).withIcon(R.mipmap.setting);
        PrimaryDrawerItem item_about = new PrimaryDrawerItem().withIdentifier(6)
                .withName(R.string.drawer_item_about).withIcon(R.mipmap.about);

        // Items have identifiers 1, 2, 3, 5 and 6 with a divider between book and settings; the
        // click listener's case values use the same numbers.
        result = new DrawerBuilder().withActivity(this)
                .addDrawerItems(item_translate, item_ocr, item_book, new DividerDrawerItem(), item_setting, item_about)
                .withAccountHeader(headerResult)
                .withToolbar(toolbar)
                .withOnDrawerItemClickListener(listener)
                .build();
    }

    //初始化toolbar
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Maps the clicked drawer position to a ChangeFragment index, which is not always the same
     * number: 1 translate, 2 OCR, 3 goes to index 5 (book), 5 goes to index 4 (settings), 6 goes
     * to index 3 (about). It also sets the toolbar title. Returning true tells the drawer the
     * click was handled, so each case closes the drawer itself.
     */
    private Drawer.OnDrawerItemClickListener listener = new Drawer.OnDrawerItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
            switch (position) {
                case 1:
                    ChangeFragment(1);
                    toolbar.setTitle(R.string.app_name);
                    result.closeDrawer();
                    break;
                case 2:
                    ChangeFragment(2);
                    toolbar.setTitle(R.string.drawer_item_ocr);
                    result.closeDrawer();
                    break;
                case 3:
                    ChangeFragment(5);
                    toolbar.setTitle(R.string.drawer_item_book);
                    result.closeDrawer();
                    break;
                case 5:
                    ChangeFragment(4);
                    toolbar.setTitle(R.string.drawer_item_settings);
                    result.closeDrawer();
                    break;
                case 6:
                    ChangeFragment(3);
                    toolbar.setTitle(R.string.drawer_item_about);
                    result.closeDrawer();
                    break;
            }
            return true;
        }
    };

    //用于切换Fragment
    private void ChangeFragment(int index) {
        // Index 1 reuses the shared translate page, while OCR, about, settings and book are
        // created anew on each switch, so their state starts fresh each time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (index) {
            case 1:
                fragment = translateFragment;
                break;
            case 2:
                fragment = new OcrFragment();
                break;
            case 3:
                fragment = new AboutFragment();
                break;
            case 4:
                fragment = new SettingFragment();
                break;
            case 5:
                fragment = new BookFragment();
                break;
        }
        // Replace swaps out whatever page is in content_frame; the transaction is not added to the
        // back stack, so Back does not return to the previous page.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    //抽屉头部背景图
    private Drawable drawable;

    /**
     * Fetches JSON from the daily-picture API, extracts the image URL with PicUtil, loads it with
     * Glide and builds the drawer again with it as the header. On a network failure the error is
     * only logged and the drawer keeps its plain header.
     */
    private void loadOnePic() {
        String IcibaOnePicUrl = "http://open.iciba.com/dsapi";
        HttpUtil.sendOkHttpRequest(IcibaOnePicUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String onePic = PicUtil.handleOnePicResponse(response.body().string());
                Log.d("sample_user", onePic);

                // Glide is started from the UI thread because this response callback is not run
                // there.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MainActivity.this).load(onePic).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                drawable = new BitmapDrawable(getResources(), resource);
                                // Builds a new drawer so the header shows the downloaded picture;
                                // result now points to this new drawer.
                                initDrawer();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * @brief 接收收藏想要查询的单词并去查词的方法
     */
    @Override
    public void sendWord(String t) {
        // Called by BookFragment with a saved word. The word goes through the activity's
        // ProcessTextViewModel, which the translate page observes and translates.
        ViewModelProviders.of(this).get(ProcessTextViewModel.class).inputText.setValue(t);
    }
}
