/*
 * Binds each AbNormalBean to one row of a quick-adapter list, showing its account and its remark
 * as the error message. The row layout passed in must contain tv_account and tv_error_msg.
 */
package com.prilero.legend.view.adapter.fragment;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.AbNormalBean;

import java.util.List;

/**
 * 异常账户
 */

public class AccountAbnormalManageAdapter extends BaseQuickAdapter<AbNormalBean, BaseViewHolder>{

      public AccountAbnormalManageAdapter(int layoutResId, @Nullable List<AbNormalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AbNormalBean item) {
        helper.setText(R.id.tv_account, item.getAccount())
                .setText(R.id.tv_error_msg, item.getRemark());
    }
}
