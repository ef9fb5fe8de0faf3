// Stand-in for support-v4's Fragment. Each one is kept in its activity through a framework
// android.app.Fragment (Host) that hands it the framework's lifecycle, so the framework's
// FragmentManager does the bookkeeping (add/replace/detach, views in containers, child managers).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Host mHost;
    Bundle mArguments;

    /** The framework fragment that carries this one (made when first needed). */
    Host host() {
        if (mHost == null) {
            mHost = new Host();
            mHost.mFragment = this;
            Bundle b = new Bundle();
            b.putString(Host.CLASS, getClass().getName());
            mHost.setArguments(b);
        }
        return mHost;
    }

    /**
     * Stores the bundle with no checks; the library can throw IllegalStateException when arguments
     * are set on an already active fragment.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost == null ? null : (FragmentActivity) mHost.getActivity();
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public View getView() {
        return mHost == null ? null : mHost.getView();
    }

    public final boolean isAdded() {
        return mHost != null && mHost.isAdded();
    }

    public final Fragment getParentFragment() {
        android.app.Fragment parent = mHost == null ? null : mHost.getParentFragment();
        return parent instanceof Host ? ((Host) parent).mFragment : null;
    }

    /**
     * Builds a new wrapper on every call, while the library returns the same child manager each
     * time.
     */
    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager());
    }

    /** Told by the pager adapters whether this page is the one shown. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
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

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    /** The framework fragment that carries a support Fragment and forwards every lifecycle call to it. */
    public static final class Host extends android.app.Fragment {
        static final String CLASS = "android:support:fragment";
        Fragment mFragment;

        public Host() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment == null) {
                // recreated by the framework (activity recreated): make the support fragment anew from its class
                try {
                    mFragment = (Fragment) Class.forName(getArguments().getString(CLASS)).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Unable to instantiate fragment " + getArguments().getString(CLASS), e);
                }
                mFragment.mHost = this;
                mFragment.mArguments = getArguments().getBundle(CLASS + ":args");
            }
            mFragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mFragment.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mFragment.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mFragment.onDetach();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            getArguments().putBundle(CLASS + ":args", mFragment.mArguments);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mFragment.onLowMemory();
        }
    }
}
