/*
 * Subclass that carries out the wiring declared by BankCardActivity's annotations. onCreate reads
 * the bankInfo extra, then sets the layout. Each setContentView fires this activity's notifier,
 * which makes onViewChanged assign every view field by id, attach the help, submit and choose-bank
 * click handlers, and then call setupViews. onActivityResult sends request code 0 to
 * onChooseBankResult, and the nested builder starts this screen.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.ClearEditText;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.SawLinearLayout;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.BankInfoBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankCardActivity_
    extends BankCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so only this activity's onViewChanged runs when its content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The process-wide notifier is swapped in before init_, so registerOnViewChangedListener
        // attaches this activity to its own notifier. The previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate and before the layout is set, so bankInfo is
        // ready when setupViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so views are bound and setupViews runs here.
        setContentView(R.layout.activity_bank_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the view fields are bound again whenever the
        // content is replaced.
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

    public static BankCardActivity_.BankCardActivityIntentBuilder intent(Context context) {
        return new BankCardActivity_.BankCardActivityIntentBuilder(context);
    }

    public static BankCardActivity_.BankCardActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new BankCardActivity_.BankCardActivityIntentBuilder(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, and the caller's expected type decides it.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from the field names, so this mapping must be kept in line with
        // activity_bank_card.
        cardNumberInput = ((ClearEditText) hasViews.internalFindViewById(R.id.input_bank_card_number));
        userNameView = ((TextView) hasViews.internalFindViewById(R.id.user_name_tv));
        bankNameView = ((TextView) hasViews.internalFindViewById(R.id.choose_bank));
        phoneInput = ((ClearEditText) hasViews.internalFindViewById(R.id.input_bank_card_phone_number));
        submitButton = ((FinanceButton) hasViews.internalFindViewById(R.id.submit));
        phoneHintView = ((TextView) hasViews.internalFindViewById(R.id.phone_number_hint_tv));
        rootView = ((LinearLayout) hasViews.internalFindViewById(R.id.root_view));
        sawView = ((SawLinearLayout) hasViews.internalFindViewById(R.id.saw_view));
        titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
        View view_problem = hasViews.internalFindViewById(R.id.icon_problem_tv);
        View chooseBank = hasViews.internalFindViewById(R.id.choose_bank_ll);
        // The null checks let the layout leave out any of these clickable views without a crash.
        if (view_problem!= null) {
            view_problem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BankCardActivity_.this.onHelpClick();
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BankCardActivity_.this.onSubmitClick();
                }
            });
        }
        if (chooseBank!= null) {
            chooseBank.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BankCardActivity_.this.onChooseBankClick();
                }
            });
        }
        // setupViews runs last because it reads the fields assigned above.
        setupViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves bankInfo untouched, which is null on a fresh start.
            if (extras_.containsKey("bankInfo")) {
                bankInfo = ((BankInfoBean) extras_.getSerializable("bankInfo"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads bankInfo from its extras.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is passed on whatever resultCode is, and only request code 0 is handled.
        switch (requestCode) {
            case  0 :
                onChooseBankResult(data);
                break;
            default:
                break;
        }
    }

    public static class BankCardActivityIntentBuilder
        extends ActivityIntentBuilder<BankCardActivity_.BankCardActivityIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public BankCardActivityIntentBuilder(Context context) {
            super(context, BankCardActivity_.class);
        }

        public BankCardActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BankCardActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: a support fragment receives the result itself, then a framework
            // fragment, then an Activity context. Any other context can only start the activity
            // without a result.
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

    }

}
