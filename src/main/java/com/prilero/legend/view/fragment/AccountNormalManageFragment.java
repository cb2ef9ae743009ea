/*
 * Shows accounts with an OTP on/off switch each, lets the user flip switches locally, and on
 * confirmation sends the accounts whose switch now differs from the stored record to the
 * presenter. initData reads the serialized list from the arguments, reorders it with open accounts
 * first into mDataList, and binds that list to the adapter; the switch handler edits beans in that
 * same list. On confirm, judgeIsCheck compares mDataList with every NormalBean row read from
 * LitePal. The presenter callbacks disable and re-enable the submit button, and after a successful
 * change the account list is requested again. showRefreshDataSuccess then notifies mReloadListener
 * and pops this screen.
 */
package com.prilero.legend.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.bean.RspGetAccount;
import com.prilero.legend.presenter.fragment.AccountNormalManagePresenter;
import com.prilero.legend.utils.common.ZqScreenUtils;
import com.prilero.legend.view.adapter.fragment.AccountNormalManageAdapter;
import com.prilero.legend.view.adapter.other.RecycleViewHavePaddingDivider;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view.dialog.CommonDialog;
import com.prilero.legend.view_interface.fragment.IAccountNormalManageView;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountNormalManageFragment extends BaseFragment implements IAccountNormalManageView {
    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Final and only cleared and refilled in place, so the list handed to the adapter stays the
     * one that toggles and judgeIsCheck work on.
     */
    private final List<NormalBean> mDataList = new ArrayList<>();
    private AccountNormalManageAdapter mAdapter;
    /**
     * Created in initData; submit and showSuccess rebuild it if it is still null.
     */
    private AccountNormalManagePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_normal_manage;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        tvTopTitle.setText(getString(R.string.account_manage));
        tvRightButton.setText(getString(R.string.account_abnormal));

        // Needs arguments built by newInstance, since getArguments() is dereferenced directly; a
        // missing key gives a null list, which leaves mDataList empty below.
        List<NormalBean> list = (List<NormalBean>) getArguments().getSerializable("list_data");

        presenter = new AccountNormalManagePresenter(this);

        // Stable partition: open accounts first, then closed ones, each keeping its input order,
        // e.g. [A closed, B open, C closed] becomes [B, A, C].
        mDataList.clear();
        if (list != null && list.size() > 0) {
            List<NormalBean> openList = new ArrayList<>();
            List<NormalBean> notOpenList = new ArrayList<>();

            for (NormalBean item : list) {
                if (item.isOpen()) {
                    openList.add(item);
                } else {
                    notOpenList.add(item);
                }
            }

            mDataList.addAll(openList);
            mDataList.addAll(notOpenList);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        int linecolor = ContextCompat.getColor(getContext(), R.color.common_light_blue);
        // One unit scaled by the screen factor and truncated, so a factor of 2.5 gives a 2-pixel
        // divider and any factor below 1 gives 0.
        int lineHeight = (int) (1 * ZqScreenUtils.getScreenPercent());
        recyclerView.addItemDecoration(new RecycleViewHavePaddingDivider(getContext(),
                LinearLayoutManager.VERTICAL, lineHeight, linecolor));

        mAdapter = new AccountNormalManageAdapter(R.layout.item_account_normal_manage, mDataList);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Flipping only changes the in-memory bean; nothing is saved until the confirmed
                // submit sends the changed accounts.
                NormalBean item = mDataList.get(position);
                if (view.getId() == R.id.switchView) {
                    boolean isOpen = item.isOpen();
                    item.setOpen(!isOpen);
                }
                // Runs for any child click, not just the switch, so the row is always redrawn from
                // its bean.
                mAdapter.notifyItemChanged(position);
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

    @OnClick({R.id.iv_left_button, R.id.tv_right_button, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                popBackStack(getFragmentManager());
                break;
            case R.id.tv_right_button:
                AccountAbnormalManageFragment fragment = AccountAbnormalManageFragment.newInstance();
                goToNextFragment(this, fragment, true);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        String title = getString(R.string.account_normal_manage_submit_alert_title);
        String message = getString(R.string.account_normal_manage_submit_alert);
        builder.setTitle(title)
                .setMessage(message)
                .setConfirmButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The changed accounts are worked out only when the user confirms; an
                        // empty result sends no request and shows a hint instead.
                        String changeAccountsStr = judgeIsCheck();
                        if (!Strings.isNullOrEmpty(changeAccountsStr)) {
                            if (presenter == null) {
                                presenter = new AccountNormalManagePresenter(AccountNormalManageFragment.this);
                            }
                            presenter.changeOTP(changeAccountsStr);
                        } else {
                            showToast(R.string.select_change_account_hint);
                        }
                    }
                })
                .create().show();
    }

    /**
     * 判断是否需要更改账号的OTP状态
     *
     * @return 如果需要更改，则返回对应账号名称，并以 ','隔开
     */
    private String judgeIsCheck() {
        // Each account's current switch is checked against every stored row with the same
        // memberNo; each matching row whose open flag differs appends that memberNo and a comma.
        StringBuilder stringBuilder = new StringBuilder();
        // The database rows are the reference state that the on-screen toggles are compared with.
        List<NormalBean> dbNormalList = DataSupport.findAll(NormalBean.class);

        if (mDataList != null && mDataList.size() > 0) {
            for (int m = 0; m < mDataList.size(); m++) {
                NormalBean item = mDataList.get(m);
                String memberNo = item.getMemberNo();
                boolean isOpen = item.isOpen();

                for (int n = 0; n < dbNormalList.size(); n++) {
                    NormalBean itemDbNormal = dbNormalList.get(n);
                    boolean dbIsOpen = itemDbNormal.isOpen();
                    String dbMemberNo = itemDbNormal.getMemberNo();
                    // The on-screen bean's memberNo must be non-null, since equals is called on
                    // it.
                    if (memberNo.equals(dbMemberNo)) {
                        if (isOpen != dbIsOpen) {
                            stringBuilder.append(memberNo);
                            stringBuilder.append(",");
                        }
                    }
                }
            }
        }

        // Drops the trailing comma, e.g. "1001,1002," becomes "1001,1002"; with nothing appended
        // the result is "".
        String text = stringBuilder.toString();
        if (!Strings.isNullOrEmpty(text)) {
            return text.substring(0, text.length() - 1);
        }
        return "";
    }

    @Override
    public void showLoading(String msg) {
        getLoadingView(msg);
        // Disabled while a request is in flight so the same change cannot be submitted twice;
        // onResponse turns it back on.
        btnSubmit.setEnabled(false);
    }

    @Override
    public void onResponse(String msg) {
        dismissLoadingView();
        btnSubmit.setEnabled(true);
    }

    @Override
    public void showSuccess(String opValue, String msg) {
        showToast(msg);

        if (presenter == null) {
            presenter = new AccountNormalManagePresenter(this);
        }
        // After a successful change the account list is fetched again, so the stored state and the
        // screen can be brought back in line.
        presenter.getAccountList();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Ignores the response and message; it only tells the previous screen to reload through the
     * inherited listener and then leaves.
     */
    public void showRefreshDataSuccess(RspGetAccount result, String msg) {
        if (mReloadListener != null) {
            mReloadListener.onReload();
        }

        popBackStack(getFragmentManager());
    }

    public static AccountNormalManageFragment newInstance(List<NormalBean> list) {
        AccountNormalManageFragment fragment = new AccountNormalManageFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the list type is not Serializable; an ArrayList
        // passes.
        bundle.putSerializable("list_data", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }
}
