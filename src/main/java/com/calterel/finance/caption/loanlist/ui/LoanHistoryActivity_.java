/*
 * Wires LoanHistoryActivity into the AndroidAnnotations view lifecycle. onCreate registers this
 * activity as a view-change listener and then sets the activity_loan_history layout. Each
 * setContentView override notifies onViewChangedNotifier_, which calls onViewChanged and so
 * showHistoryFragment once the layout exists. The static intentBuilder returns a
 * LoanHistoryIntentBuilder that starts this screen, and the builder's startForResult picks a
 * fragment, an activity or a plain context to launch from.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanHistoryActivity_
  extends LoanHistoryActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only around init_ and super.onCreate, so
    // registerOnViewChangedListener attaches this activity to its own notifier. The previous
    // notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier is restored. The override below then notifies
    // onViewChangedNotifier_, which runs showHistoryFragment.
    setContentView(R.layout.activity_loan_history);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static LoanHistoryActivity_.LoanHistoryIntentBuilder intentBuilder(Context context) {
    return new LoanHistoryActivity_.LoanHistoryIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
      // An unchecked cast: the caller's expected type must match the view at that id, or a
      // ClassCastException is thrown where the value is used.
      return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    showHistoryFragment();
  }

  public static class LoanHistoryIntentBuilder
    extends ActivityIntentBuilder<LoanHistoryActivity_.LoanHistoryIntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public LoanHistoryIntentBuilder(Context context) {
      super(context, LoanHistoryActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        // Only this path leaves out lastOptions.
        supportFragment .startActivityForResult(intent, requestCode);
      }
      else if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          // A non-Activity context cannot receive a result, so requestCode is dropped on this
          // path.
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
