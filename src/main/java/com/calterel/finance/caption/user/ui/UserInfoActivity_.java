/*
 * Concrete activity that binds UserInfoActivity's views. onCreate registers this activity with its
 * own notifier and then sets activity_user_info as the content. Each setContentView overload fires
 * the notifier, so onViewChanged finds name_tv and phone_tv and then calls initViews. The builder
 * starts this activity from a support fragment, so that fragment receives the result.
 */
package com.calterel.finance.caption.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoActivity_() {
    }

    public void onCreate(Bundle bundle) {
        // The notifier is current only while init_ and super.onCreate run, so the registration
        // lands on it and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate returns. The overload below fires the notifier, which binds the
        // views.
        setContentView(R.layout.activity_user_info);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies, so any content change rebinds the fields and runs initViews again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserInfoActivityBuilder builder(Fragment fragment) {
        return new UserInfoActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id.
        nameTextView = (TextView)hasViews.internalFindViewById(R.id.name_tv);
        phoneTextView = (TextView)hasViews.internalFindViewById(R.id.phone_tv);
        initViews();
    }

    public static class UserInfoActivityBuilder
        extends ActivityIntentBuilder<UserInfoActivityBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        /**
         * The first available target is used: the support fragment, so the result reaches that
         * fragment's onActivityResult; then a native fragment; then an Activity context. Any other
         * context falls back to startActivity, which delivers no result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            }  else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if ((context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public UserInfoActivityBuilder(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached;
            // otherwise getActivity returns null.
            super(fragment.getActivity(), UserInfoActivity_.class);
            supportFragment = fragment;
        }
    }

}
