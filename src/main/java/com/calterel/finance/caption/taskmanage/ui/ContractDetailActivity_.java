/*
 * Runtime wiring for the contract detail screen: it reads the contract id extra, inflates
 * activity_contract_detail, binds the eight annotated views, attaches the add-line click handler
 * and then calls initViews. It routes onActivityResult to reloadDetail for request code 100, and
 * offers an IntentBuilder that carries the contract id. onCreate registers this instance with its
 * own notifier before setContentView, so the later notifyViewChanged reaches onViewChanged.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractDetailActivity_
        extends ContractDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration made in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ and super.onCreate targets onViewChangedNotifier_ through this temporary swap, and
        // the prior notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means the extras are injected and the notifier holds this
        // listener before the views are bound.
        setContentView(R.layout.activity_contract_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are rebound and initViews runs
        // again whichever overload is used.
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
     * Entry point for callers, for example
     * intentBuilder(context).contractId(id).startForResult(code).
     */
    public static ContractDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new ContractDetailActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from ids; for example, linesContainer is R.id.line_group and
        // addLineLayout is R.id.add_line.
        linesContainer = (LinearLayout) hasViews.internalFindViewById(R.id.line_group);
        titleBar = (TitleBarView) hasViews.internalFindViewById(R.id.title_bar);
        contractNameView = (CommonViewGroup) hasViews.internalFindViewById(R.id.contract_name);
        contractTimeView = (CommonViewGroup) hasViews.internalFindViewById(R.id.contract_time);
        takePicView = (TextWithTakePicViewGroup) hasViews.internalFindViewById(R.id.take_pic_view);
        addLineLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.add_line);
        addLineTv = (TextView) hasViews.internalFindViewById(R.id.add_line_tv);
        hintText = (TextView) hasViews.internalFindViewById(R.id.hint_text);
        // The click handler is attached only when the layout contains the add-line view.
        // setAddLineEnabled in the parent controls whether a click can fire, since a disabled view
        // does not deliver clicks.
        if (addLineLayout != null) {
            addLineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContractDetailActivity_.this.onAddLineClick();
                }
            });
        }
        // Runs after every field and the click handler are set, so initViews can use them.
        initViews();
    }

    private void injectExtras() {
        // Without extras, contractId stays null.
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            // The key must match the one written by IntentBuilder.contractId.
            if (bundle_.containsKey("mContractId")) {
                this.contractId = bundle_.getString("mContractId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so contractId follows a replacement intent.
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                reloadDetail();
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ContractDetailActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ContractDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the activity; a
            // plain context starts the screen without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

        public ContractDetailActivity_.IntentBuilder contractId(String contractId) {
            return super.extra("mContractId", contractId);
        }

    }

}
