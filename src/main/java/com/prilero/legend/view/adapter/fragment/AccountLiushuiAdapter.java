/*
 * Fills each row of an account statement list from an RspGetAcctList item, putting the time,
 * transaction type name, amount and remark into four text views of the given row layout.
 */
package com.prilero.legend.view.adapter.fragment;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.RspGetAcctList;

import java.util.List;

/**
 * 账户流水Adapter
 */

public class AccountLiushuiAdapter  extends BaseQuickAdapter<RspGetAcctList, BaseViewHolder>{


    public AccountLiushuiAdapter(int layoutResId, @Nullable List<RspGetAcctList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspGetAcctList item) {
        // The chained setters write each getter's value straight into its view, so every field is
        // shown exactly as the item returns it.
        helper.setText(R.id.tv_time, item.getTransTime())
                .setText(R.id.tv_jiaoyi_type, item.getTransTypeName())
                .setText(R.id.tv_money, item.getOpMoney())
                .setText(R.id.tv_tip, item.getRemark());
    }


}
