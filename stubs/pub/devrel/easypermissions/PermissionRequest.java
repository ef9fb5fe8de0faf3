// Stand-in for EasyPermissions' PermissionRequest: what to ask of whom, with the rationale and the
// theme of the rationale dialog.
package pub.devrel.easypermissions;

import android.app.Activity;

public final class PermissionRequest {
    final Activity mActivity;
    final int mRequestCode;
    final String[] mPerms;
    final String mRationale;
    final int mTheme;

    private PermissionRequest(Builder b) {
        mActivity = b.mActivity;
        mRequestCode = b.mRequestCode;
        mPerms = b.mPerms;
        mRationale = b.mRationale;
        mTheme = b.mTheme;
    }

    public static final class Builder {
        private final Activity mActivity;
        private final int mRequestCode;
        private final String[] mPerms;
        private String mRationale;
        private int mTheme;

        public Builder(Activity activity, int requestCode, String... perms) {
            mActivity = activity;
            mRequestCode = requestCode;
            mPerms = perms;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setRationale(int resId) {
            mRationale = mActivity.getString(resId);
            return this;
        }

        public Builder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        /**
         * The library's build() supplies its default rationale, OK and Cancel texts when unset;
         * this stub leaves an unset rationale null.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
