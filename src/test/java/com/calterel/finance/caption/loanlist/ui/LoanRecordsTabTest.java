/*
 * Tests the loan records tab of home against the test server. openTab shows tab 1 and keeps its
 * LoanTabsFragment in tabs, and the tests read each LoanListFragment through its pager adapter.
 * Loans are created with the blocking startLoan call, so counts and paging are known. Stopping the
 * server makes a page request fail. Other tests rebuild the tab's view, recreate the history
 * activity, and open records whose type decides between GlpropActivity_ and LendProcessActivity_.
 */
package com.calterel.finance.caption.loanlist.ui;

import static com.calterel.finance.caption.taskmanage.ContractScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.NoContentView;
import com.calterel.finance.caption.glprop.GlpropActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.lendprocess.LendProcessActivity_;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.network.ApiServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * The loan records tab against the stand-in server: counts in the tab titles, paging, pull to
 * refresh, the empty state, the history and the detail screens a record opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanRecordsTabTest extends StandInTest {
    /**
     * Set by openTab, which each test calls after logging in, so the lists load for that user.
     */
    private HomePageActivity_ home;
    private LoanTabsFragment tabs;

    private void openTab() throws Exception {
        home = Robolectric.setupActivity(HomePageActivity_.class);
        home.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        tabs = (LoanTabsFragment) homeTab(home, 1);
    }

    private String title(int index) {
        return ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(index).getText().toString();
    }

    /**
     * Creates one loan for the current user and blocks until the server answers, so the record
     * exists before any list asks for it.
     */
    private static void apply(UserService loans) {
        loans.startLoan(AppPrefs.getUserId(), "100000", "3", 2).toBlocking().first();
    }

    @Test
    public void countedListsPageRefreshAndOpenHistory() throws Exception {
        login("13900139000", "qwe789012");
        UserService loans = ApiServiceFactory.getService(UserService.class);
        for (int i = 0; i < 10; i++) {
            apply(loans);
        }
        openTab();
        // Ten new loans show up as 11 in both the all and the checking titles, so the user already
        // had one checking record. The loaning and overdue titles show their plain strings with no
        // count.
        waitUntil(() -> "全部11".equals(title(0)) && "审核中11".equals(title(1)));
        assertEquals(home.getString(R.string.loaning), title(2));
        assertEquals(home.getString(R.string.over_due), title(3));

        final LoanListFragment all = (LoanListFragment) tabs.pagerAdapter.getItem(0);
        final BaseQuickAdapter list = (BaseQuickAdapter) all.recyclerView.getAdapter();
        // The first page holds 10 records. Scrolling to the end asks for page 2, which brings the
        // 11th.
        assertEquals(10, list.getData().size());
        all.recyclerView.scrollToPosition(list.getItemCount() - 1);
        waitUntil(() -> list.getData().size() == 11);
        // Scrolling to the end a second time must add nothing more, because page 2 was the last
        // page.
        all.recyclerView.scrollToPosition(list.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.getData().size());

        // One more loan makes 12, and the count only shows if the refresh loads again from page 1.
        apply(loans);
        all.refreshLayout.autoRefresh();
        // Page 1 again, and page 2 after it, since the list still stands at its end.
        waitUntil(() -> "全部12".equals(title(0)) && list.getData().size() == 12);

        tabs.viewPager.setCurrentItem(3);
        final LoanListFragment overdue = (LoanListFragment) tabs.pagerAdapter.getItem(3);
        // The null check covers the overdue fragment's view not being created yet. With no overdue
        // records, the list's single child holds the empty view.
        waitUntil(() -> overdue.recyclerView != null && overdue.recyclerView.getChildCount() == 1);
        View empty = ((ViewGroup) overdue.recyclerView.getChildAt(0)).getChildAt(0);
        assertTrue(empty instanceof NoContentView && empty.isShown());

        // The title bar's right text opens the history screen.
        tabs.titleBar.findViewById(R.id.right_text).performClick();
        assertEquals(LoanHistoryActivity_.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the text of the last laid-out row when that row is a plain TextView, as the
     * load-more footer is here, and null for a record row.
     */
    private static String lastRowText(RecyclerView list) {
        View row = list.getChildAt(list.getChildCount() - 1);
        return row instanceof TextView ? ((TextView) row).getText().toString() : null;
    }

    @Test
    public void failedLaterPageIsAskedForAgainFromItsRow() throws Exception {
        login("13900139000", "qwe789012");
        UserService loans = ApiServiceFactory.getService(UserService.class);
        for (int i = 0; i < 10; i++) {
            apply(loans);
        }
        openTab();
        final LoanListFragment all = (LoanListFragment) tabs.pagerAdapter.getItem(0);
        final BaseQuickAdapter list = (BaseQuickAdapter) all.recyclerView.getAdapter();
        waitUntil(() -> list.getData().size() == 10);

        // With the server stopped, the request for page 2 fails and the footer offers a retry.
        StandInServer.stop();
        all.recyclerView.scrollToPosition(list.getItemCount() - 1);
        waitUntil(() -> "加载失败，请点我重试".equals(lastRowText(all.recyclerView)));

        StandInServer.start(port); // a fresh seed: the user logs in and applies again
        login("13900139000", "qwe789012");
        for (int i = 0; i < 10; i++) {
            apply(loans);
        }
        // Clicking the failed footer asks for page 2 again. The restarted server again holds ten
        // new loans plus one existing record, so the 11th record arrives.
        all.recyclerView.getChildAt(all.recyclerView.getChildCount() - 1).performClick();
        waitUntil(() -> list.getData().size() == 11);
    }

    /** Takes the tab's view down and builds it again, as a return from the back stack does. */
    private void rebuildTabView() {
        // Detach and attach are committed at once, so the view is destroyed and built again before
        // the looper is idled.
        FragmentManager fragments = home.getSupportFragmentManager();
        fragments.beginTransaction().detach(tabs).commitNowAllowingStateLoss();
        fragments.beginTransaction().attach(tabs).commitNowAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rebuiltTabViewCountsAndShowsItsListsAgain() throws Exception {
        login("13800138000", "abc123456");
        openTab();
        final LoanListFragment all = (LoanListFragment) tabs.pagerAdapter.getItem(0);
        // This user's seed data gives five records.
        waitUntil(() -> "全部5".equals(title(0)) && all.recyclerView.getAdapter().getItemCount() == 5);
        rebuildTabView();
        // After the rebuild, the title count and the five rows must both come back on a list view
        // that is shown.
        waitUntil(() -> "全部5".equals(title(0)) && all.recyclerView != null && all.recyclerView.isShown()
                && all.recyclerView.getAdapter().getItemCount() == 5);
    }

    @Test
    public void recreatedHistoryShowsOneList() throws Exception {
        login("13800138000", "abc123456");
        // recreate() rebuilds the activity the way a configuration change does. The fragment
        // container must then hold one child, not the restored fragment plus a new one.
        ActivityController<LoanHistoryActivity_> history = Robolectric.buildActivity(LoanHistoryActivity_.class).setup();
        history.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) history.get().findViewById(R.id.fragment)).getChildCount());
    }

    /**
     * Scrolls so the row is laid out, clicks the child whose adapter position matches, and polls
     * for the started intent, so a start that happens after a request is still caught.
     */
    private Intent openRecord(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                list.getChildAt(i).performClick();
            }
        }
        final ShadowActivity shadowHome = shadowOf(home);
        waitUntil(() -> shadowHome.peekNextStartedActivity() != null);
        return shadowHome.getNextStartedActivity();
    }

    @Test
    public void recordsOpenTheirDetailByType() throws Exception {
        login("13800138000", "abc123456");
        openTab();
        final RecyclerView list = ((LoanListFragment) tabs.pagerAdapter.getItem(0)).recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        // Newest first: L1005 (h5), L1004 repaid, L1003 overdue, L1002 loaning, L1001 checking.
        Intent web = openRecord(list, 0);
        // An h5 record opens GlpropActivity_ with its web page bean in the mWebPageBean extra,
        // pointing at that record's detail page.
        assertEquals(GlpropActivity_.class.getName(), web.getComponent().getClassName());
        assertTrue(((LoanResponseBean.WebPageBean) web.getSerializableExtra("mWebPageBean")).getUrl()
                .endsWith("/pages/loan-detail?id=L1005"));

        // Position 3 is L1002, the loaning record. Its intent is fed straight into
        // LendProcessActivity_, which must show 7 detail rows and a visible repayment account with
        // 4 rows.
        LendProcessActivity_ loaning = Robolectric.buildActivity(LendProcessActivity_.class, openRecord(list, 3)).setup().get();
        assertEquals(home.getString(R.string.status_loaning), ((TextView) loaning.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(7, rows(loaning.findViewById(R.id.loan_detail)).getAdapter().getItemCount());
        assertTrue(loaning.findViewById(R.id.repayment_account).isShown());
        assertEquals(4, rows(loaning.findViewById(R.id.repayment_account)).getAdapter().getItemCount());

        // Position 2 is L1003, the overdue record, which also shows the repayment account.
        LendProcessActivity_ overdue = Robolectric.buildActivity(LendProcessActivity_.class, openRecord(list, 2)).setup().get();
        assertEquals(home.getString(R.string.status_overdue), ((TextView) overdue.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(overdue.findViewById(R.id.repayment_account).isShown());

        Intent repaidRecord = openRecord(list, 1);
        // The repaid record's row labels its amount 还款总额.
        assertEquals("还款总额", ((TextView) row(list, 1).findViewById(R.id.loan_amount_text)).getText().toString());
        LendProcessActivity_ repaid = Robolectric.buildActivity(LendProcessActivity_.class, repaidRecord).setup().get();
        // The repaid record shows 5 detail rows and hides the repayment account.
        assertEquals(5, rows(repaid.findViewById(R.id.loan_detail)).getAdapter().getItemCount());
        assertTrue(!repaid.findViewById(R.id.repayment_account).isShown());
    }

    /**
     * Each detail block keeps its rows in a child recycler_view.
     */
    private static RecyclerView rows(View listWithTitle) {
        return listWithTitle.findViewById(R.id.recycler_view);
    }
}
