/*
 * Wires ChooseBankActivity up at runtime as a subclass. onCreate registers this object with an
 * OnViewChangedNotifier, reads the "choosePosition" extra, runs the superclass onCreate, then
 * inflates activity_choose_bank. Each setContentView overload fires the notifier, which calls
 * onViewChanged. onViewChanged looks up title_bar and bank_recycler into the superclass fields and
 * then calls initViews. ChooseBankBuilder, obtained from createBuilder, puts the position into the
 * launching Intent and starts this screen.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseBankActivity_ extends ChooseBankActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseBankActivity_()
    {
    }

    /**
     * Copies the "choosePosition" extra into selectedPosition only when it is present; otherwise
     * the field keeps its current value. Runs from init_ and again from setIntent, so a replacing
     * intent also updates the position.
     */
    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("choosePosition"))
        {
            selectedPosition = bundle.getInt("choosePosition");
        }
    }

    public static ChooseBankBuilder createBuilder(Context context)
    {
        return new ChooseBankBuilder(context);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // this instance's notifier is active while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so selectedPosition already holds the extra when the
        // superclass code runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, so view lookup and initViews
        // happen only after super.onCreate has finished.
        setContentView(R.layout.activity_choose_bank);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after every layout change keeps the view fields bound to whatever layout is
        // current.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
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
        super.setIntent(intent);
        injectExtras();
    }

    @Override

    public <T extends View> T internalFindViewById(int id) {

        // Unchecked cast: the caller's expected type decides T, and a mismatched view type fails
        // with ClassCastException at the caller's assignment.
        return (T) findViewById(id);

    }


    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A lookup yields null if the layout lacks that id; initViews runs only after both fields
        // are assigned.
        titleBar = (TitleBarView)hasViews.internalFindViewById(R.id.title_bar);
        recyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.bank_recycler);
        initViews();
    }

    public static class ChooseBankBuilder extends ActivityIntentBuilder<ChooseBankBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Tries each launch route in turn: a support fragment, then a platform fragment, then an
         * Activity context. A context that is not an Activity falls back to plain startActivity,
         * and requestCode is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public ChooseBankBuilder withChoosePosition(int choosePosition)
        {
            // Stored under "choosePosition", the same key injectExtras reads back.
            return super.extra("choosePosition", choosePosition);
        }

        public ChooseBankBuilder(Context context)
        {
            super(context, ChooseBankActivity_.class);
        }
    }

}
