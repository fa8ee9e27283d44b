package com.android.alading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical layout around a list. Pulling down while the list is at its top and letting go
 * beyond a threshold calls {@link OnRefreshListener#onHeaderRefresh()}.
 */
public class RefreshableView extends LinearLayout {
	static final int PULL = 1;
	static final int RELEASE = 2;
	public static final int DONE = 3;
	static final int REFRESHING = 4;

	/** Pull distance, in pixels, beyond which letting go refreshes. */
	private static final int RELEASE_DISTANCE = 60;

	private OnRefreshListener listener;
	/** Identifies the list being refreshed; kept for the caller's use. */
	private int refreshId;
	private int state = DONE;
	private final int touchSlop;
	private float downY;
	private boolean pulling = false;
	private int basePaddingTop;

	public RefreshableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener, int id) {
		this.listener = listener;
		this.refreshId = id;
	}

	/**
	 * Returns to idle after a refresh.
	 */
	public void onRefreshComplete() {
		endPull();
		state = DONE;
	}

	public int getCurrentState() {
		return state;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down event goes on to the list; only its position is noted.
			downY = ev.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && startPull(ev.getY())) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			// Taken, so that the rest of the gesture comes here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				startPull(ev.getY());
			} else {
				track(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				track(ev.getY());
				endPull();
				if (state == RELEASE) {
					state = REFRESHING;
					if (listener != null) {
						listener.onHeaderRefresh();
					}
				} else {
					state = DONE;
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				endPull();
				state = DONE;
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * Starts a pull when the move goes down past the touch slop while the list is at its top
	 * and no refresh is running.
	 */
	private boolean startPull(float y) {
		if (state == REFRESHING || y - downY <= touchSlop || !isListAtTop()) {
			return false;
		}
		pulling = true;
		basePaddingTop = getPaddingTop();
		track(y);
		return true;
	}

	private void track(float y) {
		int distance = Math.max(0, (int) (y - downY));
		state = distance > RELEASE_DISTANCE ? RELEASE : PULL;
		setPadding(getPaddingLeft(), basePaddingTop + Math.min(distance, RELEASE_DISTANCE) / 2,
				getPaddingRight(), getPaddingBottom());
	}

	private void endPull() {
		if (pulling) {
			setPadding(getPaddingLeft(), basePaddingTop, getPaddingRight(), getPaddingBottom());
			pulling = false;
		}
	}

	private boolean isListAtTop() {
		AbsListView list = findList();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	private AbsListView findList() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return (AbsListView) getChildAt(i);
			}
		}
		return null;
	}
}
