// Stand-in for support-v4's FragmentManager: a view of the framework android.app.FragmentManager
// that holds the Hosts of the support fragments (see Fragment).
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager mFm;

    FragmentManager(android.app.FragmentManager fm) {
        mFm = fm;
    }

    // the support library does not reorder a transaction's operations unless asked: detach + attach re-show the fragment
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFm.beginTransaction().setReorderingAllowed(false));
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = mFm.findFragmentByTag(tag);
        return f instanceof Fragment.Host ? ((Fragment.Host) f).mFragment : null;
    }

    // two views of the same framework manager are the same manager (Glide keys a map by it)
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).mFm == mFm;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(mFm);
    }
}
