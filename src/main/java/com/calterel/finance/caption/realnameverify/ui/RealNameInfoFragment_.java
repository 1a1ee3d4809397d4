/*
 * Binds RealNameInfoFragment to fragment_real_name_info, its three views and its userInfoBean
 * argument. During onCreate it registers for view callbacks and copies the serialized user out of
 * the argument bundle. After onViewCreated, onViewChanged assigns the views and runs setupViews,
 * so userInfo is already set when fillUserInfo reads it. The nested builder creates an instance
 * carrying that argument.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.UserInfoBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameInfoFragment_
  extends RealNameInfoFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only for init_ and super.onCreate, so the registration targets this
    // fragment's notifier; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Returns null before the view exists or after it is destroyed.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(viewId);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_real_name_info, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Clearing the view fields lets the old hierarchy go while the fragment lives on;
    // onViewChanged reassigns them when a new view is made.
    super.onDestroyView();
    rootView = null;
    realNameField = null;
    idCardField = null;
    imageList = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static RealNameInfoFragment_.RealNameInfoFragmentBuilder builder() {
    return new RealNameInfoFragment_.RealNameInfoFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    realNameField = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.real_name));
    idCardField = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.id_card));
    imageList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
    setupViews();
  }

  /**
   * A missing bundle or key leaves userInfo null, which fillUserInfo treats as nothing to show.
   */
  private void injectFragmentArguments() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey("userInfoBean")) {
        userInfo = ((UserInfoBean) args_.getSerializable("userInfoBean"));
      }
    }
  }

  public static class RealNameInfoFragmentBuilder
    extends FragmentBuilder<RealNameInfoFragment_.RealNameInfoFragmentBuilder, RealNameInfoFragment> {

    /**
     * Returns the subclass, so the views and argument get bound.
     */
    public RealNameInfoFragment build() {
      RealNameInfoFragment_ fragment_ = new RealNameInfoFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stores the bean as a Serializable under userInfoBean, the key injectFragmentArguments reads.
     */
    public RealNameInfoFragment_.RealNameInfoFragmentBuilder withUserInfo(UserInfoBean userInfo) {
      args.putSerializable("userInfoBean", userInfo);
      return this;
    }

  }

}
