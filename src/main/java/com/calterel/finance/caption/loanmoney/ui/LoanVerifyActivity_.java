/*
 * Wires LoanVerifyActivity through the AndroidAnnotations view-change protocol. onCreate swaps in
 * this instance's notifier so init_ can register the activity, runs the superclass onCreate,
 * restores the old notifier and inflates activity_loan_verify. Each setContentView override fires
 * onViewChanged. That binds seven views, sends clicks on six rows to their handlers and calls
 * restoreInviteState last. onActivityResult forwards request 100 to the invite handler, and the
 * nested builder starts this screen.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanVerifyActivity_
    extends LoanVerifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; setContentView fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The register call in init_ attaches to the current notifier, so this one is made current
        // and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call binds them through onViewChanged.
        setContentView(R.layout.activity_loan_verify);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds all fields, attaches fresh listeners and reruns restoreInviteState.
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

    public static LoanVerifyActivity_.LoanVerifyActivityBuilder builder(Context context) {
        return new LoanVerifyActivity_.LoanVerifyActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null for an id missing from the layout; the cast at the call site decides the
        // type.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Rows map to handlers by id: bank_verify to bank, name_verify to name, qualification to
        // qualification, invate_join to invite, create_rount to contract and emergency_contact to
        // emergency contact.
        nameVerifyGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.name_verify));
        qualificationGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.qualification));
        inviteJoinGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.invate_join));
        createRoundGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.create_rount));
        emergencyContactGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.emergency_contact));
        bankVerifyGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.bank_verify));
        quotaHintText = ((TextView) hasViews.internalFindViewById(R.id.quota_hint));
        // A listener is added only when the row was found; quotaHintText gets none.
        if (bankVerifyGroup!= null) {
            bankVerifyGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onBankVerifyClick();
                }
            });
        }
        if (nameVerifyGroup!= null) {
            nameVerifyGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onNameVerifyClick();
                }
            });
        }
        if (qualificationGroup!= null) {
            qualificationGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onQualificationClick();
                }
            });
        }
        if (inviteJoinGroup!= null) {
            inviteJoinGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onInviteDriverClick();
                }
            });
        }
        if (createRoundGroup!= null) {
            createRoundGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onContractClick();
                }
            });
        }
        if (emergencyContactGroup!= null) {
            emergencyContactGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoanVerifyActivity_.this.onEmergencyContactClick();
                }
            });
        }
        // Called last, so inviteJoinGroup is already bound when the invite preference is applied.
        restoreInviteState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 equals LoanVerifyActivity.requestCode; the result code is not checked before
        // forwarding.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  100:
                onInviteDriverResult();
                break;
            default:
                break;
        }
    }

    /**
     * Only starts the screen; it offers no extra setters of its own.
     */
    public static class LoanVerifyActivityBuilder
        extends ActivityIntentBuilder<LoanVerifyActivity_.LoanVerifyActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoanVerifyActivityBuilder(Context context) {
            super(context, LoanVerifyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; any other
            // context starts the screen without a request code, so no result returns.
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
