/*
 * A ListView with a pull-down header for refreshing and a footer bar for loading more, both built
 * in code. onTouchEvent grows the header while the first row is showing. A release past
 * mRefreshHeight fires onRefresh, and the header stays open until stopRefresh collapses it.
 * Loading more starts when scrolling comes to rest on the last row or the footer is tapped. It is
 * blocked while a refresh or load is running or loading is disabled. The list is its own scroll
 * listener and forwards events to any listener set from outside.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 下拉头部超过一定高度松开后回调onRefresh；滚动到底部或点击底部栏回调onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;// 外部设置的滚动监听
	private LinearLayout mHeaderView;// 下拉刷新头部
	private TextView mHeaderHint, mHeaderTime;
	private TextView mFooterView;// 加载更多底部栏
	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading, mFooterAdded;
	/**
	 * -1 means no touch position is recorded for the current gesture.
	 */
	private float mLastY = -1;
	/**
	 * 60 dp in pixels. It is the release threshold and the height held while refreshing, and the
	 * footer padding is a quarter of it.
	 */
	private final int mRefreshHeight;// 松开刷新所需的下拉高度

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "");
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Height 0 hides the header until a pull resizes it.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header row with no data.
		addHeaderView(mHeaderView, null, false);
		mFooterView = newText(context, "查看更多");
		mFooterView.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Stays hidden until setPullLoadEnable(true).
		mFooterView.setVisibility(GONE);
		// Calls the super method directly, because the override below only stores an outside
		// listener.
		super.setOnScrollListener(this);
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部栏只加一次，并在设置adapter之前
		if (!mFooterAdded) {
			// The flag stops a second footer from being added when setAdapter is called again.
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Keeps this view as the list's real scroll listener, so load-more detection keeps working
		// and the stored listener still gets every event.
		mScrollListener = l;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses a header that may be partly pulled.
			setHeaderHeight(0);
		}
	}

	/** 是否可以加载更多：不可时隐藏底部栏 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears a pending load and resets the footer text.
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 隐藏加载更多底部栏 */
	public void setPullLoadHide() {
		setPullLoadEnable(false);
	}

	/** 刷新时间设为当前时间 */
	public void setRefreshTime(boolean now) {
		if (now) {
			// Shows hours and minutes only; passing false leaves the old text.
			mHeaderTime.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		}
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Prevents a second load while one is running, during a refresh, or when loading is
		// disabled; a tap and a scroll stop can both reach this point.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights are clamped to 0, which hides the header.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Without a recorded position this move becomes the starting point, so its deltaY is
			// 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderView.getLayoutParams().height;
			// Pulls only at the top row and when not already refreshing; once the header is open,
			// upward moves shrink it too.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// 下拉时头部按阻尼增高
				setHeaderHeight(height + (int) (deltaY / 1.8f));
				// Damping divides the move by 1.8, so a 90 px move adds 50 px. The hint checks
				// that unrounded new height against mRefreshHeight.
				mHeaderHint.setText(height + deltaY / 1.8f > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list on its first row while the header grows.
				setSelection(0);
				// Consumes the move so the list does not also scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
				// Past the threshold the header snaps to mRefreshHeight and stays open until
				// stopRefresh; otherwise it collapses.
				if (mHeaderView.getLayoutParams().height > mRefreshHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Downs, releases and moves that are not pulls still get normal ListView handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 用户滚动停在底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// After setAdapter the footer is counted as a row, so the last position is the footer
			// even while it is hidden.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only forwards; this list needs no work per scroll.
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
