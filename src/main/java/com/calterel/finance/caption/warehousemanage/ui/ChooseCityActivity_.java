/*
 * Subclass of ChooseCityActivity that supplies its view binding, reads its intent extras, and
 * offers a builder for starting it. In onCreate it registers itself with a notifier and reads
 * mCityName from the extras. Setting the content view then fires onViewChanged, which looks up the
 * three views and calls initViews, so initViews runs only once the views and the extra are in
 * place. Callers start the screen with intent(context).withCityName(...).startForResult(code) and
 * receive the city in onActivityResult.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseCityActivity_ extends ChooseCityActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this activity's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, which triggers
        // onViewChanged.
        setContentView(R.layout.activity_choose_city);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content rebinds the views and
        // runs initViews again, including a new city load.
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

    public static CityIntentBuilder intent(Context context) {
        return new CityIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns the result to.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvCurrentCity = ((TextView) hasViews.internalFindViewById(R.id.tv_current_city));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        sideBar = ((SideBar) hasViews.internalFindViewById(R.id.side_bar));
        initViews();
    }

    private void injectExtras() {
        final Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null)) {
            // Only a present key overwrites the field, so a missing extra keeps the previous
            // value.
            if (extras_.containsKey("mCityName")) {
                mCityName = extras_.getString("mCityName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads mCityName so the field follows it.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class CityIntentBuilder
            extends ActivityIntentBuilder<CityIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CityIntentBuilder(Context context) {
            super(context, ChooseCityActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter so the result returns to the right place: a support fragment
            // first, then a platform fragment, then an Activity context; any other context can
            // only start the screen without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public CityIntentBuilder withCityName(String cityName) {
            // Stores the name under the same key that injectExtras reads.
            return super.extra("mCityName", (cityName));
        }
    }

}
