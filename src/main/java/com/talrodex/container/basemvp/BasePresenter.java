/*
 * Presenter contract: attachView binds a view of type V, detachView releases it.
 */
package com.talrodex.container.basemvp;

public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
