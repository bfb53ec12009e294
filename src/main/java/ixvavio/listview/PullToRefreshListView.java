/*
 * Adds pull-to-refresh to a ListView through a header with four states. Touch events move the
 * header from tap-to-refresh through pull and release to refreshing, and the listener's onRefresh
 * starts the reload. While the finger drags, the header grows by top padding, and its text, arrow
 * and progress follow the state. The caller must call onRefreshComplete when loading ends, because
 * nothing else takes the header out of the refreshing state.
 */
package ixvavio.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ixvavio.Activity.R;

/**
 * 下拉刷新列表. 第0项为下拉刷新头部: 列表在顶部时下拉超过头部高度再松开, 或点击头部,
 * 即进入刷新状态并调用OnRefreshListener.onRefresh(); 数据加载完后调用onRefreshComplete()恢复头部.
 */
public class PullToRefreshListView extends ListView {

	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener mOnRefreshListener;
	private View mRefreshView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private int mRefreshState;
	// 下拉的起点和头部本身的高度
	private float mLastMotionY;
	private int mHeaderHeight;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this, false);
		mRefreshViewText = (TextView) mRefreshView
				.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewImage = (ImageView) mRefreshView
				.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) mRefreshView
				.findViewById(R.id.pull_to_refresh_progress);
		mRefreshView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击头部也刷新
				if (mRefreshState != REFRESHING) {
					refresh();
				}
			}
		});
		addHeaderView(mRefreshView);
		// The header starts in the tap state, so the first ACTION_DOWN records the header's
		// height.
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * 数据刷新完成后调用, 头部恢复为"点击刷新"
	 */
	public void onRefreshComplete() {
		resetHeader();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			if (mRefreshState == TAP_TO_REFRESH) {
				// The height is only measured in the tap state, when the padding is 0, so the
				// threshold stays the unpadded header height for the whole drag.
				mHeaderHeight = mRefreshView.getHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshState == REFRESHING) {
				break;
			}
			// getTop() >= 0 means the header is fully in view, that is, the list is scrolled to
			// its very top.
			if (getFirstVisiblePosition() == 0 && mRefreshView.getTop() >= 0) {
				// 列表已到顶部: 头部随手指下移, 阻力减半
				int pull = (int) (y - mLastMotionY) / 2;
				// In the tap state an upward move is ignored. Once a pull has begun, moving back
				// up clamps the padding to 0 and returns the state to pull-to-refresh.
				if (pull > 0 || mRefreshState != TAP_TO_REFRESH) {
					mRefreshView.setPadding(0, Math.max(pull, 0), 0, 0);
					setState(pull > mHeaderHeight ? RELEASE_TO_REFRESH
							: PULL_TO_REFRESH);
				}
			} else {
				// 还没到顶部, 从到顶的位置开始算下拉距离
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold starts a refresh, and a shorter pull snaps back. The
			// tap and refreshing states are left unchanged.
			if (mRefreshState == RELEASE_TO_REFRESH) {
				refresh();
			} else if (mRefreshState == PULL_TO_REFRESH) {
				resetHeader();
			}
			break;
		}
		// Every event is passed on, so the list still scrolls and the header click still fires.
		return super.dispatchTouchEvent(ev);
	}

	private void refresh() {
		// The padding returns to 0 so the refreshing header shows at its normal height.
		mRefreshView.setPadding(0, 0, 0, 0);
		setState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	private void resetHeader() {
		mRefreshView.setPadding(0, 0, 0, 0);
		setState(TAP_TO_REFRESH);
	}

	private void setState(int state) {
		mRefreshState = state;
		switch (state) {
		case TAP_TO_REFRESH:
			mRefreshViewText.setText(R.string.pull_to_refresh_tap_label);
			break;
		case PULL_TO_REFRESH:
			mRefreshViewText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			mRefreshViewText.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			mRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
		// 下拉时显示箭头, 可以松开时箭头朝上; 刷新时显示进度
		mRefreshViewImage.setVisibility(state == PULL_TO_REFRESH
				|| state == RELEASE_TO_REFRESH ? View.VISIBLE : View.GONE);
		// The same arrow image is turned 180 degrees to show that letting go now will refresh.
		mRefreshViewImage.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		mRefreshViewProgress.setVisibility(state == REFRESHING ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 下拉或点击头部时回调, 在这里重新加载数据
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
