/*
 * Built on MyBaseView, adding an empty-result callback for list screens.
 */
package com.prilero.legend.view.base;

public interface MyBaseListView<T> extends MyBaseView<T>{
    void showEmpty();
}
