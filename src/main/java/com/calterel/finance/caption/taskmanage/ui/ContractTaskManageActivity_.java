/*
 * Subclass that binds ContractTaskManageActivity's views and click handler and provides an intent
 * builder for launching it. In onCreate it registers itself with its own notifier and then calls
 * super.onCreate. It then sets the layout; each setContentView override fires the notifier. That
 * makes onViewChanged look up the four views by ID, attach the add-button click and, last of all,
 * call initViews. IntentBuilder starts the activity from a support fragment, a platform fragment,
 * an Activity or any other Context.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.pullrefresh.PtrYNFrameLayout;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractTaskManageActivity_
    extends ContractTaskManageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance, so only this activity's listener is told when its
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ goes to onViewChangedNotifier_,
        // then restores the previous notifier so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while the replaced notifier is active, or the registration would land on the
        // previous notifier and this activity would never bind its views.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here makes views bind and initViews run inside onCreate, before
        // onStart calls loadContracts, so ptrFrame and the adapter already exist when the first
        // response arrives.
        setContentView(R.layout.activity_contract_task_manage);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so fields are rebound whichever overload sets
        // the content.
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

    public static ContractTaskManageActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new ContractTaskManageActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An ID missing from the layout leaves its field null.
        titleBar = (TitleBarView) finder.internalFindViewById(R.id.title_bar);
        taskRecycler = ((RecyclerView) finder.internalFindViewById(R.id.task_recycler));
        addTaskButton = ((TextView) finder.internalFindViewById(R.id.btn_add_task));
        ptrFrame = ((PtrYNFrameLayout) finder.internalFindViewById(R.id.ptr_frame));
        // If the layout has no add button, no click handler is attached and the screen still
        // opens.
        if (addTaskButton!= null) {
            addTaskButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    (ContractTaskManageActivity_.this).onAddClick();
                }

            });
        }
        (ContractTaskManageActivity_.this).initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ContractTaskManageActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ContractTaskManageActivity_.class);
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, Activity context via
         * ActivityCompat, and otherwise a plain startActivity. The last case delivers no result,
         * since a non-Activity Context cannot receive one.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
