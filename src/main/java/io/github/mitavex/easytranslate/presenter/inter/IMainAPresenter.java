package io.github.mitavex.easytranslate.presenter.inter;

/**
 * MainA的Presenter接口
 */
public interface IMainAPresenter {
}
