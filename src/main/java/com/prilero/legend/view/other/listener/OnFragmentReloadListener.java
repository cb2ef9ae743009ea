/*
 * Callback with a single onReload method that takes no arguments.
 */
package com.prilero.legend.view.other.listener;

public interface OnFragmentReloadListener {
    /**
     * 重新加载Fragment
     */
    void onReload();
}
