/*
 * Creates FragmentSwitcher instances only through create, which stores the given context and runs
 * an empty init; tab switching is inherited unchanged.
 */
package com.calterel.finance.caption.home.helper;

import android.content.Context;

public final class FragmentSwitcherFactory
        extends FragmentSwitcher {

    private Context context;

    private FragmentSwitcherFactory(Context context) {
        this.context = context;
        init();
    }

    public static FragmentSwitcherFactory create(Context context) {
        return new FragmentSwitcherFactory(context);
    }

    private void init() {
    }

}
