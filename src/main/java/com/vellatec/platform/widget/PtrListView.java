package com.vellatec.platform.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellatec.platform.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 一个带下拉刷新，上拉加载更多功能的ListView
 *
 */
public class PtrListView extends PtrClassicFrameLayout implements AbsListView.OnScrollListener {
	/**
	 * BOTH's value 3 is PULL_FROM_START (1) combined with PULL_FROM_END (2).
	 */
	public enum Mode {

		/** Disable both Pull-to-Refresh gestures & Manual Refresh */
		DISABLED(0x0),

		/** Only allow the user to Pull from the start of the Refreshable View to refresh. The start is either the Top or Left, depending on the scrolling direction. */
		PULL_FROM_START(0x1),

		/** Only allow the user to Pull from the end of the Refreshable View to refresh. The start is either the Bottom or Right, depending on the scrolling direction. */
		PULL_FROM_END(0x2),

		/** Allow the user to both Pull from the start, from the end to refresh. */
		BOTH(0x3),

		/** Disables Pull-to-Refresh gesture handling, but allows manual refresh */
		MANUAL_REFRESH_ONLY(0x4);

		/**
		 * Maps an int to a specific mode.
		 * 
		 * @param modeInt - int to map a Mode to
		 * @return Mode that modeInt maps to, or DEFAULT.
		 */
		static Mode mapIntToValue(final int modeInt) {
			// Unmatched ints fall back to PULL_FROM_START; for example, 7 maps to PULL_FROM_START.
			for (Mode value : Mode.values()) {
				if (modeInt == value.getIntValue()) {
					return value;
				}
			}

			// If not, return default
			return getDefault();
		}

		/**
		 * @return the default mode. Currently returns PULL_FROM_START.
		 */
		static Mode getDefault() {
			return PULL_FROM_START;
		}

		Mode(int modeInt) {
			mIntValue = modeInt;

		}

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		/**
		 * @return true if the header loading layout is shown
		 */
		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/**
		 * @return true if the footer loading layout is shown
		 */
		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		int getIntValue() {
			return mIntValue;

		}

		private int mIntValue;
	}
	public interface OnRefreshListener {
		//下拉刷新回调
		void onPullDownToRefresh();
		//上拉加载更多回调
		void onPullUpToRefresh();
	}

	/**
	 * Starts true so the first scroll to the bottom can request more.
	 */
	private boolean mHasMore;

	private ProgressBar mProgressBar;
	private ListView mListView;
	private OnRefreshListener onRefreshListener;
	private AbsListView.OnScrollListener onScrollListener;
	/**
	 * Starts as BOTH, which matches init: the footer is added and pull-down is enabled.
	 */
	private Mode mMode = Mode.BOTH;

	private TextView tvMoreMsg;
	private ProgressBar pbMoreLoading;
	private View footerView;

	/**
	 * Set when a load-more request is made and cleared only in comPleteRefresh. While set, no
	 * further load-more is requested.
	 */
	private boolean mIsRefreshMore;

	public PtrListView(Context context) {
		super(context);
		this.mHasMore = true;

		init();
	}
	public PtrListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mHasMore = true;

		init();
	}
	private void init() {
		mListView = new ListView(getContext());
		mProgressBar = new ProgressBar(getContext());
		// The list is the frame's content view; the pull-down check in the handler tests whether
		// it can scroll up.
		addView(mListView);

		//不显示footer的分隔线
		mListView.setFooterDividersEnabled(false);
		// An empty drawable hides the pressed-row highlight.
		mListView.setSelector(new ColorDrawable());
		mListView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.divider));
		mListView.setOnScrollListener(this);

		// The list is passed only for layout params; false avoids attaching it here, because
		// addFooterView adds it.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, mListView, false);
		// Stays hidden until the first comPleteRefresh makes it visible.
		footerView.setVisibility(View.GONE);
		// Not selectable, so tapping the footer fires no item click.
		mListView.addFooterView(footerView,null,false);

		pbMoreLoading = footerView.findViewById(R.id.footer_to_refresh_pb_loading);
		tvMoreMsg = footerView.findViewById(R.id.footer_to_refresh_tv_msg);

		// Pull-down only calls onPullDownToRefresh; pull-up is driven from onScrollStateChanged.
		setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if(onRefreshListener != null){
					onRefreshListener.onPullDownToRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}
	/**
	 * Change the Mode of this Pull-to-Refresh view.
	 * 
	 * @param mode - New Mode for this view.
	 */
	public void setMode(Mode mode) {

		// Each mode sets both the pull-down gesture and the footer, whatever the mode before.
		if (mMode == mode) {
			return;
		}
		// Disabling the frame turns off the pull-down gesture; removing the footer hides
		// load-more.
		if(mode == Mode.DISABLED){
			setEnabled(false);
			mListView.removeFooterView(footerView);
		}else if(mode == Mode.PULL_FROM_END){
			setEnabled(false);
			if(mListView.getFooterViewsCount() == 0){
				mListView.addFooterView(footerView,null,false);
			}
		}else if(mode == Mode.PULL_FROM_START){
			setEnabled(true);
			mListView.removeFooterView(footerView);
		}else if(mode == Mode.BOTH){
			setEnabled(true);
			if(mListView.getFooterViewsCount() == 0){
				mListView.addFooterView(footerView,null,false);
			}
		}
		mMode = mode;
	}
	/**
	 * Forwards to the outer listener first, because this view occupies the list's single
	 * scroll-listener slot.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if(onScrollListener != null){
			onScrollListener.onScrollStateChanged(view,scrollState);
		}

		// Load-more fires only when scrolling stops with the last row in view (the footer counts
		// as a row) and no refresh or load-more is running.
		if(scrollState == SCROLL_STATE_IDLE) {
			if(mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END){
				if(!isRefreshing() && !mIsRefreshMore && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// With nothing more to load, mIsRefreshMore stays false, so later scrolls keep
					// returning here.
					if(!mHasMore){
						return;
					}
					if(onRefreshListener != null){
						onRefreshListener.onPullUpToRefresh();
					}
					// Set even without a listener, so no further request happens until
					// comPleteRefresh.
					mIsRefreshMore = true;
				}
			}

		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(onScrollListener != null){
			onScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
		}
	}
	public boolean isHasMore() {
		return mHasMore;
	}
	public void setHasMore(boolean mHasMore) {
		this.mHasMore = mHasMore;
	}
	public void setOnRefreshListener(OnRefreshListener refreshListener){
		this.onRefreshListener = refreshListener;
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	/**
	 * Keeps a secondary listener; the list's own listener stays this view, so load-more keeps
	 * working.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}
	public void setAdapter(BaseAdapter adapter) {
		mListView.setAdapter(adapter);
	}
	/**
	 * Call after either kind of load finishes. It ends the header refresh, allows the next
	 * load-more, and sets the footer from mHasMore, so call setHasMore before this.
	 */
	public void comPleteRefresh() {
		super.refreshComplete();
		mIsRefreshMore = false;
		footerView.setVisibility(VISIBLE);
		if(!mHasMore){
			pbMoreLoading.setVisibility(GONE);
			tvMoreMsg.setText("已经全部加载完毕");
			footerView.setEnabled(true);
		}else{
			pbMoreLoading.setVisibility(VISIBLE);
			tvMoreMsg.setText("正在加载...");
			footerView.setEnabled(false);
		}
	}

	/**
	 * Gets the {@link ListView} that is encapsulated in this view. Know what you're doing when you call this method!
	 *
	 * @return ListView that is encapsulated
	 */
	public ListView getRefreshableView() {
		return mListView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
