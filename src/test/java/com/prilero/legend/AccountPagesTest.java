/*
 * Robolectric tests that drive the account screens through the AppTest helpers. They cover the
 * transaction list's paging, refresh and day-range filtering through TimeRangePickerDialog, then
 * the management page's switch submission and its effect after a fresh MainActivity, then the
 * abnormal account list. Each test reaches the main page first, then clicks views and waits on
 * conditions rather than fixed delays, because pages load asynchronously.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.bean.RspGetAcctList;
import com.prilero.legend.view.activity.MainActivity;
import com.prilero.legend.view.fragment.AccountAbnormalManageFragment;
import com.prilero.legend.view.fragment.AccountLiushuiFragment;
import com.prilero.legend.view.fragment.AccountNormalManageFragment;
import com.prilero.legend.view.fragment.MainPageFragment;
import com.zq.pickerview.R.id;
import com.zq.pickerview.TimeRangePickerDialog;
import com.zq.pickerview.wheel.WheelView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class AccountPagesTest extends AppTest {

    /**
     * Returns the data list behind the current page's RecyclerView. The cast is unchecked because
     * the caller's T decides the row type, such as RspGetAcctList or NormalBean.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity activity) {
        RecyclerView list = page(activity).getView().findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Returns null until the picker fragment has been added, which is why callers poll it with
     * waitFor.
     */
    static TimeRangePickerDialog picker(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimeRangePickerDialog) return (TimeRangePickerDialog) fragment;
        }
        return null;
    }

    @Test
    public void flowListPagesAndFiltersByPickedDays() {
        Activity main = MainPageTest.mainPage(NAME, ID_CARD, MOBILE);
        click(main, R.id.btn_account_liushui);
        // Waits for both the page switch and the first page of 10 rows, since the list fills in
        // asynchronously.
        waitFor(() -> page(main) instanceof AccountLiushuiFragment && rows(main).size() == 10);
        AccountLiushuiFragment flow = (AccountLiushuiFragment) page(main);
        assertEquals("2026-12-12 09:15:00", MainPageTest.<RspGetAcctList>firstOf(rows(main)).getTransTime());
        // Calls the load-more handler directly with a null layout. The second page adds 3 rows, 13
        // in all.
        flow.onLoadMore(null);
        waitFor(() -> rows(main).size() == 13);
        String noMore = RuntimeEnvironment.getApplication().getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        // A short page alone does not show the no-more footer. Only the next load, which adds
        // nothing, shows it, while the count stays 13.
        assertFalse(texts(flow.getView()).contains(noMore));
        flow.onLoadMore(null);
        waitFor(() -> texts(flow.getView()).contains(noMore));
        assertEquals(13, rows(main).size());
        // pulling down loads the first page again
        flow.onRefresh(null);
        // After the refresh, the list is back to exactly the first page and the same first row.
        waitFor(() -> rows(main).size() == 10);
        assertEquals("2026-12-12 09:15:00", MainPageTest.<RspGetAcctList>firstOf(rows(main)).getTransTime());

        // The page's right-hand button opens the range picker.
        click(main, R.id.tv_right_button);
        waitFor(() -> picker(main) != null && picker(main).getDialog() != null);
        Dialog dialog = picker(main).getDialog();
        WheelView startYear = dialog.findViewById(id.start_year);
        WheelView startDay = dialog.findViewById(id.start_day);
        WheelView endDay = dialog.findViewById(id.end_day);
        Calendar today = Calendar.getInstance();
        // The day wheels index from day 1, so today's day of month minus one means both wheels
        // open on today.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, startDay.getCurrentItem());
        assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, endDay.getCurrentItem());
        // Item 30 of the year wheel is the current year, so the year range the page sets starts 30
        // years back.
        assertEquals(30, startYear.getCurrentItem());

        // the start a year after the end: the list stays
        startYear.setCurrentItem(31);
        // A start later than the end only raises the ordering toast, and the list keeps its 10
        // rows.
        dialog.findViewById(id.tv_sure).performClick();
        waitFor(() -> "开始时间不能晚于结束时间".equals(toast()));
        assertEquals(10, rows(main).size());

        // 2026-11-20 to 2026-12-03
        click(main, R.id.tv_right_button);
        // isShowing is checked as well, so the new dialog is fully up before its wheels are set.
        waitFor(() -> picker(main) != null && picker(main).getDialog() != null && picker(main).getDialog().isShowing());
        // The year index is the year minus the current year plus 30, and month and day indices are
        // the value minus one.
        Dialog again = picker(main).getDialog();
        ((WheelView) again.findViewById(id.start_year)).setCurrentItem(2026 - today.get(Calendar.YEAR) + 30);
        ((WheelView) again.findViewById(id.start_month)).setCurrentItem(10);
        ((WheelView) again.findViewById(id.start_day)).setCurrentItem(19);
        ((WheelView) again.findViewById(id.end_year)).setCurrentItem(2026 - today.get(Calendar.YEAR) + 30);
        ((WheelView) again.findViewById(id.end_month)).setCurrentItem(11);
        ((WheelView) again.findViewById(id.end_day)).setCurrentItem(2);
        again.findViewById(id.tv_sure).performClick();
        // Only the transactions inside the picked days remain, 5 rows.
        waitFor(() -> rows(main).size() == 5);
        assertEquals("2026-12-03 20:10:00", MainPageTest.<RspGetAcctList>firstOf(rows(main)).getTransTime());
        // a new range may have more pages again
        assertFalse(texts(flow.getView()).contains(noMore));
    }

    @Test
    public void managementSendsChangedSwitchesAndReturnsToMainPage() {
        // Logs in as another user, whose two accounts drive the switch checks.
        Activity main = logIn("赵强", "310101198805050011", "13700000000");
        // Text in the account field shows that the main page's data has arrived.
        waitFor(() -> page(main) instanceof MainPageFragment && !text(main, R.id.tv_account).isEmpty());
        click(main, R.id.btn_account_manage);
        waitFor(() -> page(main) instanceof AccountNormalManageFragment && rows(main).size() == 2);
        // open accounts first
        assertEquals("M30002", MainPageTest.<NormalBean>firstOf(rows(main)).getMemberNo());
        // Submitting and confirming with no switch changed only raises a toast asking for a
        // protection switch to be changed first, and the page stays.
        click(main, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("请先修改账户的令牌保护状态", toast());

        // Flipping both rows' switches makes the next submit send the changes and return to the
        // main page with a success toast.
        MainPageTest.row(main, 0).findViewById(R.id.switchView).performClick();
        MainPageTest.row(main, 1).findViewById(R.id.switchView).performClick();
        click(main, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> page(main) instanceof MainPageFragment);
        assertEquals("修改成功", toast());

        // the server now gives M30001 a key and M30002 none
        Activity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity reloads the two accounts into the LitePal table before they are
        // checked.
        waitFor(() -> DataSupport.findAll(NormalBean.class).size() == 2 && page(reopened) != null);
        for (NormalBean account : DataSupport.findAll(NormalBean.class)) {
            // isOpen must match whether the member number is M30001: true for it, false for
            // M30002.
            assertEquals(account.getMemberNo().equals("M30001"), account.isOpen());
        }
    }

    @Test
    public void abnormalAccountsListWithRemarks() {
        Activity main = MainPageTest.mainPage(NAME, ID_CARD, MOBILE);
        click(main, R.id.btn_account_manage);
        waitFor(() -> page(main) instanceof AccountNormalManageFragment);
        // The management page's right-hand button leads to the abnormal account page.
        click(main, R.id.tv_right_button);
        waitFor(() -> page(main) instanceof AccountAbnormalManageFragment && !rows(main).isEmpty());
        View row = MainPageTest.row(main, 0);
        // A row's first text is the card number and its second is the account's remark.
        assertEquals("6222 0200 9999 0000", texts(row).get(0));
        assertEquals("账户已冻结", texts(row).get(1));
    }
}
