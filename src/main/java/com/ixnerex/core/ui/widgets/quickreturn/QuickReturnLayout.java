package com.ixnerex.core.ui.widgets.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds a list and, over its top, a header that scrolls away while the list scrolls down and comes
 * back as soon as it scrolls up (quick return). The list is its AbsListView child; the header, its
 * other child (if any). The list's top padding leaves room for the header. The list's scroll events
 * are passed on to {@link #setOnScrollListener}'s listener.
 */
public class QuickReturnLayout extends FrameLayout {

	public interface OnHeaderChangeListener {

		/**
		 * @param quickReturnHeaderBottom where the header's bottom edge is now, in this layout
		 */
		void onHeaderPositionChange(QuickReturnLayout quickReturnLayout, int quickReturnHeaderBottom);

		void onHeaderHeightChange(QuickReturnLayout quickReturnLayout, int headerHeight);
	}

	private AbsListView listView;
	private View headerView;
	private AbsListView.OnScrollListener onScrollListener;
	private OnHeaderChangeListener onHeaderChangeListener;
	private boolean quickReturnEnabled = true;
	private int headerHeight;
	private int headerOffset;
	private int lastFirstVisibleItem = -1;
	private int lastFirstItemTop;

	public QuickReturnLayout(Context context) {
		super(context);
	}

	public QuickReturnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView && listView == null) {
				listView = (AbsListView) child;
			} else if (headerView == null) {
				headerView = child;
			}
		}
		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (onScrollListener != null) {
						onScrollListener.onScrollStateChanged(view, scrollState);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					onListScroll(view, firstVisibleItem);
					if (onScrollListener != null) {
						onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}
			});
		}
		if (headerView != null) {
			headerView.bringToFront();
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setOnHeaderChangeListener(OnHeaderChangeListener onHeaderChangeListener) {
		this.onHeaderChangeListener = onHeaderChangeListener;
	}

	/**
	 * @param enabled whether the header scrolls away; when not, it stays in place
	 */
	public void setQuickReturnEnable(boolean enabled) {
		this.quickReturnEnabled = enabled;
		if (!enabled) {
			moveHeaderTo(0);
		}
	}

	/**
	 * Scrolls the list back to its first item (after its own header views) and shows the header.
	 */
	public void setSelectionAfterHeaderView() {
		if (listView instanceof ListView) {
			((ListView) listView).setSelectionAfterHeaderView();
		} else if (listView != null) {
			listView.setSelection(0);
		}
		moveHeaderTo(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = headerView != null && headerView.getVisibility() != GONE ? headerView.getHeight() : 0;
		if (height != headerHeight) {
			headerHeight = height;
			if (listView != null) {
				listView.setClipToPadding(false);
				listView.setPadding(listView.getPaddingLeft(), headerHeight, listView.getPaddingRight(), listView.getPaddingBottom());
				if (listView.getFirstVisiblePosition() == 0) {
					// The rows were laid out under the old padding: the first one goes below the header.
					listView.setSelection(0);
				}
			}
			if (onHeaderChangeListener != null) {
				onHeaderChangeListener.onHeaderHeightChange(this, headerHeight);
			}
			moveHeaderTo(Math.max(headerOffset, -headerHeight));
		}
	}

	private void onListScroll(AbsListView view, int firstVisibleItem) {
		View firstChild = view.getChildAt(0);
		if (firstChild == null) {
			return;
		}
		int top = firstChild.getTop();
		if (lastFirstVisibleItem >= 0 && quickReturnEnabled && headerView != null) {
			int delta;
			if (firstVisibleItem == lastFirstVisibleItem) {
				delta = lastFirstItemTop - top;
			} else {
				// Another row came to the top: it moved about one row height.
				delta = (firstVisibleItem - lastFirstVisibleItem) * firstChild.getHeight();
			}
			int offset = Math.min(0, Math.max(-headerHeight, headerOffset - delta));
			if (firstVisibleItem == 0 && top >= 0) {
				offset = 0;
			}
			moveHeaderTo(offset);
		}
		lastFirstVisibleItem = firstVisibleItem;
		lastFirstItemTop = top;
	}

	private void moveHeaderTo(int offset) {
		if (headerView == null) {
			return;
		}
		headerOffset = offset;
		headerView.setTranslationY(offset);
		if (onHeaderChangeListener != null) {
			onHeaderChangeListener.onHeaderPositionChange(this, headerHeight + offset);
		}
	}
}
