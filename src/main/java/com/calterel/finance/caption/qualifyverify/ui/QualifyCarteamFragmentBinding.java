/*
 * Does the view and argument binding for QualifyCarteamFragment. onCreate reads the
 * "authDetailBean" argument, onCreateView inflates fragment_person_carteam, and onViewCreated
 * triggers onViewChanged, which looks up the five views and calls initViews. onActivityResult
 * sends request codes 100, 101 and 102 to the camera, album and preview handlers. builder() is the
 * way to create it: build returns this subclass typed as QualifyCarteamFragment.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TextWithTakePicViewGroup;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.AuthDetailBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QualifyCarteamFragmentBinding
    extends QualifyCarteamFragment
    implements HasViews, OnViewChangedListener
{

    private View fragmentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this fragment's notifier swapped in while init_ runs, registerOnViewChangedListener
        // attaches to it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // fragmentView is null before onCreateView and after onDestroyView, so lookups then return
        // null instead of throwing.
        if ((fragmentView) == null) {
            return null;
        }
        return (T) fragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from super is used when it is non-null; otherwise the layout is inflated without
        // attaching it to the container, which the fragment manager does itself.
        this.fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_person_carteam, container, false);
        }
        return this.fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view tree be released; the next
        // onCreateView and onViewChanged assign them again.
        fragmentView = null;
        rootView = null;
        tipView = null;
        ownCarInput = null;
        driverLicenseInput = null;
        submitButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged here, so view lookup and initViews run right after the view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QualifyCarteamFragmentBuilder builder() {
        return new QualifyCarteamFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.frag_root_view));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.tv_required_tip));
        ownCarInput = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.own_car));
        driverLicenseInput = ((TextWithTakePicViewGroup) hasViews.internalFindViewById(R.id.driver_license));
        submitButton = ((FinanceButton) hasViews.internalFindViewById(R.id.submit_btn));
        initViews();
    }

    private void injectFragmentArguments() {
        // If there are no arguments or the key is absent, authDetail keeps its current value,
        // which starts as null.
        if (((getArguments()!= null)&&getArguments().containsKey("authDetailBean"))) {
            this.authDetail = ((AuthDetailBean) getArguments().getSerializable("authDetailBean"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal cases equal takePhotoRequestCode, pickAlbumRequestCode and
        // previewRequestCode in the base class; any other code is ignored after super runs.
        switch (requestCode) {
            case  100 :
                handleCameraResult(resultCode, data);
                break;
            case  101 :
                handleAlbumResult(resultCode, data);
                break;
            case  102 :
                handlePreviewResult(resultCode, data);
                break;
        }
    }

    public static class QualifyCarteamFragmentBuilder
        extends FragmentBuilder<QualifyCarteamFragmentBuilder, QualifyCarteamFragment>
    {


        /**
         * Creates this subclass rather than the base class, so argument reading and result routing
         * take effect.
         */
        public QualifyCarteamFragment build() {
            QualifyCarteamFragmentBinding fragment_ = new QualifyCarteamFragmentBinding();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the bean under the same "authDetailBean" key that injectFragmentArguments reads.
         */
        public QualifyCarteamFragmentBuilder withAuthDetail(AuthDetailBean authDetailBean) {
            args.putSerializable("authDetailBean", authDetailBean);
            return this;
        }

    }

}
