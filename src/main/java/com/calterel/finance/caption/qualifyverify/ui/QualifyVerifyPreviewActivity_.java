/*
 * Reads four extras, the license list, business area, detail address and owner cars, into the base
 * activity's fields before its onCreate runs, then sets the activity_qualify_verify_preview
 * layout. Every setContentView overload triggers onViewChanged, which binds recycler_view and the
 * back click and then calls onViewsReady. setIntent reads the extras again, so a new intent
 * overwrites only the keys it contains. The nested builder writes the same keys and chooses how to
 * launch the activity for a result.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calterel.finance.caption.common.bean.LicenseInfo;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds view binding and intent-extra reading to QualifyVerifyPreviewActivity. Start it through
 * createIntentBuilder so the extras use the keys that injectExtras reads.
 */
public final class QualifyVerifyPreviewActivity_ extends QualifyVerifyPreviewActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, onViewChangedNotifier_ is the current notifier, so view listeners
        // registered during creation attach to this activity. The previous notifier is put back
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so the four extra fields are
        // already set when the base class's onCreate runs.
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; the overridden setContentView then triggers view
        // binding and onViewsReady.
        this.setContentView(com.calterel.finance.caption.R.layout.activity_qualify_verify_preview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so views are bound whichever way the content is set.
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

    public static QualifyVerifyPreviewIntentBuilder createIntentBuilder(Context context) {
        return new QualifyVerifyPreviewIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no recycler_view.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(com.calterel.finance.caption.R.id.recycler_view));
        {
            View view = hasViews.internalFindViewById(com.calterel.finance.caption.R.id.back);
            // The back view is optional; without it, no click listener is set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QualifyVerifyPreviewActivity_.this.onBackClick();
                    }
                });
            }
        }
        // Runs after recyclerView is assigned, and after the extras are read, since injectExtras
        // ran earlier in onCreate.
        onViewsReady();
    }

    private void injectExtras() {
        // With no extras at all, all four fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mLincenseInfoList")) {
                licenseInfos = extras_.getParcelableArrayList("mLincenseInfoList");
            }
            if (extras_.containsKey("mBusinessArea")) {
                businessArea = extras_.getString("mBusinessArea");
            }
            if (extras_.containsKey("mDetailAddress")) {
                detailAddress = extras_.getString("mDetailAddress");
            }
            if (extras_.containsKey("mOwnerCars")) {
                ownerCars = extras_.getString("mOwnerCars");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after the base call means the fields follow the new intent; keys missing from
        // it leave the earlier values in place.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class QualifyVerifyPreviewIntentBuilder
        extends ActivityIntentBuilder<QualifyVerifyPreviewIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public QualifyVerifyPreviewIntentBuilder(Context context) {
            super(context, QualifyVerifyPreviewActivity_.class);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then the context if it is
         * an Activity; any other context uses startActivity, which delivers no result. The support
         * fragment path does not pass lastOptions.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the one checked in injectExtras.
         */
        public QualifyVerifyPreviewIntentBuilder withLicenseInfos(ArrayList<LicenseInfo> licenseInfos) {
            return super.parcelableArrayListExtra("mLincenseInfoList", licenseInfos);
        }

        /**
         * The key "mBusinessArea" is read into businessArea.
         */
        public QualifyVerifyPreviewIntentBuilder withBusinessArea(String businessArea) {
            return super.extra("mBusinessArea", businessArea);
        }

        /**
         * The key "mDetailAddress" is read into detailAddress.
         */
        public QualifyVerifyPreviewIntentBuilder withDetailAddress(String detailAddress) {
            return super.extra("mDetailAddress", detailAddress);
        }

        /**
         * The key "mOwnerCars" is read into ownerCars.
         */
        public QualifyVerifyPreviewIntentBuilder withOwnerCars(String ownerCars) {
            return super.extra("mOwnerCars", ownerCars);
        }

    }

}
