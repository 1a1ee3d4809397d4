/*
 * Subclass of BusinessInfoActivity that binds its views, extras, clicks and activity results at
 * runtime. onCreate registers with the notifier and reads "mUrl" before super.onCreate, then
 * inflates activity_business_info. That fires onViewChanged, which looks up recycler_view and
 * et_phone, attaches click listeners to btn_assign and btn_contact, and calls initViews.
 * onActivityResult routes request code 100 to onPhoneChosen. BusinessInfoBuilder, created from a
 * support Fragment, launches the screen.
 */
package com.calterel.finance.caption.businessinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessInfoActivity_ extends BusinessInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessInfoActivity_()
    {
    }

    /**
     * Copies the "mUrl" extra into url, and only when the extra is
     * present.
     */
    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("mUrl"))
        {
            url = bundle.getString("mUrl");
        }
    }

    /**
     * The only factory takes a support Fragment, so a result started through it goes back to that
     * fragment.
     */
    public static BusinessInfoBuilder createBuilder(Fragment fragment)
    {
        return new BusinessInfoBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // this instance's notifier is active while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first fills url and registers this listener while this instance's notifier
        // is current.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which leads to onViewChanged and then
        // initViews.
        setContentView(R.layout.activity_business_info);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Re-reads "mUrl" from the new intent; if that intent has no "mUrl", url keeps its old
        // value.
        super.setIntent(intent);
        injectExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        recyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.recycler_view);
        phoneEdit = (EditText)hasviews.internalFindViewById(R.id.et_phone);
        // Buttons are fetched as plain Views; a missing id leaves that click unwired instead of
        // throwing.
        View assignButton = hasviews.internalFindViewById(R.id.btn_assign);
        View contactButton = hasviews.internalFindViewById(R.id.btn_contact);
        if (assignButton != null)
        {
            assignButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    BusinessInfoActivity_.this.onAssignClick();
                }
            });
        }
        if (contactButton != null)
        {
            contactButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    BusinessInfoActivity_.this.onContactClick();
                }
            });
        }
        // Called last because initViews uses recyclerView, and the click handlers use phoneEdit.
        initViews();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        // super runs first so the base activity still sees every result. Request 100 goes to
        // onPhoneChosen whatever the result code j is; other codes stop here.
        super.onActivityResult(i, j, intent);
        switch (i)
        {
            case 100:
                onPhoneChosen(intent);
                break;
            default:
                break;
        }
    }

    public static class BusinessInfoBuilder extends ActivityIntentBuilder<BusinessInfoBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public BusinessInfoBuilder withUrl(String s)
        {
            // Key "mUrl" matches the @Extra on url and the key injectExtras reads.
            return super.extra("mUrl", s);
        }

        public BusinessInfoBuilder(Fragment fragment)
        {
            // The fragment should be attached when this runs: getActivity() supplies the intent's
            // context and returns null for a detached fragment.
            super(fragment.getActivity(), BusinessInfoActivity_.class);
            supportFragment = fragment;
        }
    }

}
