/*
 * Extends MyBaseView typed on String, with no members of its own.
 */
package com.prilero.legend.view_interface.fragment;

import com.prilero.legend.view.base.MyBaseView;

public interface IAgreementWebView extends MyBaseView<String> {
}
