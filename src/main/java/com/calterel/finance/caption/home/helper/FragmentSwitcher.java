/*
 * Keeps one lazily created fragment per home tab inside R.id.fragment and switches between them by
 * hiding and showing rather than replacing. switchTo hides the fragment of currentTab, adds the
 * target on its first visit or shows it on later visits, and commits all of this in one
 * transaction. getFragment maps tab numbers to the cached fragments so the outgoing tab can be
 * hidden.
 */
package com.calterel.finance.caption.home.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.laonmaterial.LoanMaterialFragment;
import com.calterel.finance.caption.loanlist.ui.LoanTabsFragment_;
import com.calterel.finance.caption.loanmoney.ui.LoanMoneyFragmentBinding;
import com.calterel.finance.caption.truckdetail.TruckDetailFragment_;
import com.calterel.finance.caption.truckmanager.ui.TruckManagerFragment2;

import org.androidannotations.annotations.EBean;

/**
 * FragmentSwitcher
 */
@EBean
public class FragmentSwitcher {

    private Fragment loanFragment;
    private Fragment loanListFragment;
    private Fragment materialFragment;
    private Fragment otherFragment;
    private Fragment truckFragment;

    private int currentTab = 0;
    private final int tabCount = 4;


    /**
     * Tabs 0 to 4 map to their own fragments; any other index falls back to loanFragment.
     */
    public Fragment getFragment(int index) {
        return index == 0? loanFragment:
                index == 1? loanListFragment:
                        index == 3? otherFragment:
                                index == 4? truckFragment:
                                        index == 2? materialFragment: loanFragment;
    }

    private void hideFragment(FragmentTransaction ft, int index) {
        Fragment fragment = getFragment(index);
        // A tab that has not been created yet is null and is skipped, as on the very first
        // switchTo, when tab 0 has no fragment.
        if (fragment != null) ft.hide(fragment);
    }

    public void switchTo(FragmentManager fm, int tab) {
        FragmentTransaction ft = fm.beginTransaction();

        hideFragment(ft, currentTab);
        // A tab outside 0 to 4 adds or shows nothing but still becomes currentTab, so the next
        // switch hides loanFragment through the fallback.
        currentTab = tab;
        switch(currentTab) {
            case 0: // 贷款
                if (loanFragment == null) {
                    loanFragment = LoanMoneyFragmentBinding.builder().build();
                    ft.add(R.id.fragment, loanFragment);
                } else ft.show(loanFragment);
                break;
            case 1: // 贷款记录
                if (loanListFragment == null) {
                    loanListFragment = LoanTabsFragment_.fragmentBuilder().build();
                    ft.add(R.id.fragment, loanListFragment);
                } else ft.show(loanListFragment);
                break;
            case 2: // 添加资料
                if (materialFragment == null) {
                    materialFragment = LoanMaterialFragment.builder().build();
                    ft.add(R.id.fragment, materialFragment);
                } else ft.show(materialFragment);
                break;
            case 3: // 其他
                if (otherFragment == null) {
                    otherFragment = TruckDetailFragment_.builder().build();
                    ft.add(R.id.fragment, otherFragment);
                } else ft.show(otherFragment);
                break;
            case 4:
                if (truckFragment == null) {
                    truckFragment = TruckManagerFragment2.builder().build();
                    ft.add(R.id.fragment, truckFragment);
                } else ft.show(truckFragment);
                break;
        }

        // Commits even after the activity has saved its state, where a plain commit would throw;
        // the change may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
