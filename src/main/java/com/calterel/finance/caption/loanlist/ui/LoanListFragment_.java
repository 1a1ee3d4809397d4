/*
 * Supplies LoanListFragment's arguments, layout and views. onCreate reads tabIndex from the
 * arguments. onCreateView inflates fragment_tab_loan when the superclass returns no view.
 * onViewCreated leads to onViewChanged, which looks up the refresh layout and list and then calls
 * initViews. onDestroyView clears the view references, which the parent's network callbacks check
 * for null. The builder stores tabIndex in the argument bundle, which the fragment manager keeps
 * across recreation.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.pullrefresh.PtrYNFrameLayout;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanListFragment_
  extends LoanListFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is replaced only while init_ and super.onCreate run, so this fragment
    // registers with its own notifier. The previous notifier is restored afterwards.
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
          // attachToRoot is false because the fragment manager adds the returned view to the
          // container itself.
          rootView = inflater.inflate(R.layout.fragment_tab_loan, container, false);
      }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // LoanListFragment's response callbacks check refreshLayout for null, so a late reply after
    // this point skips refreshComplete.
    refreshLayout = null;
    recyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // With no "tabIndex" key, the field keeps its default of 0, which LoanTabsFragment uses for
    // its first tab.
    injectFragmentArguments();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LoanListFragment_.LoanListFragmentBuilder builder() {
    return new LoanListFragment_.LoanListFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The layout ids differ from the field names: ptr_frame and recycle_view.
    refreshLayout = ((PtrYNFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycle_view));
    // This runs on every view creation, so a recreated view builds a new adapter and loads page 1
    // again.
    initViews();
  }

  private void injectFragmentArguments() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_ .containsKey("tabIndex")) {
        tabIndex = args_ .getInt("tabIndex");
      }
    }
  }

  public static class LoanListFragmentBuilder
    extends FragmentBuilder<LoanListFragment_.LoanListFragmentBuilder, LoanListFragment>
  {


    @Override
    public LoanListFragment build() {
      LoanListFragment_ fragment_ = new LoanListFragment_();
      // args holds whatever the builder methods put into it, here only tabIndex.
      fragment_.setArguments(args);
      return fragment_;
    }

    public LoanListFragment_.LoanListFragmentBuilder tabIndex(int tabIndex) {
      args.putInt("tabIndex", tabIndex);
      return this;
    }

  }

}
