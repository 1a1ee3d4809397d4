/*
 * Subclass of CreateTaskActivity that supplies its lifecycle wiring: onCreate injects the
 * contractId and contractDetail extras, then setContentView triggers onViewChanged, which binds
 * the five views, attaches the submit and picture click listeners and finally calls initViews.
 * onActivityResult routes request codes 100, 101 and 102 to the camera, album and preview
 * handlers, and IntentBuilder writes the extras under the same keys injectExtras reads.
 */
package com.calterel.finance.caption.createtask.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.ContractDetailBean;
import com.calterel.finance.caption.common.ui.widget.ChooseDateMenu;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateTaskActivity_ extends CreateTaskActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Extras are injected before super.onCreate and before the layout is set, so contractDetail is
     * already known when onViewChanged calls initViews. The own notifier is active only while this
     * instance registers as its listener; the previous one is then restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_create_task);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies onViewChanged, so view binding and initViews run
        // again whenever the content view is replaced.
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

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * A view missing from the layout stays null, and its click listener is then skipped.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        picGroup = ((TextWithTakePicViewGroup) finder.internalFindViewById(R.id.create_contact));
        dateMenu = ((ChooseDateMenu) finder.internalFindViewById(R.id.task_time_view));
        submitButton = ((FinanceButton) finder.internalFindViewById(R.id.next_step));
        nameInput = ((TextWithEditViewGroup) finder.internalFindViewById(R.id.contract_name));
        rootView = ((RelativeLayout) finder.internalFindViewById(R.id.root_view));
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateTaskActivity_.this.onSubmitClick();
                }
            });
        }
        if (picGroup != null) {
            picGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateTaskActivity_.this.onPicClick();
                }
            });
        }
        initViews();
    }

    /**
     * A key missing from the extras leaves its field as it was, so a new intent without a key
     * keeps the earlier value.
     */
    private void injectExtras() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("mContractId")) {
                contractId = (args_.getString("mContractId"));
            }
            if (args_.containsKey("mContractDetailBean")) {
                contractDetail = ((ContractDetailBean) args_.getSerializable("mContractDetailBean"));
            }
        }
    }

    /**
     * Re-reads the extras so a replaced intent updates contractId and contractDetail.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                onCameraResult(resultCode, data);
                break;
            case 101:
                onAlbumResult(resultCode, data);
                break;
            case 102:
                onPreviewResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CreateTaskActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder contractId(String contractId) {
            return super.extra("mContractId", contractId);
        }

        public IntentBuilder contractDetail(ContractDetailBean contractDetail) {
            return super.extra("mContractDetailBean", contractDetail);
        }
    }

}
