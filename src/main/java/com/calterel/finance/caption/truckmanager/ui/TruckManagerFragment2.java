/*
 * Subclass of TruckManagerFragment that finds its views and wires their clicks through the
 * AndroidAnnotations view-change notifier. onCreate makes this fragment's own notifier current
 * while init_ registers the fragment as a listener, then restores the previous notifier.
 * onCreateView keeps the parent's view or inflates fragment_truckmanager. onViewCreated then fires
 * the notifier, which runs onViewChanged to look up the item views, forward their clicks to the
 * parent's handlers and call initItems. onDestroyView clears the root and each view field that
 * onViewChanged set.
 */
package com.calterel.finance.caption.truckmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TruckManagerFragment2
    extends TruckManagerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It collects the listeners registered while it is the current
     * notifier and is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root returned by onCreateView. findViewById resolves against it, so lookups give null before
     * onCreateView and after onDestroyView.
     */
    private View rootView;

    public TruckManagerFragment2() {
    }

    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier that was current, so it can be restored after
        // super.onCreate. init_ must run in between so its registration lands on this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int i) {
        View view;
        if (rootView == null) {
            view = null;
        } else {
            view = rootView.findViewById(i);
        }
        return view;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The parent's view takes precedence. The layout is inflated only when the parent returns
        // null, with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_truckmanager, viewgroup, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // With the root cleared, findViewById returns null until a new view is created.
        rootView = null;
        contractTaskItem = null;
        warehouseItem = null;
        inviteDriverItem = null;
        driverItem = null;
        bankCardItem = null;
        faqItem = null;
        headerLayout = null;
        avatarView = null;
        userNameText = null;
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fired after the view exists, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TruckManagerFragmentBuilder builder() {
        return new TruckManagerFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Any lookup returns null when the layout lacks that id, so a listener is attached only to the
     * views that were found. initItems runs last, after every field has been assigned.
     */
    public void onViewChanged(HasViews hasviews) {
        contractTaskItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.line_manage);
        warehouseItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.warehouse_manage);
        inviteDriverItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.invite_driver);
        driverItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.team_driver);
        bankCardItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.bind_bank_card);
        faqItem = (TruckManagerItemView)hasviews.internalFindViewById(R.id.common_problem);
        // Kept local because only its click handler is needed.
        RelativeLayout loginOutView = (RelativeLayout)hasviews.internalFindViewById(R.id.login_out);
        avatarView = (ImageView)hasviews.internalFindViewById(R.id.truck_manager_user_go);
        userNameText = (TextView)hasviews.internalFindViewById(R.id.truck_name);
        headerLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.truck_manager_user);
        if (contractTaskItem != null) {
            contractTaskItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onContractTaskClick();
                }

            });
        }
        if (warehouseItem != null) {
            warehouseItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onWarehouseClick();
                }

            });
        }
        if (inviteDriverItem != null) {
            inviteDriverItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onInviteDriverClick();
                }

            });
        }
        if (driverItem != null) {
            driverItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onDriverClick();
                }

            });
        }
        if (bankCardItem != null) {
            bankCardItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onBankCardClick();
                }

            });
        }
        if (faqItem != null) {
            faqItem.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onFaqClick();
                }

            });
        }
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1) {
                    onHeaderClick();
                }

            });
        }
        if (loginOutView != null) {
            loginOutView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onLogoutClick();
                }

            });
        }
        initItems();
    }

    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Request code 0 is handed to handleActivityResult with the intent first and the result
        // code second. Other codes reach only the parent.
        switch (i) {
        default:
            break;

        case 0:
            handleActivityResult(intent, j);
            break;
        }
    }

    /**
     * build creates the generated subclass so the view wiring above applies, even though the
     * declared type is the parent. It passes on the args bundle collected by FragmentBuilder.
     */
    public static class TruckManagerFragmentBuilder
        extends FragmentBuilder<TruckManagerFragmentBuilder, TruckManagerFragment>
    {

        public TruckManagerFragment build() {
            TruckManagerFragment2 truckmanagerfragment = new TruckManagerFragment2();
            truckmanagerfragment.setArguments(args);
            return truckmanagerfragment;
        }
    }

}
