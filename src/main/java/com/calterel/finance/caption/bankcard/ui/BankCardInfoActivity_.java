/*
 * Subclass that carries out the wiring declared by BankCardInfoActivity's annotations. onCreate
 * reads the bankInfo extra, then sets activity_bank_card_info. Each setContentView fires this
 * activity's notifier, and onViewChanged then assigns the title bar and the four text fields by id
 * and calls initViews to fill them. The nested builder, which BankCardActivity uses after a
 * successful save, puts the bean under the same key that injectExtras reads.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.BankInfoBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankCardInfoActivity_
    extends BankCardInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, which the setContentView overrides fire.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ makes the listener registration land on this
        // activity's notifier. The earlier notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // bankInfo is injected before the layout is set, so initViews already sees it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires the notifier, which binds the views and fills them.
        setContentView(R.layout.activity_bank_card_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the fields are bound again after any content
        // change.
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

    public static BankCardInfoActivity_.BankCardInfoActivityIntentBuilder intent(Context context) {
        return new BankCardInfoActivity_.BankCardInfoActivityIntentBuilder(context);
    }

    @Override

    public <T extends View> T internalFindViewById(int id) {

        // The result is cast without a check to the type the caller expects.
        return (T) findViewById(id);

    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from layout ids, so this mapping must match the layout.
        titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
        bankNameView = ((TextView) hasViews.internalFindViewById(R.id.bank_name_tv));
        cardNumberView = ((TextView) hasViews.internalFindViewById(R.id.bank_card_number_tv));
        userNameView = ((TextView) hasViews.internalFindViewById(R.id.bank_user_name_tv));
        phoneView = ((TextView) hasViews.internalFindViewById(R.id.bank_card_phone_tv));
        // initViews is called only after every field it uses has been assigned.
        initViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // When the key is absent, bankInfo keeps its current value, which is null for a fresh
            // instance.
            if (extras_.containsKey("bankInfo")) {
                bankInfo = ((BankInfoBean) extras_.getSerializable("bankInfo"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent re-reads bankInfo.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class BankCardInfoActivityIntentBuilder
        extends ActivityIntentBuilder<BankCardInfoActivity_.BankCardInfoActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public BankCardInfoActivityIntentBuilder(Context context) {
            super(context, BankCardInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: support fragment, then framework fragment, then Activity. A non-Activity
            // context falls back to a plain start that cannot return a result.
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

        /**
         * The key must stay "bankInfo" to match injectExtras.
         */
        public BankCardInfoActivity_.BankCardInfoActivityIntentBuilder setBankInfo(BankInfoBean bankInfo) {
            return super.extra("bankInfo", bankInfo);
        }

    }

}
