/*
 * Shows a list of NormalBean accounts, each row with the account name and an image toggle whose
 * picture follows the item's open flag. Taps on the toggle are forwarded as child clicks for the
 * host screen to handle.
 */
package com.prilero.legend.view.adapter.fragment;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.NormalBean;

import java.util.List;

/**
 * 正常账户
 */

public class AccountNormalManageAdapter extends BaseQuickAdapter<NormalBean, BaseViewHolder>{

  public AccountNormalManageAdapter(int layoutResId, @Nullable List<NormalBean> data) {
    super(layoutResId, data);
    // Registering the id here lets the adapter's child-click listener receive taps on the toggle
    // image.
    addChildClickViewIds(R.id.switchView);
  }

  @Override
  protected void convert(BaseViewHolder helper, NormalBean item) {
    helper.setText(R.id.tv_account, item.getAccount());
    ImageView switchView = helper.getView(R.id.switchView);
    boolean open = item.isOpen();
    // A closed item shows the off picture and an open one shows the on picture, so the image must
    // be set on every bind because rows are reused.
    if (!open) {
      switchView.setImageResource(R.mipmap.icon_lingpai_guan);
    } else {
      switchView.setImageResource(R.mipmap.icon_lingpai_kai);
    }

  }
}
