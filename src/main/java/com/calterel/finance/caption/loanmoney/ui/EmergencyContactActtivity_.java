/*
 * Wires the emergency contact screen onto EmergencyContactActtivity using the AndroidAnnotations
 * view-change protocol. onCreate makes this instance's notifier current, and init_ registers the
 * activity on it and copies the "mAuthStatus" extra into status. It then runs the superclass
 * onCreate, restores the previous notifier and inflates the layout. That setContentView call fires
 * onViewChanged, which binds the view fields, collects the photo views, hooks the submit button
 * and finally calls initViews. onActivityResult routes request codes to the photo handlers, and
 * the nested builder starts the screen with the auth status extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.SawLinearLayout;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.calterel.finance.caption.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmergencyContactActtivity_
    extends EmergencyContactActtivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance only; every setContentView override fires it, which is what leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first and the returned previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the superclass onCreate, so status already holds the extra by the time that
        // code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, because only here does the overridden
        // setContentView notify and onViewChanged bind them.
        setContentView(R.layout.activity_emergency_contact);
    }

    /**
     * Registers on whichever notifier is current, which is onViewChangedNotifier_ while onCreate runs,
     * then loads the intent extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means the new hierarchy exists when onViewChanged
        // looks up ids; each further setContentView call rebinds every field, adds a new submit
        // listener and runs initViews again.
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

    public static EmergencyContactActtivity_.EmergencyContactActtivityBuilder builder(Context context) {
        return new EmergencyContactActtivity_.EmergencyContactActtivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout; a type mismatch only
        // surfaces as a ClassCastException at the cast in the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may yield null if the layout lacks that id, and the field is assigned
        // anyway.
        maritalStatusView = ((CommonViewGroup) hasViews.internalFindViewById(R.id.marry_status));
        primaryContactView = ((EmergencyContactView) hasViews.internalFindViewById(R.id.first_contact));
        secondContactView = ((EmergencyContactView) hasViews.internalFindViewById(R.id.second_contact));
        popupAnchor = ((RelativeLayout) hasViews.internalFindViewById(R.id.root_view));
        agreementText = ((TextView) hasViews.internalFindViewById(R.id.hint_text));
        takePicGroup = ((TextWithTakePicViewGroup) hasViews.internalFindViewById(R.id.partner_idcard));
        submitButton = ((FinanceButton) hasViews.internalFindViewById(R.id.submit_btn));
        failReasonLayout = ((SawLinearLayout) hasViews.internalFindViewById(R.id.fail_reason_sl));
        failReasonText = ((TextView) hasViews.internalFindViewById(R.id.reason));
        {
            // photoViews keeps only the non-null views, partner id card first; with both present
            // it is [takePicGroup, marriage certification], and with neither it is an empty list,
            // never null.
            List<TextWithTakePicViewGroup> collection = new ArrayList<>();
            TextWithTakePicViewGroup _marriageCertification = (TextWithTakePicViewGroup) hasViews.internalFindViewById(R.id.marry_certification);
            if (takePicGroup!= null) {
                collection.add(takePicGroup);
            }
            if (_marriageCertification!= null) {
                collection.add(_marriageCertification);
            }
            photoViews = collection;
        }
        // The click listener is attached only when the button exists; a click calls onSubmitClick
        // on this activity.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmergencyContactActtivity_.this.onSubmitClick();
                }
            });
        }
        // Called last, so initViews sees all fields and photoViews already assigned.
        initViews();
    }

    private void injectExtras() {
        // With no extras, or no "mAuthStatus" key, status keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mAuthStatus")) {
                status = extras_.getInt("mAuthStatus");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras lets a new intent update status; if the new intent lacks the key, the
        // old status stays.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handler runs first, then each known request code goes to its own handler
        // with the result code and data passed through unchanged; any other code is ignored.
        switch (requestCode) {
            case  0:
                onIdCardDisplayResult(resultCode, data);
                break;
            case  1:
                onMarriageDisplayResult(resultCode, data);
                break;
            case  10:
                onIdCardCameraResult(resultCode, data);
                break;
            case  11:
                onIdCardAlbumResult(resultCode, data);
                break;
            case  12:
                onMarriageCameraResult(resultCode, data);
                break;
            case  13:
                onMarriageAlbumResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an intent aimed at EmergencyContactActtivity_ and starts it from a fragment or
     * context.
     */
    public static class EmergencyContactActtivityBuilder
        extends ActivityIntentBuilder<EmergencyContactActtivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public EmergencyContactActtivityBuilder(Context context) {
            super(context, EmergencyContactActtivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then an Activity context; a
            // support fragment does not receive lastOptions, and for a non-Activity context the
            // requestCode is dropped and no result comes back.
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
            // Returned whichever of the four start paths was taken.
            return new PostActivityStarter(context);
        }

        /**
         * Uses the same "mAuthStatus" key that injectExtras reads into status.
         */
        public EmergencyContactActtivity_.EmergencyContactActtivityBuilder withAuthStatus(int authStatus) {
            return super.extra("mAuthStatus", authStatus);
        }

    }

}
