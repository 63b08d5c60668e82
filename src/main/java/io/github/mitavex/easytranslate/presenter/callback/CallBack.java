/*
 * Carries one lookup's outcome: onSuccess gets the result, onError the failure value.
 */
package io.github.mitavex.easytranslate.presenter.callback;

/**
 * 将网络获取的结果展示到View
 */

public interface CallBack<T, K> {
    void onSuccess(T t);

    void onError(K k);
}
