/*
 * Shows past loans by hosting a single LoanListFragment built with tab index 4. LoanListFragment
 * sends that index as the status in its list request and uses it to pick the history empty text.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.support.v4.app.FragmentTransaction;

import com.finance.common.ui.base.BaseActivity;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 历史借款Activity
 *
 */
@EActivity
public class LoanHistoryActivity extends BaseActivity {

    @AfterViews
    protected void showHistoryFragment() {
        initImmersionBar();
        // A recreated activity gets its list back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment, LoanListFragment_.builder().tabIndex(4).build());
        // commitAllowingStateLoss lets the add go ahead even when the activity's state has already
        // been saved. An add made after that point is not kept if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
