/*
 * Subclass that fills in ImproveQuotaActivity's fields. It reads three long extras, then binds
 * four views by id once the layout is set, and calls setupViews. Extras are read before
 * super.onCreate and before setContentView, so the amounts are in place when setupViews fills the
 * texts and the chart. IntentBuilder_ stores the extras under the same keys that injectExtras
 * reads back.
 */
package com.calterel.finance.caption.improvequota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.CycleView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImproveQuotaActivity_ extends ImproveQuotaActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Each activity has its own notifier, fired only by the setContentView overloads below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registration in init_ attaches to it; the
        // previous notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_improve_quota);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are loaded here, ahead of any view callback, so setupViews sees the passed
        // amounts.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the layout is attached, which lets onViewChanged find the views
        // by id.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's expected type, so a mismatched view fails at
        // the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids cycle_view, loan_value, reward_quota and truck_quota differ from the
        // field names.
        cycleView = ((CycleView) hasViews.internalFindViewById(R.id.cycle_view));
        loanValueView = ((TextView) hasViews.internalFindViewById(R.id.loan_value));
        rewardQuotaView = ((TextView) hasViews.internalFindViewById(R.id.reward_quota));
        truckQuotaView = ((TextView) hasViews.internalFindViewById(R.id.truck_quota));
        // setupViews runs only after all four views are bound, because it writes to each of them.
        setupViews();
    }

    /**
     * Only keys that are present overwrite a field. A missing key leaves the long at 0, so it
     * shows "0", and when both event and reward are missing the chart is skipped.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // getExtras gives null when the intent carries no extras, and the fields then keep their
        // defaults.
        if (extras_!= null) {
            if (extras_.containsKey("rewardLine")) {
                rewardLine = extras_.getLong("rewardLine");
            }
            if (extras_.containsKey("eventLine")) {
                eventLine = extras_.getLong("eventLine");
            }
            if (extras_.containsKey("loanLine")) {
                loanLine = extras_.getLong("loanLine");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed from the new intent; the texts and the chart change only
        // when setupViews runs again.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ImproveQuotaActivity_.class);
        }

        /**
         * An Activity context gets a result callback for requestCode, while any other context is
         * started plainly and gets no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ rewardLine(long rewardLine) {
            // These key strings must match those read in injectExtras, or the values are silently
            // lost.
            return super.extra("rewardLine", rewardLine);
        }

        public IntentBuilder_ eventLine(long eventLine) {
            return super.extra("eventLine", eventLine);
        }

        public IntentBuilder_ loanLine(long loanLine) {
            return super.extra("loanLine", loanLine);
        }
    }
}
