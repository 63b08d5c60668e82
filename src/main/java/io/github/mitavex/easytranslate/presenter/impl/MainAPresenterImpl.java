/*
 * Presenter for the main screen: it keeps the view passed to its constructor and builds its own
 * MainAModelImpl, so the model cannot be swapped without changing this constructor.
 */
package io.github.mitavex.easytranslate.presenter.impl;

import io.github.mitavex.easytranslate.model.impl.MainAModelImpl;
import io.github.mitavex.easytranslate.model.inter.IMainAModel;
import io.github.mitavex.easytranslate.presenter.inter.IMainAPresenter;
import io.github.mitavex.easytranslate.view.inter.IMainAView;

/**
 * MainA的Presenter实现类
 */
public class MainAPresenterImpl implements IMainAPresenter {
    private IMainAView mIMainAView;
    private IMainAModel mIMainAModel;

    public MainAPresenterImpl(IMainAView mIMainAView) {
        this.mIMainAView = mIMainAView;
        this.mIMainAModel = new MainAModelImpl();
    }
}
