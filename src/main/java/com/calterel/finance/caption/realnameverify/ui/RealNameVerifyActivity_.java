/*
 * Binds RealNameVerifyActivity to activity_real_name_verify, its two views and its userInfoBean
 * extra, and offers an intent builder to start it. onCreate registers for view callbacks and
 * injects the extra; setting the content view then fires onViewChanged, which assigns the views
 * and runs setupViews. Every setContentView overload notifies, so a later content change rebinds
 * the views and runs setupViews again, which replaces the fragment.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.UserInfoBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameVerifyActivity_
  extends RealNameVerifyActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting content fires onViewChanged, so setupViews runs only after init_ has injected
    // the extras.
    setContentView(R.layout.activity_real_name_verify);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static RealNameVerifyActivity_.IntentBuilder intentBuilder(Context context) {
    return new RealNameVerifyActivity_.IntentBuilder(context);
  }

  /**
   * Starting through a support fragment sends the result to that fragment's onActivityResult
   * rather than to its activity.
   */
  public static RealNameVerifyActivity_.IntentBuilder intentBuilderFromFragment(Fragment supportFragment) {
    return new RealNameVerifyActivity_.IntentBuilder(supportFragment);
  }

  @Override

  public <T extends View> T internalFindViewById(int id) {

      // Looks up the id in the activity's content view, which is null before setContentView.
      return (T) findViewById(id);

  }


  @Override
  public void onViewChanged(HasViews hasViews) {
    titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
    fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment));
    setupViews();
  }

  /**
   * A missing bundle or key leaves userInfo null, which showFragment treats as not yet verified.
   */
  private void injectExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("userInfoBean")) {
        this.userInfo = ((UserInfoBean) extras_.getSerializable("userInfoBean"));
      }
    }
  }

  /**
   * Re-injects the extras so userInfo follows the new intent; the views and fragment stay as they
   * are until setupViews runs again.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras();
  }

  public static class IntentBuilder
    extends ActivityIntentBuilder<RealNameVerifyActivity_.IntentBuilder> {

    private Fragment supportFragment;
    private android.app.Fragment nativeFragment;

    public IntentBuilder(Context context) {
      super(context, RealNameVerifyActivity_.class);
    }

    public IntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), RealNameVerifyActivity_.class);
      supportFragment = fragment;
    }

    /**
     * Picks the launcher in order: the support fragment, then a platform fragment, then the
     * context if it is an Activity. A non-Activity context can only start the activity without a
     * result, so the request code is dropped there.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (nativeFragment!= null) {
          nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity_ = ((Activity) context);
            ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Puts the bean under userInfoBean, the key injectExtras reads.
     */
    public RealNameVerifyActivity_.IntentBuilder withUserInfo(UserInfoBean userInfo) {
      return super.extra("userInfoBean", userInfo);
    }

  }

}
