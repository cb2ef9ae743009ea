/*
 * Lists every account stored as a NormalBean row in LitePal and lets the user pick one. A tap
 * saves the chosen memberNo under "current_account" in SPUtils, passes the bean to the listener
 * given to setOnItemSelListener, and leaves the screen. With no stored rows it shows a hint and
 * pops straight away. The listener has to be set for a tap to close the screen; without one the
 * choice is still saved but the list stays open.
 */
package com.prilero.legend.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.utils.common.ZqScreenUtils;
import com.prilero.legend.view.adapter.fragment.AccountRelationAdapter;
import com.prilero.legend.view.adapter.other.RecycleViewHavePaddingDivider;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view.other.listener.OnItemSelctorListener;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountSwitchFragment extends BaseFragment {
    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private final List<NormalBean> mDataList = new ArrayList<>();
    private AccountRelationAdapter mAdapter;
    /**
     * Optional; when null, a tap only saves the choice and the fragment is not popped.
     */
    private OnItemSelctorListener<NormalBean> mItemSelListener;

    public void setOnItemSelListener(OnItemSelctorListener<NormalBean> listener) {
        this.mItemSelListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview_have_title;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        tvTopTitle.setText(getString(R.string.account_switch));

        // A null result leaves mDataList as it was; an empty one shows a hint and requests the
        // pop, yet the rest of initData still sets up the list.
        List<NormalBean> normalList = DataSupport.findAll(NormalBean.class);
        if (normalList != null) {
            if (normalList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(normalList);
            } else {
                showToast(R.string.no_account_hint);
                popBackStack(getFragmentManager());
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        int linecolor = ContextCompat.getColor(getContext(), R.color.common_light_blue);
        int lineHeight = (int) (1 * ZqScreenUtils.getScreenPercent());
        recyclerView.addItemDecoration(new RecycleViewHavePaddingDivider(getContext(),
                LinearLayoutManager.VERTICAL, lineHeight, linecolor));

        mAdapter = new AccountRelationAdapter(R.layout.item_account_switch, mDataList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // 保存当前选择的账号
                NormalBean item = mDataList.get(position);
                // Saved before the listener check, so the current account changes even when nobody
                // listens.
                SPUtils.getInstance().put("current_account", item.getMemberNo());
                if (mItemSelListener != null) {
                    mItemSelListener.onItemClick(item);
                    // The pop is inside the null check, so only a registered listener makes the
                    // selection close this screen.
                    popBackStack(getFragmentManager());
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消所有的数据请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_left_button)
    public void onViewClicked() {
        popBackStack(getFragmentManager());
    }

    /**
     * Takes no arguments; the data comes from the database when initData runs.
     */
    public static AccountSwitchFragment newInstance() {
        AccountSwitchFragment fragment = new AccountSwitchFragment();
        return fragment;
    }
}
