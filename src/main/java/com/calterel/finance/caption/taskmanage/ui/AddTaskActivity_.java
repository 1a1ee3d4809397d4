/*
 * Subclass that wires AddTaskActivity into the Android lifecycle. onCreate registers itself as the
 * view listener and copies the intent extras into the fields, then calls the parent onCreate and
 * sets the layout. Setting the layout notifies onViewChanged, which binds the three views and then
 * calls initViews. IntentBuilder writes the extras under the same "m"-prefixed keys that
 * injectExtras reads, so callers should start this screen through it.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddTaskActivity_
        extends AddTaskActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. Only listeners registered while it is the current notifier, as in
     * init_, are attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered in init_ goes to
        // onViewChangedNotifier_. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate is what triggers view binding and
        // initViews.
        setContentView(R.layout.activity_add_task);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity so its onViewChanged runs whenever a content view is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Each setContentView overload notifies after the parent sets the view, so the views are bound
     * again from the new layout.
     */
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

    /**
     * Entry point for starting this screen with typed extras.
     */
    public static AddTaskActivity_.IntentBuilder intentBuilder(Context context) {
        return new AddTaskActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view found for the id.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs again on every content-view change. initViews is called only after all three views
        // are assigned, because it uses them.
        titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        submitButton = ((FinanceButton) hasViews.internalFindViewById(R.id.submit));
        initViews();
    }

    /**
     * Keys missing from the extras leave the fields at their Java defaults: null strings and false
     * booleans.
     */
    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mTaskId")) {
                taskId = extras_.getString("mTaskId");
            }
            if (extras_.containsKey("mContractId")) {
                contractId = extras_.getString("mContractId");
            }
            if (extras_.containsKey("mIsFromCreateTask")) {
                isFromCreateTask = extras_.getBoolean("mIsFromCreateTask");
            }
            if (extras_.containsKey("mIsOutOfDate")) {
                isOutOfDate = extras_.getBoolean("mIsOutOfDate");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step with a replacement intent.
        injectExtras();
    }

    /**
     * Collects extras for AddTaskActivity_ and starts it, with or without a request code.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<AddTaskActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AddTaskActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if ((supportFragment) != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if ((fragment) != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        (context).startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public AddTaskActivity_.IntentBuilder taskId(String taskId) {
            // The key must match the one injectExtras reads; the same holds for the other three
            // setters.
            return super.extra("mTaskId", taskId);
        }

        public AddTaskActivity_.IntentBuilder contractId(String contractId) {
            return super.extra("mContractId", contractId);
        }

        public AddTaskActivity_.IntentBuilder isFromCreateTask(boolean isFromCreateTask) {
            return super.extra("mIsFromCreateTask", isFromCreateTask);
        }

        public AddTaskActivity_.IntentBuilder isOutOfDate(boolean isOutOfDate) {
            return super.extra("mIsOutOfDate", isOutOfDate);
        }

    }

}
