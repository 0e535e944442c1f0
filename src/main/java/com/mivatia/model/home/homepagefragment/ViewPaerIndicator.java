/*
 * Shows a row of tab titles above a ViewPager, draws a green line that follows the pager's scroll,
 * and colours the selected title green. Tabs come either from XML children, which onFinishInflate
 * adjusts, or from setTabItemTitles. Either way, each tab is as wide as the screen width divided
 * by mTabVisibleCount. setViewPager installs the pager listener: scrolling calls scroll, which
 * moves mTranslationX and the container's scroll offset and then redraws, and a selection calls
 * highLightTextView. Tab clicks switch mViewPager, so setViewPager must run before any tab is
 * tapped.
 */
package com.mivatia.model.home.homepagefragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class ViewPaerIndicator extends LinearLayout {

	/**
	 * Grey given to every title that is not highlighted; resetTextViewColor puts it back before a
	 * new title turns green.
	 */
	private static final int COLOR_TEXT_NORMAL = 0xFF888888;
	private Paint mPaint;
	private Path mPath;
	/**
	 * 三角形的宽度
	 */
	private int mTriangleWidth;
	/**
	 * 三角形的高度
	 */
	private int mTriangleHeight;
	private static final float RADIO_TRIANGLE_WIDTH = 1 / 6F;
	private final int DIMENSION_TRIANGLE_VIDTH_MAX = (int) (getScreenWidth() / 3 * RADIO_TRIANGLE_WIDTH);
	/**
	 * 初始时的偏移量
	 */
	private int mInitTranslationX;
	/**
	 * 手指滑动时的偏移量
	 */
	private int mTranslationX;
	/**
	 * 默认的tab数量
	 */
	private static final int COUNT_DEFAULT_TAB = 4;
	/**
	 * Number of tabs that share the screen width. It divides widths in scroll, geterateTextView
	 * and onFinishInflate, so it must be positive. Tab widths are fixed when the tabs are created,
	 * so setVisibleTabCount must be called before setTabItemTitles for the new count to apply to
	 * them.
	 */
	private int mTabVisibleCount;
	/**
	 * 每个tab对应的标题
	 */
	private List<String> mTitles;
	/**
	 * Pager that tab clicks switch; it is assigned only in setViewPager.
	 */
	private ViewPager mViewPager;

	/**
	 * Passes no attributes, so the visible count falls back to 4.
	 */
	public ViewPaerIndicator(Context context) {
		this(context, null);
	}

	public ViewPaerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPaerIndicator);
		// Uses 4 when the attribute is absent; a negative value is replaced by 4 just below.
		mTabVisibleCount = a.getInt(R.styleable.ViewPaerIndicator_tab_visible_count, COUNT_DEFAULT_TAB);
		if (mTabVisibleCount < 0) {
			mTabVisibleCount = COUNT_DEFAULT_TAB;
		}
		// Returns the TypedArray once its single value has been read.
		a.recycle();

		// 初始化画笔
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// The line uses the same colour that highLightTextView gives the selected title.
		mPaint.setColor(getResources().getColor(R.color.Green));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(5.0f);
		// Kept so that dispatchDraw can read the display width on every frame.
		wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// This is the full display width in pixels, not this view's width; the line is drawn half
		// that long.
		int width = wm.getDefaultDisplay().getWidth();

		canvas.save();
		// Moves the origin to the indicator's x offset at the view's bottom edge, so the line at y
		// = -2 sits just above the bottom. save and restore keep this translation away from the
		// children.
		canvas.translate(mInitTranslationX + mTranslationX, getHeight());
		canvas.drawLine(0, -2, width / 2, -2, mPaint);
		canvas.restore();
		// Children draw after the line, so title text paints over it where the two overlap.
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 
	 * @param position
	 *            当前第一个可见的位置
	 * @param positionOffset
	 *            偏移量
	 */
	public void scroll(int position, float positionOffset) {
		// Example: an indicator 1080 px wide with 4 visible tabs gives tabWidth 270; position 1
		// with offset 0.5 moves the line to 270 * 1.5 = 405.
		int tabWidth = getWidth() / mTabVisibleCount;
		mTranslationX = (int) (tabWidth * (position + positionOffset));
		/**
		 * container显示的tab数量 滑动中对应显示的tab
		 */
		if (position >= (mTabVisibleCount - 2) && positionOffset > 0 && getChildCount() > mTabVisibleCount) {
			// Reached only when there are more tabs than fit, a swipe is under way, and the page
			// is at or past the second-to-last visible slot. The container then scrolls so the
			// line stays in view. Example with 4 tabs of 270 px: position 2 at offset 0.5 scrolls
			// to (2 - 2) * 270 + 135 = 135.
			if (mTabVisibleCount != 1) {
				this.scrollTo(
						(position - (mTabVisibleCount - 2)) * tabWidth + (int) (tabWidth * positionOffset), 0);
			} else {
				// With one visible tab, mTabVisibleCount - 2 is -1, so this branch scrolls by
				// position alone. Example: position 3, offset 0.5, width 1080 gives 3 * 1080 + 540
				// = 3780.
				this.scrollTo(position * tabWidth + (int) (tabWidth * positionOffset), 0);
			}
		}
		// Triggers dispatchDraw to paint the line at the new mTranslationX.
		invalidate();
	}

	public void setTabItemTitles(List<String> titles) {
		// A null or empty list leaves the current tabs and their listeners untouched.
		if (titles != null && titles.size() > 0) {
			this.removeAllViews();
			this.mTitles = titles;
			for (String title : mTitles) {
				addView(geterateTextView(title));
			}
			// The new children have no click listeners yet, so they are wired once all of them are
			// added.
			setItemClickEvent();
		}
	}

	public void setVisibleTabCount(int count) {
		this.mTabVisibleCount = count;
	}

	private View geterateTextView(String title) {
		TextView tv = new TextView(getContext());

		android.widget.LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Overrides the MATCH_PARENT width with a share of the screen width, for example 1080 / 4
		// = 270 px.
		lp.width = getScreenWidth() / mTabVisibleCount;

		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(COLOR_TEXT_NORMAL);
		tv.setLayoutParams(lp);
		return tv;
	}

	public interface OnPagerOnchangeListener {
		public void onPageScrollStateChanged(int state);

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);
	}

	/**
	 * Optional; every forwarded callback checks it for null.
	 */
	public OnPagerOnchangeListener mListener;
	private WindowManager wm;

	public void setOnPageChangeListener(OnPagerOnchangeListener listener) {
		this.mListener = listener;
	}

	public void setViewPager(ViewPager viewPager, final int pos) {
		this.mViewPager = viewPager;

		// Replaces the pager's single change listener; outside code receives the same events
		// through mListener.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 滚动
				scroll(position, positionOffset);

				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

			}

			@Override
			public void onPageSelected(int position) {

				if (mListener != null) {
					mListener.onPageSelected(position);
				}
				LogUtils.e("log", "现在是----" + position);
				// Recolours the titles so that only the child at the selected index is green.
				highLightTextView(position);

			}

		});
		// Moves to the starting page, then highlights its title directly. This covers the case
		// where the pager reports no selection, for example when pos is already the current item.
		mViewPager.setCurrentItem(pos);
		// 设置当前的tab
		highLightTextView(pos);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Applies to tabs declared as XML children, so that they get the same fixed widths as
		// generated tabs.
		int cCount = getChildCount();

		// Nothing needs sizing or click wiring when no children were inflated.
		if (cCount == 0)
			return;
		for (int i = 0; i < cCount; i++) {
			View view = getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			// Zero weight stops LinearLayout from sharing out spare width, so the fixed width set
			// below holds and the row can grow past the screen.
			lp.weight = 0;
			lp.width = getScreenWidth() / mTabVisibleCount;
			view.setLayoutParams(lp);
		}

		setItemClickEvent();
	}

	/**
	 * 获得屏幕的宽度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		// Measures the default display, so the result is available before this view has been laid
		// out.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 重置textview的颜色
	 */
	private void resetTextViewColor() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(COLOR_TEXT_NORMAL);
			}

		}
	}

	/**
	 * 高亮textview
	 * 
	 * @param pos
	 */
	private void highLightTextView(int pos) {
		resetTextViewColor();
		// For an index with no child, getChildAt returns null, the instanceof test fails, and no
		// title is left highlighted.
		View view = getChildAt(pos);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getResources().getColor(R.color.Green));
		}
	}

	/**
	 * 设置tab的点击事件
	 */
	private void setItemClickEvent() {
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			// A final copy of the loop index, for the click listener to capture.
			final int j = i;
			View view = getChildAt(i);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The 500 ms pulse runs on the tapped tab while the page switch below starts
					// straight away; the pager listener then moves the line and highlights the
					// title.
					YoYo.with(Techniques.Pulse).duration(500).playOn(v);

					mViewPager.setCurrentItem(j);
				}
			});
		}
	}

}
