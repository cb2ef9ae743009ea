/*
 * Extends BaseRefreshView typed on a list of RspGetAcctList and declares no further methods.
 */
package com.prilero.legend.view_interface.fragment;

import com.prilero.legend.model.bean.RspGetAcctList;
import com.prilero.legend.view.base.BaseRefreshView;

import java.util.List;

public interface IAccountLiushuiView extends BaseRefreshView<List<RspGetAcctList>> {
}
