/*
 * A ViewPager whose height follows the page at the current index: onMeasure measures that
 * registered page with unbounded height and forces the pager to exactly that height. Pages must be
 * registered with addPageView, and updateHeight should be called on a page change so the layout
 * params follow. Touch paging is off and setCurrentItem jumps without animation.
 */
package com.welrilio.outersdk.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 它动态传入的高度是根据ViewPager当前显示的
 * 界面的高度而得出的。于是这样就可以大大减
 * 小空白部分了。
 *
 */
public class AutoHeightViewPager extends ViewPager{
	/**
	 * 高度
	 */
	private int pageHeight;
	/**
	 * 当前的界面
	 */
	private int currentPage;
	/**
	 * key索引，value当前View
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> pageViews = new LinkedHashMap<>();


	/**
	 * Applies the height from the last measure pass; setLayoutParams requests a new layout, and
	 * the next onMeasure re-measures the new page.
	 */
	public void updateHeight(int page) {
		currentPage = page;
		// The size check treats keys as positions 0 to n-1; for example, with pages 0 and 1
		// registered, updateHeight(2) changes nothing.
		if (pageViews.size() > page) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			if (null == layoutParams) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
			} else {
				layoutParams.height = pageHeight;
			}
			setLayoutParams(layoutParams);
		}
	}

	public AutoHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加页面到的hashMap中去
	 *
	 * @param pageView 页面
	 * @param position 索引
	 */
	public void addPageView(View pageView, int position) {
		// A repeated position replaces the earlier view.
		pageViews.put(position, pageView);
	}

	public AutoHeightViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pageViews.size() > currentPage) {
			View child = pageViews.get(currentPage);
			//测量child的高度然后再次传入
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pageHeight = child.getMeasuredHeight();
		}
		if (pageViews.size() != 0) {
			// Once any page is registered, the pager is measured to exactly the last known page
			// height, even when the current index has no page.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
		}
		super
				.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setCurrentItem(int item) {
		// The one-argument call always switches without smooth scrolling.
		super
				.setCurrentItem(item, false);
	}

	/**
	 * 直接返回false，禁止滑动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes no touches, so touch events go back to the parent views.
		return false;
	}
}
