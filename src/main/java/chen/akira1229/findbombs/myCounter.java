/*
 * A row of ImageViews shows a number as zero-padded decimal digits. The constructor only sizes the
 * array, so initCount must run once, creating each view and placing it on the layout, before
 * setCounter may set the digit images.
 */
package chen.akira1229.findbombs;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * The bomb counter: a row of digit images that shows a number padded with zeros.
 */
public class myCounter {

	public boolean alignLeft = true;
	public int ivWidth = 40;
	public int ivHeight = 40;
	public int ivY = 0;
	public int screenWidth = 480;

	public Context mContext;
	public ImageView[] mIVDigits;

	public int[] mDigitsImg = 
	{
	R.drawable.d0,
	R.drawable.d1,
	R.drawable.d2,
	R.drawable.d3,
	R.drawable.d4,
	R.drawable.d5,
	R.drawable.d6,
	R.drawable.d7,
	R.drawable.d8,
	R.drawable.d9,
	};

	public myCounter(Context context, int digits){
		mContext = context;
		mIVDigits = new ImageView[digits];
	}

	/**
	 * Adds the digit images in a row at ivY, starting at the left edge, or ending at
	 * screenWidth when alignLeft is false.
	 */
	public void initCount(AbsoluteLayout layout){
		int startX = 0;
		if(!alignLeft){
			// Right-aligns the row so that its last image ends at screenWidth; with four digits of
			// width 40 and screenWidth 480, startX is 480 - 160 = 320.
			startX = screenWidth - mIVDigits.length*ivWidth;
		}
		for(int i=0; i<mIVDigits.length; i++){
			mIVDigits[i] = new ImageView(mContext);
			layout.addView(mIVDigits[i], new AbsoluteLayout.LayoutParams
			(ivWidth, ivHeight, startX+i*ivWidth, ivY));
		}
	}

	/**
	 * Shows n with one digit to each image, the last image holding the ones.
	 */
	public void setCounter(int n){
		// Fills from the last image leftward, one decimal digit per step, so with four images 17
		// shows as 0,0,1,7 and any digits past the leftmost image are dropped.
		for(int i=mIVDigits.length-1; i>=0; i--){
			mIVDigits[i].setBackgroundResource(mDigitsImg[n%10]);
			n = n/10;
		}
	}
}
