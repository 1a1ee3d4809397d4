// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction, recording
// each operation on a framework transaction with the support fragments' hosts.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        framework.add(containerViewId, fragment.host(), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment.host());
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment.host());
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment.host());
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        framework.attach(fragment.host());
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        framework.detach(fragment.host());
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        framework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        framework.commitNowAllowingStateLoss();
    }
}
