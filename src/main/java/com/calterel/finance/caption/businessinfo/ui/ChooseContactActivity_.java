/*
 * Subclass of ChooseContactActivity that binds its four views at runtime and provides a launch
 * builder. onCreate registers with the notifier while super.onCreate runs, then inflates
 * activity_choose_contact. The setContentView overrides fire onViewChanged, which assigns
 * recycler_view, ll_search, search_bar and side_bar and then calls initViews. No extras are read.
 * ChooseContactBuilder starts the screen, and startForResult decides how.
 */
package com.calterel.finance.caption.businessinfo.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.widget.SearchToolBarView;
import com.calterel.finance.caption.warehousemanage.ui.SideBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseContactActivity_ extends ChooseContactActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseContactActivity_()
    {
    }

    /**
     * BusinessInfoActivity calls this with itself as context and then startForResult(100).
     */
    public static ChooseContactBuilder createBuilder(Context context)
    {
        return new ChooseContactBuilder(context);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // this instance's notifier is active while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this listener while this instance's notifier is current.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so onViewChanged runs and initViews starts
        // loading contacts.
        setContentView(R.layout.activity_choose_contact);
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
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        recyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.recycler_view);
        searchContainer = (LinearLayout)hasviews.internalFindViewById(R.id.ll_search);
        searchBar = (SearchToolBarView)hasviews.internalFindViewById(R.id.search_bar);
        sideBar = (SideBar)hasviews.internalFindViewById(R.id.side_bar);
        // Called after all four fields are set, because initViews uses each of them and starts the
        // contact load.
        initViews();
    }

    public static class ChooseContactBuilder extends ActivityIntentBuilder<ChooseContactBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // With an Activity context, the result goes to that activity's onActivityResult. A
            // context that is not an Activity starts the screen with no way to return a result.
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

        public ChooseContactBuilder(Context context)
        {
            // The context passed here is the launcher; startForResult can deliver a result only if
            // it is an Activity.
            super(context, ChooseContactActivity_.class);
        }
    }

}
