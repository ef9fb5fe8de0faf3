// Stand-in for support-v4's FragmentTransaction: the framework transaction, on the support fragments' Hosts.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mT;

    FragmentTransaction(android.app.FragmentTransaction t) {
        mT = t;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mT.add(fragment.host(), tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mT.add(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mT.add(containerViewId, fragment.host(), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mT.replace(containerViewId, fragment.host(), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mT.remove(fragment.host());
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mT.detach(fragment.host());
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mT.attach(fragment.host());
        return this;
    }

    public int commitAllowingStateLoss() {
        return mT.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        mT.commitNowAllowingStateLoss();
    }
}
