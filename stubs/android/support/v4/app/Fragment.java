// Stand-in for the Android support library's android.support.v4.app.Fragment. The framework's
// FragmentManager holds a framework fragment (Host) for each of these and drives their lifecycle
// through it: every framework callback is passed on to the support fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String KEY_CLASS = "support:class";
    private static final String KEY_ARGS = "support:args";

    private Bundle arguments;
    private Host host;

    public Fragment() {
    }

    /** The framework fragment that stands for this one in the framework FragmentManager. */
    Host host() {
        if (host == null) {
            host = new Host();
            host.owner = this;
            Bundle hostArgs = new Bundle();
            hostArgs.putString(KEY_CLASS, getClass().getName());
            if (arguments != null) hostArgs.putBundle(KEY_ARGS, arguments);
            host.setArguments(hostArgs);
        }
        return host;
    }

    static Fragment from(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner() : null;
    }

    public void setArguments(Bundle args) {
        if (host != null && host.isAdded()) throw new IllegalStateException("Fragment already active");
        arguments = args;
        if (host != null) host.getArguments().putBundle(KEY_ARGS, args);
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public final Resources getResources() {
        return requireHost().getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = host == null ? null : host.getFragmentManager();
        // Each call wraps the framework manager in a new FragmentManager, so two calls return
        // different objects. The support library's Fragment returns its same manager every time.
        return fm == null ? null : new FragmentManager(fm);
    }

    public final FragmentManager getChildFragmentManager() {
        // The child manager likewise gets a new wrapper on every call rather than one kept
        // instance.
        return new FragmentManager(requireHost().getChildFragmentManager());
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public final int getId() {
        return host == null ? 0 : host.getId();
    }

    public final String getTag() {
        return host == null ? null : host.getTag();
    }

    public final boolean isAdded() {
        return host != null && host.isAdded();
    }

    public final boolean isHidden() {
        return host != null && host.isHidden();
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityForResult(intent, requestCode);
    }

    private Host requireHost() {
        if (host == null || host.getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public void onAttach(Context context) {
        Activity activity = host.getActivity();
        if (activity != null) onAttach(activity);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /**
     * The framework fragment behind a support fragment. When the framework recreates it from saved
     * state, it builds its support fragment again from the class name and arguments it keeps.
     */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        public Host() {
        }

        Fragment owner() {
            if (owner == null) {
                Bundle hostArgs = getArguments();
                try {
                    owner = (Fragment) Class.forName(hostArgs.getString(KEY_CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to recreate fragment " + hostArgs.getString(KEY_CLASS), e);
                }
                owner.arguments = hostArgs.getBundle(KEY_ARGS);
                owner.host = this;
            }
            return owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner().onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner().onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner().onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner().onResume();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            owner().onHiddenChanged(hidden);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            owner().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner().onSaveInstanceState(outState);
        }

        @Override
        public void onPause() {
            super.onPause();
            owner().onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner().onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner().onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner().onDetach();
        }
    }
}
