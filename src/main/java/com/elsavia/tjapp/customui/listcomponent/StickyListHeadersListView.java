package com.elsavia.tjapp.customui.listcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The app's list with pull-to-refresh (XListViewHeader on top) and load-more at the end. A pull
 * down from the top past the threshold starts a refresh; lifting the finger at the last item
 * loads more while load-more is enabled and more data can come. The sticky-header flags are kept
 * for the adapters that draw section headers.
 */
public class StickyListHeadersListView extends ListView {

	/** Told when the user asks for a refresh or for the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Told when a pull-to-refresh starts. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float	PULL_THRESHOLD_DP	= 60f;
	private static final long	SUCCESS_HINT_MILLIS	= 500L;

	private XListViewHeader		headerView;
	private IXListViewListener	xListViewListener;
	private OnRefreshListener	mRefreshListener;
	private boolean				canRefresh			= true;
	private boolean				pullLoadEnable		= false;
	private boolean				canLoadMore			= true;
	private boolean				refreshing;
	private boolean				loading;
	private boolean				drawingListUnderStickyHeader;
	private boolean				areHeadersSticky	= true;
	private float				downY				= -1f;

	public StickyListHeadersListView(Context context) {
		super(context);
		initView(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		headerView = new XListViewHeader(context);
		headerView.hide();
		addHeaderView(headerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		xListViewListener = listener;
	}

	public void setmRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
		if (!canRefresh && !refreshing) {
			headerView.hide();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/** Whether another page can still be loaded. */
	public void setCanLoadeMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** Back to the first-page state: nothing loading, more data may come. */
	public void resetLoadState() {
		loading = false;
		canLoadMore = true;
	}

	/** With the footer hidden there is no load-more at the end of the list. */
	public void hideFooter() {
		pullLoadEnable = false;
	}

	/** Marks loading as done; when finished, no further page is asked for. */
	public void setLoadFinished(boolean finished) {
		loading = false;
		canLoadMore = !finished;
	}

	/** Ends a refresh; a successful one shows the success hint briefly before the header hides. */
	public void stopRefresh(boolean success) {
		if (!refreshing) {
			return;
		}
		refreshing = false;
		if (success) {
			headerView.setState(3);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!refreshing) {
						headerView.setState(0);
						headerView.hide();
					}
				}
			}, SUCCESS_HINT_MILLIS);
		} else {
			headerView.setState(0);
			headerView.hide();
		}
	}

	public void stopLoadMore() {
		loading = false;
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	public boolean isDrawingListUnderStickyHeader() {
		return drawingListUnderStickyHeader;
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		this.areHeadersSticky = areHeadersSticky;
		invalidate();
	}

	public boolean areHeadersSticky() {
		return areHeadersSticky;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0) {
					downY = ev.getRawY();
				}
				if (canRefresh && !refreshing && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > 0) {
					headerView.show();
					headerView.setState(ev.getRawY() - downY > pullThreshold() ? 1 : 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				float pulled = downY < 0 ? 0f : ev.getRawY() - downY;
				downY = -1f;
				if (canRefresh && !refreshing && getFirstVisiblePosition() == 0 && pulled > pullThreshold()) {
					startRefresh();
				} else if (!refreshing) {
					headerView.setState(0);
					headerView.hide();
				}
				if (pullLoadEnable && canLoadMore && !loading && !refreshing && getCount() > 0
						&& getLastVisiblePosition() == getCount() - 1 && pulled < 0) {
					loading = true;
					if (xListViewListener != null) {
						xListViewListener.onLoadMore();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1f;
				if (!refreshing) {
					headerView.setState(0);
					headerView.hide();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		headerView.show();
		headerView.setState(2);
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
		if (xListViewListener != null) {
			xListViewListener.onRefresh();
		}
	}

	private float pullThreshold() {
		return PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
	}
}
