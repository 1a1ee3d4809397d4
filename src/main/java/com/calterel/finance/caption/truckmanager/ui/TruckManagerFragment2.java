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

/**
 * Binds this fragment's layout views and click handlers onto the TruckManagerFragment fields.
 * Instances come from builder().
 */
public final class TruckManagerFragment2
    extends TruckManagerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    public TruckManagerFragment2() {
    }

    public void onCreate(Bundle bundle) {
        // Listeners registered during creation go to this fragment's own notifier. The previous
        // notifier is put back afterwards, so registrations made elsewhere are unaffected.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerInjector(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Lookups go through the view kept from onCreateView. Before that, and after onDestroyView,
     * this returns null, which is why every binding in onViewChanged is null-checked.
     */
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
        // The parent's view is used if it returns one. Otherwise the layout is inflated without
        // attaching, because the container attaches the fragment's view itself.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_truckmanager, viewgroup, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed hierarchy are dropped here. onViewChanged binds them again
        // when a new view is created.
        rootView = null;
        lineManageView = null;
        warehouseManageView = null;
        inviteDriverView = null;
        teamDriverView = null;
        bindBankCardView = null;
        commonProblemView = null;
        loginOutView = null;
        truckManagerUserGoView = null;
        truckNameView = null;
    }

    private void registerInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The notification runs after super, once the view exists, so findViewById can resolve
        // through the view stored in onCreateView.
        viewNotifier.notifyViewChanged(this);
    }

    public static TruckManagerFragmentBuilder builder() {
        return new TruckManagerFragmentBuilder();
    }

    public void onViewChanged(HasViews hasviews) {
        lineManageView = (TruckManagerItemView)hasviews.findViewById(R.id.line_manage);
        warehouseManageView = (TruckManagerItemView)hasviews.findViewById(R.id.warehouse_manage);
        inviteDriverView = (TruckManagerItemView)hasviews.findViewById(R.id.invite_driver);
        teamDriverView = (TruckManagerItemView)hasviews.findViewById(R.id.team_driver);
        bindBankCardView = (TruckManagerItemView)hasviews.findViewById(R.id.bind_bank_card);
        commonProblemView = (TruckManagerItemView)hasviews.findViewById(R.id.common_problem);
        loginOutView = (RelativeLayout)hasviews.findViewById(R.id.login_out);
        truckManagerUserGoView = (ImageView)hasviews.findViewById(R.id.truck_manager_user_go);
        truckNameView = (TextView)hasviews.findViewById(R.id.truck_name);
        // The header row is not kept in a field; only its click is wired.
        View view = hasviews.findViewById(R.id.truck_manager_user);
        if (lineManageView != null) {
            lineManageView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onContractTaskClick();
                }

            });
        }
        if (warehouseManageView != null) {
            warehouseManageView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onWarehouseClick();
                }

            });
        }
        if (inviteDriverView != null) {
            inviteDriverView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onInviteDriverClick();
                }

            });
        }
        if (teamDriverView != null) {
            teamDriverView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onDriverClick();
                }

            });
        }
        if (bindBankCardView != null) {
            bindBankCardView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onBankCardClick();
                }

            });
        }
        if (commonProblemView != null) {
            commonProblemView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onFaqClick();
                }

            });
        }
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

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
        // Runs last, after every field is assigned and every listener is set.
        initItems();
    }

    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Only request code 0 reaches handleActivityResult; other codes go no further than super.
        switch (i) {
        default:
            break;

        case 0:
            handleActivityResult(intent, j);
            break;
        }
    }

    public static class TruckManagerFragmentBuilder
        extends FragmentBuilder<TruckManagerFragmentBuilder, TruckManagerFragment>
    {

        /**
         * Always builds this subclass so that view binding happens, with the arguments collected
         * by the builder.
         */
        public TruckManagerFragment build() {
            TruckManagerFragment2 truckmanagerfragment = new TruckManagerFragment2();
            truckmanagerfragment.setArguments(args);
            return truckmanagerfragment;
        }
    }

}
