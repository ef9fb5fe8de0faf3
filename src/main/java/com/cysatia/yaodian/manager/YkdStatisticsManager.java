/*
 * Tracks how many activities are started, using the activity lifecycle callbacks. When that count
 * falls to zero while page records are waiting, it uploads page_arr to the statistics endpoint.
 * Records are copied into the request when the task is built, and a successful reply removes
 * exactly those records, so entries added during the upload wait for the next send.
 */
package com.cysatia.yaodian.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Page;
import com.cysatia.yaodian.model.request.StatisticsInfoRequest;
import com.cysatia.yaodian.model.response.StatisticsInfoResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;

import java.util.ArrayList;
import java.util.List;

/** 页面统计：记录页面的创建、显示、隐藏和点击，应用退到后台时发给服务器 */
public class YkdStatisticsManager implements Application.ActivityLifecycleCallbacks {
	// 记录的页面信息
	public List<Page> page_arr = new ArrayList<Page>();
	// 已启动（可见）的Activity数，为0时应用在后台
	private int startedCount;

	/**
	 * 页面的统计信息
	 * @param pageName 页面类名
	 * @param type 同一页面的不同用途，可为空
	 * @return {页面类型, 页面名称}
	 */
	public static String[] getPageInfo(String pageName, String type) {
		// ("A", "") gives {"A", "A"}, and ("A", "b") gives {"A", "b"}.
		return new String[]{pageName, TextUtils.isEmpty(type) ? pageName : type};
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Paired with the decrement in onActivityStopped; zero means no activity is started.
		startedCount++;
	}

	@Override
	public void onActivityStopped(final Activity activity) {
		startedCount--;
		// 页面的隐藏记录在onStop里随后才加入：之后再看应用是否已退到后台
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The check runs after the posted message, so a start that comes first raises the
				// count and skips this send; an empty page_arr sends nothing.
				if (startedCount == 0 && !page_arr.isEmpty()) {
					// Requires the application to be a MyApplication.
					new StatisticsInfoAsyncTask((MyApplication) activity.getApplication()).execute();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	/** 发送已记录的页面，服务器收下的从记录中删除 */
	class StatisticsInfoAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		private MyApplication myApp;
		/**
		 * Each task builds its own request, filled in the constructor.
		 */
		private StatisticsInfoRequest request = new StatisticsInfoRequest();

		public StatisticsInfoAsyncTask(MyApplication myApp) {
			super(myApp, false, false);
			this.myApp = myApp;
			// The snapshot is taken on the calling thread, so the background call sends this copy
			// rather than the live list.
			request.page_arr.addAll(page_arr);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return HttpClientUtils.doPostSubmit(myApp, "statistics_info", request, StatisticsInfoResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess) {
				// Only the records that were sent are removed; removeAll matches them with
				// Page.equals.
				page_arr.removeAll(request.page_arr);
			}
		}
	}
}
