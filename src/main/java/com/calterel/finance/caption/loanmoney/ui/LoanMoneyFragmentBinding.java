/*
 * Subclass that binds LoanMoneyFragment's views and clicks by resource id. onCreate registers it
 * as a view listener, and onCreateView inflates fragment_loanmoney unless the parent already
 * returned a view. onViewCreated then triggers onViewChanged, which fills the @ViewById fields,
 * attaches the finance_btn and quota_header clicks and finally calls initViews. onDestroyView
 * clears these references, and the next view creation binds them again.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.EasyStatusView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanMoneyFragmentBinding extends LoanMoneyFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the
        // previous one so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view has been created and after onDestroyView.
        return this.contentView == null ? null : this.contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority, and the layout is inflated only when the parent
        // returns null.
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_loanmoney, container, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references so the destroyed view hierarchy is not kept; they are set again
        // when a new view is created.
        this.contentView = null;
        this.rootView = null;
        this.statusView = null;
        this.periodView = null;
        this.quotaText = null;
        this.quotaTotalText = null;
        this.loanNumberInput = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has made this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, which looks up ids in the view created above.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoanMoneyFragmentBuilder builder() {
        return new LoanMoneyFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.rootView = (LinearLayout) hasViews.internalFindViewById(R.id.frag_root_view);
        this.statusView = (EasyStatusView) hasViews.internalFindViewById(R.id.easy_status_view);
        this.periodView = (CommonViewGroup) hasViews.internalFindViewById(R.id.loan_period);
        this.quotaText = (TextView) hasViews.internalFindViewById(R.id.quota_text);
        this.quotaTotalText = (TextView) hasViews.internalFindViewById(R.id.quote_total);
        this.loanNumberInput = (EditText) hasViews.internalFindViewById(R.id.loan_number);
        // Each click is attached only when its id exists in the layout.
        View view_finance_btn = hasViews.internalFindViewById(R.id.finance_btn);
        if (view_finance_btn != null) {
            view_finance_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }
            });
        }
        View view_quota_header = hasViews.internalFindViewById(R.id.quota_header);
        if (view_quota_header != null) {
            view_quota_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onQuotaClick();
                }
            });
        }
        // Called last, so every bound field is set before initViews uses it.
        initViews();
    }

    public static class LoanMoneyFragmentBuilder extends FragmentBuilder<LoanMoneyFragmentBuilder, LoanMoneyFragment> {
        @Override
        public LoanMoneyFragment build() {
            // The builder returns this subclass because a bare LoanMoneyFragment would have no
            // views or clicks bound.
            LoanMoneyFragmentBinding fragment_ = new LoanMoneyFragmentBinding();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
