package com.finance.common.ui.base;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * The base of the app's fragments: bound to RxLifecycle; loading shows through the host
 * BaseActivity.
 */
public class BaseFragment extends RxFragment {

    public void showLoading() {
        // Nothing happens when the fragment is detached (getActivity is null) or the host is not a
        // BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
