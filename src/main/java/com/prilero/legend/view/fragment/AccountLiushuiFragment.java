/*
 * Shows a paged account transaction list for the account stored under "current_account" in
 * SPUtils, with pull-to-refresh, load-more and a date-range filter. Every request goes through
 * AccountLiushuiPresenter with the shared paramsMap, which keeps the account number, date range
 * and current page between calls; the presenter answers through the IAccountLiushuiView callbacks.
 * showSuccess appends each page to mDataList, while initData, onRefresh and onDateSet clear the
 * list before asking for the first page again. The isOnRefresh and isOnLoadMore flags record which
 * gesture is pending, so onResponse can finish the right animation.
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
import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.RspGetAcctList;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.presenter.fragment.AccountLiushuiPresenter;
import com.prilero.legend.utils.common.DateUtil;
import com.prilero.legend.utils.common.DpToPxUtil;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.view.adapter.fragment.AccountLiushuiAdapter;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view_interface.fragment.IAccountLiushuiView;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zq.pickerview.TimeRangePickerDialog;
import com.zq.pickerview.listener.OnDateRangeSetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountLiushuiFragment extends BaseFragment implements IAccountLiushuiView, OnDateRangeSetListener {
    private AccountLiushuiPresenter presenter;
    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private final List<RspGetAcctList> mDataList = new ArrayList<>();
    private AccountLiushuiAdapter mAdapter;
    private TimeRangePickerDialog timePickerDialog;
    /**
     * Thirty years of 365 days in milliseconds: 365*24*60*60 = 31,536,000 fits in an int, the
     * 1000L makes the product a long, and multiplying by 30 gives 946,080,000,000 ms. Leap days
     * are not counted.
     */
    private long thirtyYears = 365 * 24 * 60 * 60 * 1000L * 30L;

    /**
     * Kept for the fragment's whole life: the account, StartDt, EndDt and page number stay in it,
     * so refresh and load-more reuse the last chosen date range.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();
    /**
     * The page of the latest request; onLoadMore raises it, showNoMoreData lowers it, and
     * onRefresh and onDateSet reset it to FIRST_PAGE.
     */
    private int currentPage = Constants.FIRST_PAGE;
    /**
     * Set when a refresh or load-more starts, and cleared in onResponse after that gesture's
     * animation is finished.
     */
    private boolean isOnRefresh;
    private boolean isOnLoadMore;

    public AccountLiushuiFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_have_title_view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        tvTopTitle.setText(getString(R.string.account_liushui));
        tvRightButton.setText(getString(R.string.time_filter));
        // With no stored account, which is the empty default, the fragment pops itself off the
        // back stack. With an account, the date range starts as empty strings until the user picks
        // one.
        String currentAccount = SPUtils.getInstance().getString("current_account", "");
        if (!Strings.isNullOrEmpty(currentAccount)) {
            paramsMap.put("MemberNo", currentAccount);
            paramsMap.put("StartDt", "");
            paramsMap.put("EndDt", "");
        } else {
            popBackStack(getFragmentManager());
        }
        mDataList.clear();
        paramsMap.put(Constants.CurrentPage, currentPage);
        // The first request goes out before the RecyclerView and adapter are set up. showSuccess
        // only notifies mAdapter when it is not null, and the adapter is built on the same
        // mDataList.
        presenter = new AccountLiushuiPresenter(this);
        presenter.getList(paramsMap);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new AccountLiushuiAdapter(R.layout.item_account_liushui, mDataList);
        // The fragment serves as both the refresh listener and the load-more listener, through
        // onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setAdapter(mAdapter);
        TimeRangePickerDialog.Builder builder = new TimeRangePickerDialog.Builder();
        int titleColor = ContextCompat.getColor(getContext(), R.color.title_bg_color);
        // The picker's range runs from thirtyYears before to thirtyYears after the moment initData
        // runs; the chosen range comes back through onDateSet.
        timePickerDialog = builder.setCallBack(this)
                .setWheelItemTextSelectorColor(titleColor)
                .setThemeColor(titleColor)
                .setWheelItemTextSize(DpToPxUtil.dip2px(getContext(), 5))
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setMinMillseconds(System.currentTimeMillis() - thirtyYears)
                .setMaxMillseconds(System.currentTimeMillis() + thirtyYears)
                .setCyclic(false).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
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
            case R.id.tv_right_button:
                //时间筛选
                if (null != timePickerDialog) {
                    timePickerDialog.show(getFragmentManager(), "range");
                }
                break;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading(String s) {
        // The loading view appears only for first-page requests, so a load-more shows only the
        // layout's footer animation.
        if (currentPage == Constants.FIRST_PAGE) {
            getLoadingView(s);
        }
    }

    @Override
    public void showNoMoreData() {
        // Stops further load-more and undoes the increment made by onLoadMore, so the counter
        // again names the last page that had data. For example, if page 3 is asked for and is
        // empty, currentPage returns to 2.
        refreshLayout.setNoMoreData(true);
        currentPage--;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request is sent, and showNoMoreData undoes the increment
        // if that page turns out empty.
        isOnLoadMore = true;
        currentPage++;
        if (presenter != null) {
            paramsMap.put(Constants.CurrentPage, currentPage);
            presenter.getList(paramsMap);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isOnRefresh = true;
        // A refresh loads the first page again in place of the rows shown.
        currentPage = Constants.FIRST_PAGE;
        mDataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            paramsMap.put(Constants.CurrentPage, currentPage);
            presenter.getList(paramsMap);
        }
    }

    @Override
    public void onResponse(String s) {
        // Hides the loading view and finishes only the gesture whose flag is set, then clears the
        // flag so a later answer does not finish that gesture again.
        dismissLoadingView();
        if (isOnRefresh) {
            refreshLayout.finishRefresh();
            isOnRefresh = false;
        }
        if (isOnLoadMore) {
            refreshLayout.finishLoadMore();
            isOnLoadMore = false;
        }
    }

    @Override
    public void showSuccess(List<RspGetAcctList> list, String s) {
        // The message s from the presenter is shown as a toast for each page that arrives.
        showToast(s);
        // Results are appended, not replaced. mDataList is cleared in initData, onRefresh and onDateSet.
        mDataList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String s) {
        showToast(s);
    }

    @Override
    public void onDateSet(TimeRangePickerDialog timePickerView, long startLong, long endLong) {
        // An inverted range is refused with a toast, leaving the current list and parameters
        // unchanged.
        if (startLong > endLong) {
            showToast(R.string.time_select_error_hint);
            return;
        }
        mDataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Both ends are sent as yyyy-MM-dd day strings, so any time of day from the picker is
        // dropped.
        String startDay = DateUtil.formatMillsTime(startLong, "yyyy-MM-dd");
        String endDay = DateUtil.formatMillsTime(endLong, "yyyy-MM-dd");
        paramsMap.put("StartDt", startDay);
        paramsMap.put("EndDt", endDay);
        // A new range starts again from the first page, which also brings back the loading view in
        // showLoading, and may have more pages again.
        currentPage = Constants.FIRST_PAGE;
        refreshLayout.setNoMoreData(false);
        paramsMap.put(Constants.CurrentPage, currentPage);
        Logger.e("data", "开始时间------------>" + startDay);
        Logger.e("data", "结束时间     ------------>" + endDay);
        // Until initData creates the presenter, the date is stored in paramsMap but no request is
        // sent.
        if (presenter != null) {
            presenter.getList(paramsMap);
        }
    }

    public static AccountLiushuiFragment newInstance() {
        return new AccountLiushuiFragment();
    }
}
