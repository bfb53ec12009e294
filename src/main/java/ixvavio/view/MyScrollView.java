/*
 * A ScrollView that passes every touch event to an optional GestureDetector before its normal
 * dispatch, so swipes are seen even over child views.
 */
package ixvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 表情页外层的ScrollView: 把触摸事件也交给Activity的手势识别, 在表情上左右滑动即可翻页
 */
public class MyScrollView extends ScrollView {

	/**
	 * Null until setGestureDetector is called; touches then just dispatch normally.
	 */
	private GestureDetector mGestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 子控件(表情GridView)处理的事件也先交给手势识别
		if (mGestureDetector != null) {
			// dispatchTouchEvent sees events before children or interception do. The detector's
			// result is ignored, so scrolling and child clicks still work.
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
