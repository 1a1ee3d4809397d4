/*
 * Binds LivenessFragment to its layout, views, click handler and activity results. onCreate
 * registers this fragment with its own notifier, and onCreateView inflates fragment_liveness when
 * the parent returns no view. onViewCreated then fires onViewChanged, which looks up the views,
 * attaches the click listener and calls initViews. The nested builder creates instances that carry
 * a fragment argument bundle.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.widget.TaskStatusView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LivenessFragment_
  extends LivenessFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate, so the registration lands
    // on this fragment's notifier; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // There is no root before onCreateView or after onDestroyView, so lookups return null then.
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
      rootView = inflater.inflate(R.layout.fragment_liveness, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Clearing the root and view references lets the old hierarchy go while the fragment lives on;
    // the next onViewChanged assigns them again.
    super.onDestroyView();
    rootView = null;
    taskStatusView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LivenessFragment_.LivenessFragmentBuilder builder() {
    return new LivenessFragment_.LivenessFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If liveness_iv is missing, no click handler is attached. initViews runs last, so
    // taskStatusView is already assigned when it is reset.
    taskStatusView = ((TaskStatusView) hasViews.internalFindViewById(R.id.task_status_view));
    {
      View view = hasViews.internalFindViewById(R.id.liveness_iv);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view){
            onLivenessClick();
          }
        });
      }
    }
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1 is forwarded, the code startLiveness uses.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        onLivenessResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  public static class LivenessFragmentBuilder
    extends FragmentBuilder<LivenessFragment_.LivenessFragmentBuilder, LivenessFragment> {

    /**
     * Returns the subclass; a plain LivenessFragment would have no view, click or result binding.
     */
    public LivenessFragment build() {
      LivenessFragment_ fragment_ = new LivenessFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
