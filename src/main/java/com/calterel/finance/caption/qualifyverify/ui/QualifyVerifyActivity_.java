/*
 * Subclass of QualifyVerifyActivity that wires its views without reflection: onCreate runs the
 * parent's onCreate, then sets the layout, and setting the layout fires the notifier, whose
 * callback onViewChanged looks up the type RadioGroup, hooks the back button to onBackClick and
 * finally calls initViews. The notifier is held per instance and only reports to this activity.
 * Other screens start it through intent(context), whose builder picks startActivityForResult when
 * the caller is an Activity.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the layout of QualifyVerifyActivity, binds the type switch and the back button, then calls
 * initViews. Start it through intent(context).
 */
public final class QualifyVerifyActivity_ extends QualifyVerifyActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners that run once the content view exists; here that is this activity,
     * registered in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration on the next line into this instance's notifier, and it
        // stays in force through the parent's onCreate; restoring the previous notifier afterwards
        // leaves the shared static slot as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the parent's onCreate runs before typeGroup is bound or
        // initViews is called.
        setContentView(R.layout.activity_qualify_verify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so a second call with a new layout binds the
        // views again and runs initViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch only fails where the
        // result is used.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id; initViews then sees a null typeGroup.
        typeGroup = (RadioGroup) hasViews.internalFindViewById(R.id.rg_carteam_type);
        View back = hasViews.internalFindViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QualifyVerifyActivity_.this.onBackClick();
                }
            });
        }
        // Runs last, so initViews can rely on typeGroup and the back listener already being in
        // place.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, QualifyVerifyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result comes back only when the context is an Activity; from any other context
            // requestCode is dropped and the activity is started normally.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
