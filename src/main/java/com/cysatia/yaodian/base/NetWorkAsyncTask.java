/*
 * Runs a network request off the UI thread and wraps it in shared UI handling. Before the request,
 * it checks connectivity and cancels itself when offline, can show a progress dialog whose
 * dismissal cancels the task, and switches three tagged views between content, loading and retry
 * states. Subclasses supply doInBackground. onPostExecute then reads a BaseModelResponse result
 * code to show server messages, open the update screen, prompt a re-login, or refetch the version
 * key through the nested tasks. A static timestamp shared by all instances lets codes 105 to 108
 * trigger at most once per two seconds, and setLinearLayout has to run before execute for the
 * loading state to appear.
 */
package com.cysatia.yaodian.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatia.yaodian.activity.LoginActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.Version;
import com.cysatia.yaodian.model.request.VersionKeyRequest;
import com.cysatia.yaodian.model.response.VersionKeyResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.sobot.chat.SobotApi;

/** 网络请求异步任务 Params 参数 Progress 进度 Result 结果 */
public class NetWorkAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private String TAG = getClass().getName();
    /**
     * Cleared in onPreExecute and set true only for code 100 or by onPostExecuteOriginal;
     * VersionkeyAsyncTask reads it after the base onPostExecute to decide whether to save the key.
     */
    protected boolean isSuccess = false;
    private Dialog dialog;
    private Context context;
    /**
     * Static, so every instance and subclass shares it: the time the last 105 to 108 code was
     * acted on. It starts at 0, so the first such code always passes the 2000 ms check.
     */
    private static long oldTime;
    private boolean isToastShow;
    private boolean isDialogShow;
    private boolean isActivityFinish = false;
    /**
     * Re-login prompt kept so a later code 106 or either cancel path can dismiss it.
     */
    private Dialog mChangeLoginDialog;

    /** 如果返回数据有错误码，在基础发送者中进行一些公共逻辑处理 */
    public NetWorkAsyncTask(Context context, Boolean isToastShow,
            Boolean isDialogShow) {
        this.context = context;
        this.isToastShow = isToastShow;
        this.isDialogShow = isDialogShow;
    }

    public NetWorkAsyncTask(Context context, Boolean isToastShow,
            Boolean isDialogShow, boolean isActivityFinish) {
        this.context = context;
        this.isToastShow = isToastShow;
        this.isDialogShow = isDialogShow;
        this.isActivityFinish = isActivityFinish;
    }

    public <T> NetWorkAsyncTask(T t, Context context, Boolean isToastShow,
            Boolean isDialogShow) {
        this.context = context;
        this.isToastShow = isToastShow;
        this.isDialogShow = isDialogShow;
    }

    /**
     * The base version returns null, which onPostExecute treats as a failed request: it may toast
     * a timeout and then calls onCancelled, which shows the retry view.
     */
    protected Result doInBackground(Params... params) {
        return null;
    }

    // --------------------------线程操作的界面元素
    private View ll_async;
    private View ll_loading;
    private View ll_refresh;

    private View v_father = null;

    /**
     * Finds the three state views by string tag under the given parent. If any tag is missing,
     * v_father is reset to null so that loading, refresh and success do nothing instead of
     * touching an incomplete set; a null argument leaves the earlier layout in place.
     */
    public void setLinearLayout(View view) {
        LogUtils.i(TAG, "==线程设置布局" + getClass().getSimpleName() + ",view-->"
                + view);
        if (view != null) {
            v_father = view;
            ll_async = v_father.findViewWithTag(context.getResources()
                    .getString(R.string.tag_view_async));
            ll_loading = v_father.findViewWithTag(context.getResources()
                    .getString(R.string.tag_view_loading));
            ll_refresh = v_father.findViewWithTag(context.getResources()
                    .getString(R.string.tag_view_refresh));
            if (ll_async == null || ll_loading == null || ll_refresh == null) {
                v_father = null;
                return;
            }
            TextView tv_first_lunbo_shuaxin = (TextView) ll_refresh
                    .findViewById(R.id.tv_first_lunbo_shuaxin);
            // The retry text inside the refresh view passes clicks to the listener with this
            // task's simple class name, so one listener can tell which task to rerun.
            if (tv_first_lunbo_shuaxin != null)
                tv_first_lunbo_shuaxin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (mOnClickRefreshListener != null)
                            mOnClickRefreshListener.refreshOnClick(NetWorkAsyncTask.this.getClass()
                                    .getSimpleName());
                    }
                });
        }
    }

    public void setOnClickRefreshListener(OnClickRefreshListener listener) {
        this.mOnClickRefreshListener = listener;
    }

    /**
     * May stay null; the click handler checks it before calling.
     */
    OnClickRefreshListener mOnClickRefreshListener = null;

    public interface OnClickRefreshListener {
        void refreshOnClick(String name);
    }

    /** 加载中 */
    private void loading() {
        LogUtils.i(TAG, "==线程加载中" + getClass().getSimpleName());
        // Each of the three state helpers makes exactly one of the views visible, and the v_father
        // check covers both no layout and an incomplete layout.
        if (v_father != null) {
            ll_async.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
            ll_refresh.setVisibility(View.GONE);
        }
    }

    /** 加载失败，刷新 */
    private void refresh() {
        LogUtils.i(TAG, "==线程加载失败" + getClass().getSimpleName());
        if (v_father != null) {
            ll_async.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_refresh.setVisibility(View.VISIBLE);
        }
    }

    /** 加载成功 */
    private void success() {
        LogUtils.i(TAG, "==线程加载成功" + getClass().getSimpleName());
        if (v_father != null) {
            ll_async.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
            ll_refresh.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------
    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        isSuccess = false;
        // 如果网络断开，取消异步线程
        if (!MyUtils.isNetConn(context)) {
            if (isToastShow)
                MyUtils.showToast("网络断开");
            cancel(true);
        } else {
            // 显示进度对话框
            if (isDialogShow)
                dialog = MyUtils.showProcessDialog(context, "正在加载...",
                        isActivityFinish);
            if (dialog != null) {
                // Any dismissal, including the user backing out of the dialog, cancels the running
                // request.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            loading();
            super.onPreExecute();
        }
    }

    /** 自己主动去取消 */
    public void cancelAsyncTask() {
        // cancel(true) only flags the task, so onCancelled is also called directly to dismiss the
        // dialogs and show the retry view at once.
        cancel(true);
        onCancelled();
    }

    public void cancelAsyncTaskNoRefresh() {
        // Dismisses the dialogs like onCancelled but skips refresh(), so the state views keep
        // their current visibility; it does not call cancel().
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (mChangeLoginDialog != null && mChangeLoginDialog.isShowing()) {
            mChangeLoginDialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected void onCancelled() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (mChangeLoginDialog != null && mChangeLoginDialog.isShowing()) {
            mChangeLoginDialog.dismiss();
        }
        refresh();
        super.onCancelled();
    }

    /**
     * Alternative ending for subclasses: marks success and shows the content view without checking
     * result codes or dismissing the progress dialog.
     */
    protected void onPostExecuteOriginal(Result result) {
        super.onPostExecute(result);
        isSuccess = true;
        success();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Result result) {
        // A null result counts as a failure: a timeout toast appears only when the device is
        // offline and isToastShow is set, then onCancelled dismisses the dialogs and shows the
        // retry view.
        if (result == null) {
            if (MyUtils.isNetConn(context) == true) {
                // 网络连通时不提示
            } else {
                if (isToastShow)
                    Toast.makeText(context, "网络超时", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
            onCancelled();
        } else {
            // Results that are not a BaseModelResponse get no code handling, no dialog dismissal
            // and no success(); only the superclass call runs.
            if (result instanceof BaseModelResponse) {
                // 按返回码做公共处理
                BaseModelResponse r = (BaseModelResponse) result;
                String result_code = r.result_code;
                LogUtils.i(TAG, "==code-->" + result_code);
                // Only 100 sets isSuccess. Codes 101 to 104 just toast the server message, with
                // 101 skipped for OtherPopularGoodsAsyncTask and 102 for StatisticsInfoAsyncTask,
                // and unknown codes add nothing. All codes still reach the dialog dismissal and
                // success() below.
                if (result_code.equals("100")) {
                    // 正确
                    isSuccess = true;
                } else if (result_code.equals("101")) {
                    if (!getClass().getSimpleName().equals(
                            "OtherPopularGoodsAsyncTask")) {
                        MyUtils.showToast(r.message);
                    }
                } else if (result_code.equals("102")) {
                    if (!(getClass().getSimpleName()
                            .equals("StatisticsInfoAsyncTask")
                            && "false".equals("false"))) {
                        MyUtils.showToast(r.message);
                    }
                } else if (result_code.equals("103")) {
                    MyUtils.showToast(r.message);
                } else if (result_code.equals("104")) {
                    MyUtils.showToast(r.message);
                } else if (result_code.equals("105")) {
                    // 提醒版本更新
                    if (System.currentTimeMillis() - oldTime >= 2000) {
                        oldTime = System.currentTimeMillis();
                        // Only a BaseActivity opens the update screen; other contexts do nothing
                        // here, but the timestamp has already been updated.
                        if (context instanceof MyApplication) {

                        } else {
                            Activity activity = (Activity) context;
                            if (activity instanceof BaseActivity) {
                                GoToActivityUtils.gotoUpdate((BaseActivity) activity);
                            }
                        }
                    }
                } else if (result_code.equals("106")) {
                    // 需要重新登录
                    if (System.currentTimeMillis() - oldTime >= 2000) {
                        oldTime = System.currentTimeMillis();
                        // No prompt appears on the login screen itself, and any earlier prompt is
                        // dismissed before the field is replaced.
                        if (context instanceof Activity
                                && !(context instanceof LoginActivity)) {
                            if (mChangeLoginDialog != null)
                                mChangeLoginDialog.dismiss();
                            mChangeLoginDialog = MyUtils
                                    .showChangeLoginDialog(
                                            (Activity) context,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Confirming closes the prompt, shows the retry view
                                                    // via onCancelled, then starts the logout task,
                                                    // which clears the stored token and opens the login
                                                    // screen.
                                                    if (mChangeLoginDialog != null
                                                            && mChangeLoginDialog
                                                                    .isShowing()) {
                                                        mChangeLoginDialog
                                                                .dismiss();
                                                    }
                                                    onCancelled();
                                                    new ExitHandlerAsyncTask(
                                                            context).execute();
                                                }
                                            });
                        }
                    }
                } else if (result_code.equals("107")) {
                    // "Key验证失败"
                    if (System.currentTimeMillis() - oldTime >= 2000) {
                        oldTime = System.currentTimeMillis();
                        MyUtils.showToast("Key验证失败" + r.message);
                        System.out.println("==2");
                    }
                } else if (result_code.equals("108")) {
                    // 重新获取Key
                    if (System.currentTimeMillis() - oldTime >= 2000) {
                        oldTime = System.currentTimeMillis();
                        // Starts a separate key fetch with no toast and no dialog; the current
                        // response still finishes through the dismissal and success() below.
                        new VersionkeyAsyncTask(context, false, false).execute();
                    }
                }
                if (dialog != null && dialog.isShowing() && context != null) {
                    dialog.dismiss();
                }
                // Shows the content view even for error codes, so the retry view appears only for
                // null results or cancellation.
                success();
            }
            super.onPostExecute(result);
        }
    }

    /** 重新获取版本Key并保存 */
    class VersionkeyAsyncTask extends
            NetWorkAsyncTask<Object, Object, Object> {
        /**
         * In this nested subclass, context and TAG resolve to the enclosing task's private fields,
         * because private fields are not inherited. When the task is created from onPostExecute,
         * both contexts are the same object.
         */
        public VersionkeyAsyncTask(Context context, Boolean isToastShow,
                Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Object doInBackground(Object... params) {
            VersionKeyRequest r = new VersionKeyRequest();
            // A null context skips the request, and the base onPostExecute then handles the null
            // result.
            if (context == null) {
                LogUtils.i(TAG, "==doInBackground,context-->" + context);
                return null;
            } else
                return context instanceof MyApplication ? HttpClientUtils
                        .doPostSubmit((MyApplication) context, "version_key",
                                r, VersionKeyResponse.class)
                        : HttpClientUtils.doPostSubmit(
                                ((BaseActivity) context).myApp, "version_key",
                                r, VersionKeyResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // isSuccess here is this task's own inherited flag, set by the base onPostExecute only
            // for code 100, so the key is saved only on success.
            if (isSuccess && result instanceof VersionKeyResponse) {
                VersionKeyResponse r = (VersionKeyResponse) result;
                LogUtils.i(TAG, "==json version.key-->" + r);
                Version v = r.result_json;
                LogUtils.i(TAG, "==json version.key-->" + v.key);
                // The key is saved through whichever application object the context leads to,
                // mirroring the choice in doInBackground.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).myApp.getSettingManager()
                            .saveVersionKey(v.key);
                } else {
                    ((MyApplication) context).getSettingManager()
                            .saveVersionKey(v.key);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Delegates to the base onCancelled, so a cancelled key fetch dismisses its dialogs
            // and shows the retry view, if it has any.
            super.onCancelled();
        }
    }

    /**
     * Logs out: the background step removes the user's phone from the push-message manager, then
     * the UI step closes all activities, blanks the token in the saved LoginModel and in the
     * shared base request, and opens the login screen.
     */
    class ExitHandlerAsyncTask extends AsyncTask<Object, Object, Object> {
        Context context;

        public ExitHandlerAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object... values) {
            // A context that is neither a BaseActivity nor a MyApplication fails the cast.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).mUmengMessageManager
                        .removeUserPhone(context);
            } else {
                ((MyApplication) context).getUmengMessageManager()
                        .removeUserPhone(context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).myApp.exitAllActivity();
                LoginModel loginModel = ((BaseActivity) context).myApp
                        .getSettingManager().getLoginModel();
                // The token is cleared in the stored model and then saved back, so it stays
                // cleared after a restart.
                loginModel.user_token = "";
                ((BaseActivity) context).myApp.getSettingManager()
                        .saveLoginModel(loginModel);
                // Only the BaseActivity branch also disconnects the customer-chat channel.
                SobotApi.disSobotChannel(context);
                ((BaseActivity) context).myApp.getBaseModelRequest().user_token = "";
            } else {
                ((MyApplication) context).exitAllActivity();
                LoginModel loginModel = ((MyApplication) context)
                        .getSettingManager().getLoginModel();
                loginModel.user_token = "";
                ((MyApplication) context).getSettingManager().saveLoginModel(
                        loginModel);
                ((MyApplication) context).getBaseModelRequest().user_token = "";
            }
            // Runs after both branches, so login opens whichever context type was passed in.
            GoToActivityUtils.gotoLogin(context);
        }
    }
}
