/*
 * Draws a vertical ruler: a ScrollView holds one 45-pixel row per value, labelled from totalCount
 * at the top down to 1, with a red 2-pixel line across the middle. After the first layout, the
 * scroll moves so the row for defaultValue sits under the line. When the finger lifts, the touch
 * listener finds the row under the line and clamps it to rows that can be centred. It then scrolls
 * to centre that row and reports its label to the SliderChangedListener. reset and resetDefault
 * remove every child and build the ruler again.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrilio.youjiankang.R;

public class VerticalSliderRuler extends RelativeLayout {
	
	private ScrollView mScrollView;
	private LinearLayout container;
	private SliderChangedListener mSliderChangedListener;
	private Context mContext;
	
	private float unitSize;

	private Drawable background;

	private int textSize;

	private int betweenCount;

	private int totalCount;

	private int defaultValue;

	private RelativeLayout root;

	public VerticalSliderRuler(Context context)
	{
		super(context);
		// defaultValue keeps its field default of 0 on this path, so the first scroll aims at row
		// index totalCount.
		init(context, 30, null, 0, 30, 2);
	};

	public VerticalSliderRuler(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSliderRuler);
		totalCount = a.getInt(R.styleable.VerticalSliderRuler_vsr_totalCount, 30);
		background = a.getDrawable(R.styleable.VerticalSliderRuler_vsr_background);
		unitSize = a.getDimension(R.styleable.VerticalSliderRuler_vsr_unitSize, 0);
		textSize = a.getInt(R.styleable.VerticalSliderRuler_vsr_textSize, 24);
		betweenCount = a.getInt(R.styleable.VerticalSliderRuler_vsr_betweenCount, 2);
		defaultValue = a.getInt(R.styleable.VerticalSliderRuler_vsr_defaultValue, 175);
		init(context, totalCount, background, unitSize, textSize, betweenCount);
		a.recycle();
	}

	private void init(Context context, int totalCount, Drawable background, float unitSize, int textSize, int betweenCount)
	{
		mContext = context;
		this.totalCount = totalCount;
		this.betweenCount = betweenCount;
		mScrollView = new ScrollView(context);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setHorizontalScrollBarEnabled(false);
		LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(rootParam);
		addView(mScrollView);
		container = new LinearLayout(context);
		FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParam);
		mScrollView.addView(container);
		// Rows run from totalCount down to 1, so the row at index r from the top shows totalCount
		// minus r; the scroll and touch code rely on this mapping.
		for (int i = totalCount; i > 0; i--)
		{
			RelativeLayout relativeLayout = new RelativeLayout(context);
			View imageView = new View(context);
			imageView.setBackgroundColor(0xff000000);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 45);
			LayoutParams imgParams = new LayoutParams(50, 1);
			imgParams.addRule(CENTER_VERTICAL);
			relativeLayout.setLayoutParams(params);
			// betweenCount must be at least 2, because betweenCount / 2 is used as a modulus. With
			// betweenCount 4, rows divisible by 2 get a 70-pixel tick, and rows divisible by 4 get
			// a labelled 90 by 2 tick.
			if (i % (betweenCount / 2) == 0)
			{
				imgParams.width = 70;
				if (i % betweenCount == 0)
				{
					imgParams.width = 90;
				
					imgParams.height = 2;
					TextView textView = new TextView(context);
					LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					textParams.addRule(CENTER_VERTICAL);
					textParams.addRule(ALIGN_PARENT_RIGHT);
					textView.setLayoutParams(textParams);
					textView.setTextSize(13);
					textView.setGravity(Gravity.CENTER);
					textView.setText(i + "");
					relativeLayout.addView(textView);
					
				}
			}
			imageView.setLayoutParams(imgParams);
			relativeLayout.addView(imageView);
			container.addView(relativeLayout);
		}
		View maskPic = new View(context);
		maskPic.setBackgroundColor(0xFFFF0000);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		params.addRule(CENTER_VERTICAL);
		params.addRule(CENTER_IN_PARENT);
		params.addRule(ALIGN_PARENT_LEFT);
		maskPic.setLayoutParams(params);
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		// Deferred until after layout, because the ScrollView and container heights are 0 before
		// then.
		mScrollView.post(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run()
			{
				float totalLength = mScrollView.getChildAt(0).getHeight();
				// The row height is measured from the laid-out container, e.g. 30 rows filling
				// 1350 pixels give 45.
				final float unitHeight = totalLength / totalCount;
				final float halfHeight = mScrollView.getHeight() / 2f;
						
				// A row's centre lies at (index + 0.5) * unitHeight, and subtracting half the
				// viewport puts it under the line. E.g. totalCount 30, defaultValue 20, row height
				// 45 and viewport 450 give 10 * 45 - 225 + 22.5 = 247.5, truncated to 247.
				mScrollView.smoothScrollTo(
						mScrollView.getScrollX(), 
						(int) ((totalCount - defaultValue) * unitHeight - halfHeight + .5 * unitHeight));
				
				if(null != mSliderChangedListener){
					mSliderChangedListener.OnChanged(defaultValue);
				}
			}
		});

		// Added after the ScrollView so the line is drawn on top of the scrolling rows.
		addView(maskPic);
	}

	public void setSliderChangedListener(SliderChangedListener switchChangedListener)
	{
		mSliderChangedListener = switchChangedListener;
	}

	public int dp2px(int dp)
	{
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
		// gives 27.5 + 0.5, so 28.
		return (int) (dp * scale + 0.5f);
	}

	public int px2dp(int px)
	{
		float scale = getResources().getDisplayMetrics().density; 
		return (int) (px / scale + 0.5f);
	}

	
	public void reset(Drawable big, Drawable small, float unitSize, int textSize, int between, int total, int defaultValue){
		removeAllViews();
		this.defaultValue = defaultValue;
		// defaultValue is set before init so the scroll posted from init uses the new value.
		init(mContext, total, null, unitSize, textSize, between);
		mScrollView.forceLayout();
		
	}
	
	public void resetDefault(int defaultValue){
		removeAllViews();
		this.defaultValue = defaultValue;
		init(mContext, totalCount, null, unitSize, textSize, betweenCount);
		mScrollView.forceLayout();
		
	}

	private class TouchListenerImpl implements View.OnTouchListener
	{
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only ACTION_UP is handled, and every event returns false, so the ScrollView still
			// scrolls and flings itself.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
					final float totalLength = mScrollView.getChildAt(0).getHeight();
					final float unitHeight = totalLength / totalCount;
					final float halfHeight = mScrollView.getHeight() / 2f;
					
					Log.e("tag", "mScrollView.getScrollX() = " + mScrollView.getScrollX());
					
					// The number of whole rows that fit above the centre line; rows with a smaller
					// index can never reach the line, e.g. viewport 450 and row height 45 give 5.
					final int upEmpty = (int) (halfHeight / unitHeight);
					// The matching bottom bound: with 30 rows and upEmpty 5, rows 25 to 29 cannot
					// be scrolled under the line, so the last one that can is 24.
					final int downEmpty = totalCount - upEmpty - 1;
					// Fractional row index under the centre line, e.g. scrollY 300, half height
					// 225, length 1350 and 30 rows give 525 / 1350 * 30 = 11.67, so row 11, value
					// 19.
					final float value = (mScrollView.getScrollY() + halfHeight) / totalLength* totalCount;
					
					// In either branch the row under the centre line is the truncated value.
					if (value - (int)value > 0.5)
					{
						final int val = (int)  value;
						if (val >= upEmpty  &&  val <= downEmpty)
						{
							// Posted so that the snap runs after the ScrollView has handled this
							// ACTION_UP itself.
							v.post(new Runnable() 
							{	
								@Override
								public void run() 
								{
									mScrollView.smoothScrollTo(
											mScrollView.getScrollX(), 
											(int) (val * unitHeight- halfHeight + .5 * unitHeight));
									if(null != mSliderChangedListener){
										// Reported values therefore range from totalCount -
										// downEmpty to totalCount - upEmpty, 6 to 25 in the
										// example above.
										mSliderChangedListener.OnChanged(totalCount- val);
									}
								}
							});
						}
						else
						{
							// Snap to the nearest end of the scale
							final int edge = val > downEmpty ? downEmpty
									: upEmpty;
							v.post(new Runnable() 
							{
								@Override
								public void run() 
								{
									// E.g. with bounds 5 and 24, a release over row 27 centres row
									// 24 and reports 6.
									mScrollView.smoothScrollTo(
											mScrollView.getScrollX(), 
											(int) (edge * unitHeight - halfHeight+ .5 * unitHeight));
									if(null != mSliderChangedListener){
										mSliderChangedListener.OnChanged(totalCount- edge);
									}
								}
							});
						}
					}
					
					else
					{
						final int val = (int) value;
						if (val >= upEmpty  && val <= downEmpty)
						{
							v.post(new Runnable() 
							{	
								@Override
								public void run() 
								{
									mScrollView.smoothScrollTo(
											mScrollView.getScrollX(), 
											(int) (val * unitHeight- halfHeight + .5 * unitHeight));
									if(null != mSliderChangedListener){
										mSliderChangedListener.OnChanged(totalCount- val);
									}
								}
							});
						}
						else
						{
							// Snap to the nearest end of the scale
							final int edge = val > downEmpty ? downEmpty
									: upEmpty;
							v.post(new Runnable() 
							{
								@Override
								public void run() 
								{
									mScrollView.smoothScrollTo(
											mScrollView.getScrollX(), 
											(int) (edge * unitHeight - halfHeight+ .5 * unitHeight));
									if(null != mSliderChangedListener){
										mSliderChangedListener.OnChanged(totalCount- edge);
									}
								}
							});
						}
					}
					break;
			}
			return false;
		}
	}

	public interface SliderChangedListener
	{
		void OnChanged(float value);
	}
}
