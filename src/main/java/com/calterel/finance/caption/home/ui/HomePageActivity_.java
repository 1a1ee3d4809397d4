/*
 * Subclass that fills in the fields the AndroidAnnotations annotations on HomePageActivity ask
 * for. onCreate registers this object as a view-change listener on its own notifier and creates
 * the FragmentSwitcher, then sets the layout. Every setContentView overload fires the notifier,
 * which calls onViewChanged to look up the bar and container by id and then run initViews.
 * createBuilder returns an intent builder aimed at this class.
 */
package com.calterel.finance.caption.home.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.home.helper.FragmentSwitcherFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomePageActivity_ extends HomePageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity has its own notifier, and only the setContentView overloads below fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier, so the listener registered
        // in init_ attaches to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so tabManager exists before the base class's onCreate
        // and before any view callback can use it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which fires onViewChanged, and that leads to
        // initViews and setSelect(0).
        setContentView(R.layout.activity_home_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tabManager = FragmentSwitcherFactory.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the layout is attached, so the id lookups in onViewChanged
        // can find the views.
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

    public static HomePageActivity_ .HomePageActivityBuilder createBuilder(Context context) {
        return new HomePageActivity_ .HomePageActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to whatever type the caller assigns, so a view of the wrong
        // type fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids bottom_bar and fragment differ from the field names, so renaming either
        // side breaks this binding.
        bottomBarGroupView = ((BottomBarGroupView) hasViews.internalFindViewById(R.id.bottom_bar));
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment));
        // This runs on every setContentView call, so setting the content again wires a listener
        // again and selects a tab again.
        initViews();
    }

    public static class HomePageActivityBuilder
        extends ActivityIntentBuilder<HomePageActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public HomePageActivityBuilder(Context context) {
            super(context, HomePageActivity_ .class);
        }

        /**
         * The launcher is chosen in order: support fragment, then framework fragment, then an
         * Activity context through ActivityCompat, and otherwise a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
