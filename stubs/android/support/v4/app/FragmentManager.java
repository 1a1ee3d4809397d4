// Stand-in for the Android support library's android.support.v4.app.FragmentManager, passing each
// call on to the framework FragmentManager that holds the support fragments' hosts.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.from(framework.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return Fragment.from(framework.findFragmentById(id));
    }

    public void popBackStack() {
        framework.popBackStack();
    }

    public int getBackStackEntryCount() {
        return framework.getBackStackEntryCount();
    }
}
