/*
 * Extends CarteamQualifyFragment to wire in its views and arguments. On create it reads the
 * mAuthDetailBean argument and registers for view notification. On view creation it inflates
 * fragment_company_carteam if needed, binds the list and button views, and calls initViews. On
 * view destruction it drops those references, and the nested builder stores the bean under the
 * same key and returns this subclass.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.AuthDetailBean;
import com.calterel.finance.caption.common.ui.widget.DoubleButtonView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarteamQualifyFragmentInjector
        extends CarteamQualifyFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only around init_, so the registration there goes
        // to it, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has produced a view.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ =
                super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_company_carteam, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references; a new view is bound again through onViewChanged.
        contentView_ = null;
        recyclerView = null;
        bottomButtons = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are bound and initViews runs after each view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CarteamQualifyFragmentBuilder builder() {
        return new CarteamQualifyFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycle_view);
        bottomButtons = (DoubleButtonView) hasViews.internalFindViewById(R.id.double_btn);
        // initViews runs only after both fields are bound, since it uses them.
        initViews();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mAuthDetailBean")) {
                authDetailBean = (AuthDetailBean) args.getSerializable("mAuthDetailBean");
            }
        }
    }

    public static class CarteamQualifyFragmentBuilder
            extends FragmentBuilder<CarteamQualifyFragmentBuilder, CarteamQualifyFragment> {

        @Override
        public CarteamQualifyFragment build() {
            // Always builds this subclass so the argument and view wiring above takes effect.
            CarteamQualifyFragmentInjector fragment_ = new CarteamQualifyFragmentInjector();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CarteamQualifyFragmentBuilder setAuthDetailBean(AuthDetailBean authDetailBean) {
            args.putSerializable("mAuthDetailBean", authDetailBean);
            return this;
        }
    }
}
