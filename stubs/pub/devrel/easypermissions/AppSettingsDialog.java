// Stand-in for EasyPermissions' AppSettingsDialog: a dialog with the title and rationale whose OK opens
// the app's settings page (its result comes back to the activity under the request code).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity mActivity;
    private final String mTitle;
    private final String mRationale;
    private final int mRequestCode;

    private AppSettingsDialog(Builder b) {
        mActivity = b.mActivity;
        mTitle = b.mTitle;
        mRationale = b.mRationale;
        mRequestCode = b.mRequestCode;
    }

    public void show() {
        new AlertDialog.Builder(mActivity).setTitle(mTitle).setMessage(mRationale).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null)), mRequestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private String mRationale;
        private int mRequestCode = 16061;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        /**
         * The library's build() fills an unset title or rationale with its default strings; this
         * stub keeps them null, so the dialog shows without them.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
