/*
 * Shows help pages in a ViewFlipper that the user turns by flinging. The activity forwards every
 * touch event to a GestureDetector. Its fling callback picks slide-in and slide-out animations by
 * direction and then flips one page. Tapping the finish view closes the screen.
 */
package ixvavio.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/**
 * 动画帮助: 左右滑动翻看帮助页, 点击完成返回
 */
public class AnimationForHelp extends Activity implements OnClickListener {
	private ViewFlipper viewflipper;
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.animationforhelp);
		viewflipper = (ViewFlipper) findViewById(R.id.viewflipper01);
		findViewById(R.id.finishanim).setOnClickListener(this);
		// Only onFling is overridden. The detector sees events only because onTouchEvent below
		// hands them over.
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// Only the sign of the horizontal velocity matters: a purely vertical fling has
			// velocityX 0 and counts as rightward, so it shows the previous page. The animations
			// are set before each flip so that the slide direction follows the gesture.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 向左滑看下一页, 向右滑看上一页
				if (velocityX < 0) {
					viewflipper.setInAnimation(AnimationUtils.loadAnimation(AnimationForHelp.this, R.anim.push_left_in));
					viewflipper.setOutAnimation(AnimationUtils.loadAnimation(AnimationForHelp.this, R.anim.push_left_out));
					viewflipper.showNext();
				} else {
					viewflipper.setInAnimation(AnimationUtils.loadAnimation(AnimationForHelp.this, R.anim.push_right_in));
					viewflipper.setOutAnimation(AnimationUtils.loadAnimation(AnimationForHelp.this, R.anim.push_right_out));
					viewflipper.showPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's verdict becomes the touch result, so events the detector does not consume
		// are reported as unhandled.
		return detector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
