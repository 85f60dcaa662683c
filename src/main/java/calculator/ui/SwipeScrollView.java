/*
 * Portrait scroll view that slides the results pager and insert pad off screen when the user drags
 * while swiping is enabled, and slides them back on request. Static flags record whether swiping
 * is allowed, whether results are hidden and whether a touch was released. ResultTouchListener
 * reads and sets these flags. hideResults and showResults do nothing in landscape, and other
 * listeners reuse the animation helpers.
 */
package calculator.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

public class SwipeScrollView extends ScrollView {
	/** Swipe state, shared with the touch listeners of the input slots */
	public static boolean swipeEnabled, resultsHidden, released;
	
	public Calculator calculator;
	
	public SwipeScrollView (Context context, Calculator calculator){
		super(context);
		this.calculator = calculator;
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        	    FrameLayout.LayoutParams.MATCH_PARENT,
        	    FrameLayout.LayoutParams.WRAP_CONTENT,
        	    Gravity.CENTER_HORIZONTAL);
    	setLayoutParams(params);
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		super.performClick();	//accessibility compatibility
		
		/* Accept input if landscape mode is in operation */
		if(calculator.isLandscape) return true;
		 
		// Only ACTION_MOVE returns false; when swiping is enabled it first hides the results and
		// requests a layout. Every other action returns true.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
             if(swipeEnabled) {
                 hideResults();
                 requestLayout();
                 return false;
             }
             else return false;
        }
		return true;
    }
	
	public static TranslateAnimation slideInAnimation(int startX, int duration) {
		TranslateAnimation animation = new TranslateAnimation(startX, 0, 0, 0);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}
	
	public static TranslateAnimation slideOutAnimation(int distance, int duration) {
		TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0);
		animation.setDuration(duration);
		return animation;
	}

	public void hideResults() {
		if(calculator.isLandscape) return;
		LinearLayout resultsPager = calculator.findViewById(R.id.pager_tvCalculatedValues);
		LinearLayout insertPad = calculator.findViewById(R.id.pClear_pInsertImpd);
		
		// A negative distance moves both views left by the full screen width over 750 ms.
		TranslateAnimation slide = slideOutAnimation(-Calculator.screenWidth, 750);
		// The resultsHidden check stops a repeated drag from replaying the animation. Only the
		// pager is set GONE; the insert pad keeps its visibility.
		if(!resultsHidden) {
			resultsPager.startAnimation(slide);
			insertPad.startAnimation(slide);
			resultsPager.setVisibility(View.GONE);
			resultsHidden = true;
		}
	}

	public void showResults() {
		if(calculator.isLandscape) return;
		LinearLayout resultsPager = calculator.findViewById(R.id.pager_tvCalculatedValues);
		LinearLayout insertPad = calculator.findViewById(R.id.pClear_pInsertImpd);
		
		// Both views start one screen width to the left and slide back to their laid-out position,
		// and fillAfter keeps them there.
		int startX = -Calculator.screenWidth;
		resultsPager.startAnimation(slideInAnimation(startX, 750));
		insertPad.startAnimation(slideInAnimation(startX, 750));
		resultsHidden = false;
		// The pager becomes VISIBLE only after the 750 ms slide has finished.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	calculator.findViewById(R.id.pager_tvCalculatedValues).setVisibility(View.VISIBLE);
		    }
		}, 750);
	}
	
	@Override
	public boolean performClick() {
		// Calls the super implementation, which generates an AccessibilityEvent
		// and calls the onClick() listener on the view, if any
		super.performClick();

		return true;
	}
}
