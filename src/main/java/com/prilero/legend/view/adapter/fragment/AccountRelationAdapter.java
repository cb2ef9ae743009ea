/*
 * Lists linked accounts and marks the one whose member number matches the current_account value
 * stored in SPUtils preferences, so the user can see which account is active.
 */
package com.prilero.legend.view.adapter.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.NormalBean;

import java.util.List;

/**
 * 关联账户
 */

public class AccountRelationAdapter extends BaseQuickAdapter<NormalBean, BaseViewHolder> {

  public AccountRelationAdapter(int layoutResId, @Nullable List<NormalBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, NormalBean item) {
    helper.setText(R.id.tv_account, item.getAccount());

    ImageView ivXuanzhong = helper.getView(R.id.iv_xuanzhong);
    // The stored value is read again for every row bound, so a change in preferences shows up on
    // the next rebind or notify.
    String current_account =
        SPUtils.getInstance().getString("current_account", "");
    // With no stored account, no row shows the mark.
    if (Strings.isNullOrEmpty(current_account)) {
      ivXuanzhong.setVisibility(View.GONE);
    } else {
      String memberNo = item.getMemberNo();
      if (memberNo.equals(current_account)) {
        ivXuanzhong.setVisibility(View.VISIBLE);
      } else {
        ivXuanzhong.setVisibility(View.GONE);
      }
    }
  }
}
