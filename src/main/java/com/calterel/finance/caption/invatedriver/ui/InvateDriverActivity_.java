/*
 * Subclass that wires up InvateDriverActivity. onCreate registers this object on its own notifier
 * and then sets the layout. That fires onViewChanged, which binds four views by id and attaches a
 * click handler on share_tv that calls onShareClick. Only then does it run initViews.
 * createBuilder returns an intent builder aimed at this class.
 */
package com.calterel.finance.caption.invatedriver.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvateDriverActivity_ extends InvateDriverActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity has its own notifier, fired only by the setContentView overloads below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ current before init_ registers this
        // listener, so the listener attaches to this activity's helper. The old notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // There are no extras or beans to inject, so init_ only registers the listener.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so the views are bound and initViews runs inside
        // this call.
        setContentView(R.layout.activity_invate_driver);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the layout is attached, so the lookups in onViewChanged find
        // the views.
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

    public static InvateDriverActivity_ .InvateDriverActivityBuilder createBuilder(Context context) {
        return new InvateDriverActivity_ .InvateDriverActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's expected type, so a mismatched view fails at
        // the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids root_view, share_rl, qrcode and name differ from the field names they
        // fill.
        rootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.root_view));
        shareLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.share_rl));
        qrCodeView = ((ImageView) hasViews.internalFindViewById(R.id.qrcode));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        // share_tv is looked up only to attach the handler; if the layout lacks it, no handler is
        // set and nothing fails.
        View view_ = hasViews.internalFindViewById(R.id.share_tv);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // This is the link between the share_tv view and the @Click method, so
                    // renaming either side breaks sharing.
                    onShareClick();
                }

            }
            );
        }
        // initViews runs last because generateQrCode writes to qrCodeView and nameView, which must
        // already be bound.
        initViews();
    }

    public static class InvateDriverActivityBuilder
        extends ActivityIntentBuilder<InvateDriverActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public InvateDriverActivityBuilder(Context context) {
            super(context, InvateDriverActivity_ .class);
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode has no effect on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
