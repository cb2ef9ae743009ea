/*
 * Generic callback that passes one item of type T to onItemClick.
 */
package com.prilero.legend.view.other.listener;

public interface OnItemSelctorListener<T> {
    void onItemClick(T item);
}
