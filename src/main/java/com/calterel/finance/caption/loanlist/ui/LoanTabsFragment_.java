/*
 * Supplies LoanTabsFragment's layout and views. onCreate registers this fragment as a view-change
 * listener. onCreateView inflates fragment_my_loan_list when the superclass returns no view.
 * onViewCreated leads to onViewChanged, which finds the tab layout, pager and title bar and then
 * calls setupTabs. onDestroyView clears those references along with the root view.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanTabsFragment_
  extends LoanTabsFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only while init_ and super.onCreate run, so registration
    // goes to this fragment's own notifier. The previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is inflated and after onDestroyView.
    return ((rootView == null)?null:rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
      if (rootView == null) {
          // attachToRoot is false because the fragment manager attaches the view itself.
          rootView = inflater.inflate(R.layout.fragment_my_loan_list, container, false);
      }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    tabLayout = null;
    viewPager = null;
    titleBar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * This builder adds no arguments, so the bundle stays as the base builder created it.
   */
  public static LoanTabsFragment_.LoanTabsFragmentBuilder fragmentBuilder() {
    return new LoanTabsFragment_.LoanTabsFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The layout ids differ from the field names: tablayout, viewpager and title_bar.
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tablayout));
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
    titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
    // setupTabs runs once per created view, which registers with EventBus again after each
    // onDestroyView unregistration.
    setupTabs();
  }

  public static class LoanTabsFragmentBuilder
    extends FragmentBuilder<LoanTabsFragment_.LoanTabsFragmentBuilder, LoanTabsFragment>
  {


    @Override
    public LoanTabsFragment build() {
      LoanTabsFragment_ fragment_ = new LoanTabsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
