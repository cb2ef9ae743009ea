/*
 * Shows a read-only list of AbNormalBean rows stored in the local LitePal database, under a title
 * bar whose back arrow and right-hand text both leave the fragment. initData queries every stored
 * row once and copies the rows into the list the adapter is built on. It then sets up a vertical
 * RecyclerView with a thin colored divider. ButterKnife binds the views in onCreateView and
 * unbinds them in onDestroyView, and onStop cancels any OkGo requests tagged with this fragment.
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

import com.prilero.legend.R;
import com.prilero.legend.model.bean.AbNormalBean;
import com.prilero.legend.utils.common.ZqScreenUtils;
import com.prilero.legend.view.adapter.fragment.AccountAbnormalManageAdapter;
import com.prilero.legend.view.adapter.other.RecycleViewHavePaddingDivider;
import com.prilero.legend.view.base.BaseFragment;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountAbnormalManageFragment extends BaseFragment {
    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Created once and handed to the adapter, so only its contents change, never the reference.
     */
    private final List<AbNormalBean> mDataList = new ArrayList<>();
    private AccountAbnormalManageAdapter mAdapter;

    public AccountAbnormalManageFragment() {
        // Required empty public constructor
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
        tvTopTitle.setText(getString(R.string.account_manage));
        tvRightButton.setText(getString(R.string.account_normal));
        // Loads every stored row in one query; a null or empty result leaves mDataList as it was,
        // which is empty for a new fragment.
        List<AbNormalBean> abNormalList = DataSupport.findAll(AbNormalBean.class);
        if (abNormalList != null && abNormalList.size() > 0) {
            mDataList.clear();
            mDataList.addAll(abNormalList);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        int linecolor = ContextCompat.getColor(getContext(), R.color.common_light_blue);
        // The divider is one getScreenPercent unit thick, truncated to an int, so a value below 1
        // gives a height of 0.
        int lineHeight = (int) (ZqScreenUtils.getScreenPercent() * 1);
        RecycleViewHavePaddingDivider divider = new RecycleViewHavePaddingDivider(getContext(), LinearLayoutManager.VERTICAL, lineHeight, linecolor);
        recyclerView.addItemDecoration(divider);
        // The adapter is built after mDataList is filled, so no notify call is needed here.
        mAdapter = new AccountAbnormalManageAdapter(R.layout.item_account_abnormal_manage, mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bindings; the bound views can only
        // be used between these two calls.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any OkGo request tagged with this fragment once it stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_left_button, R.id.tv_right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                //返回键
                popBackStack(getFragmentManager());
                break;
            // The right button, labelled with account_normal, also just pops the back stack, the
            // same as the back arrow.
            case R.id.tv_right_button:
                popBackStack(getFragmentManager());
                break;
        }
    }

    public static AccountAbnormalManageFragment newInstance() {
        return new AccountAbnormalManageFragment();
    }
}
