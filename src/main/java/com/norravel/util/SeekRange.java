/*
 * A SeekBar with a fixed progress scale of 0 to 1000 that snaps to the discrete steps of a
 * RangeSlide (min, max, step) and reports the chosen value as a formatted string. setSection must
 * run before the first draw, because onPreDraw reads rss. onPreDraw places the thumb once from the
 * selected value. onProgressChanged maps progress to a step index while the thumb moves.
 * onStopTrackingTouch snaps the progress to a whole step and notifies the listener. The latest
 * value string is stored in index.
 */
package com.norravel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.norravel.ants_second.R;
import com.norravel.entity.RangeSlide;

public class SeekRange extends SeekBar implements SeekBar.OnSeekBarChangeListener,ViewTreeObserver.OnPreDrawListener
{
	private RangeSlide rss;
	/**
	 * Number of steps in the range; it stays 1000 until setSection replaces it.
	 */
	private int select=1000;
	private String index;
	private int seekBarWidth;
	private int dSize;
	private int dProgress;
	private int move=0;
	private String show_ms="";
	private OnSelectedChange1 onSelectedChange1;
	private int max=1000;
	@SuppressWarnings("deprecation")
	public SeekRange(Context con, AttributeSet atr)
	{
		super(con, atr);
		this.setOnSeekBarChangeListener(this);
		this.getViewTreeObserver().addOnPreDrawListener(this);
		this.setMax(max);
	}
	
	public void setindex(String index){
		this.index=index;
	}
	
	public String getindex(){
		return index;
	}
	
	public void setSection(RangeSlide rs){
		this.rss=rs;
		// For example, min 0, max 100 and step 10 give 10 steps; the cast drops any fraction.
		select=(int)((rs.getMaxValue()-rs.getMinValue())/rs.getStep());
		System.out.println("setSection```select"+select);
		invalidate();
	}
	
	@Override
	public boolean onPreDraw() 
	{
		if(seekBarWidth==0)
		{
			this.seekBarWidth=this.getWidth();
			this.dSize=seekBarWidth/select;
			// Progress units per step, e.g. 1000/10 = 100; integer division gives 0 when there are
			// more than 1000 steps.
			dProgress=max/select;
			this.setThumb(getResources().getDrawable(R.drawable.dianji_y));
			if(rss.getSelected()!=0){
				if (rss.getSelected() < rss.getMinValue()) {
					this.setProgress(1);
				} else {
					// For example, selected 35, min 0 and step 10 give position 3 and progress
					// 300.
					int position = (int) ((rss.getSelected() - rss.getMinValue()) / rss
							.getStep());
					Log.e("Value", rss.getSelected() + "-------"+ rss.getMaxValue());
					if (rss.getSelected() >= rss.getMaxValue()) {
						Log.e("Value2", rss.getSelected() + "-------"+ rss.getMaxValue());
						this.setProgress(this.getMax());
					} else {
						Log.e("Value1", rss.getSelected() + "-------"+ rss.getMaxValue());
						if (position == 0) {
							this.setProgress(1);
						} else {
							this.setProgress(position * dProgress);
						}
					}
				}
			}else if(rss.getSelected() == 0){
				this.setProgress(1);
			}
		}
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		dProgress=max/select;
		// Rounds to the nearest step at the ends: with dProgress 100 and 10 steps, progress 40
		// gives 0, 960 gives the last index 9, and 560 gives 5.
		if(progress<=dProgress / 2)
			move=0;
		else if(progress>=select * dProgress - dProgress / 2)
			move=select-1;
		else
			move=progress / dProgress;
		float value = 0;
		// When dProgress is 1 (including the default of 1000 steps), show_ms is not recomputed and
		// the listener gets the previous string.
		if (dProgress != 1)
		{
			// Full progress reports the maximum itself, because move stops at select-1 and would
			// otherwise give min plus nine steps, e.g. 90 instead of 100.
			if(progress == 1000)
			{
				value = rss.getMaxValue();
				Log.e("other1",progress+"");
				this.setindex(StringUtil.getFloat(value));
				show_ms=StringUtil.getFloat(value);
			}
			else
			{
				value = rss.getMinValue() + rss.getStep() * move;
				Log.e("other",progress+"");
				this.setindex(StringUtil.getFloat(value));
				show_ms=StringUtil.getFloat(value);
			}
		}
		if (onSelectedChange1 != null) 
		{
			onSelectedChange1.onChange(seekBar, show_ms);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.e("print","onStart");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		int thisProgress=seekBar.getProgress();
		int value1;
		// With more than 1000 steps, the step is scaled proportionally, using long to avoid
		// overflow: 2000 steps at progress 500 give 1000.
		if (dProgress == 0)
		{
			value1 = (int) ((long) thisProgress * select / max);
		}
		else
		{
			// For example, progress 560 with dProgress 100 gives step 5, and the thumb snaps to
			// 500; setProgress also fires onProgressChanged again.
			value1 = (int) thisProgress / dProgress;
			this.setProgress(value1 * dProgress);
		}
		float value = 0;
		// Uses the progress read before snapping, so only a thumb that was dropped exactly at 1000
		// reports the maximum value.
		if(thisProgress == 1000)
		{
			value = rss.getMaxValue();
			System.out.println("转化的CC```"+value);
		}
		else
		{
			value=rss.getMinValue()+rss.getStep() * value1;
		}
		System.out.println("转化的CC```"+value);
		this.setindex(StringUtil.getFloat(value));
		Log.e("roll", "选取的值··"+value);
		if (onSelectedChange1 != null) 
		{  
			Log.e("name``设置·", (thisProgress)+"");
			onSelectedChange1.onChange(seekBar,StringUtil.getFloat(value));
		}
		
	}

	/**
	 * Stretches a nine-patch resource to tempWidth at its natural height, draws it into a new
	 * bitmap and returns it as a drawable.
	 */
	public Drawable getThumbDrawable(Context context, int resourceId, int tempWidth)
	{
		Bitmap bmp_9path = BitmapFactory.decodeResource(getResources(), resourceId);
		Bitmap newBitmap = Bitmap.createBitmap(tempWidth, bmp_9path.getHeight(), Bitmap.Config.ARGB_8888);
		NinePatch np = new NinePatch(bmp_9path, bmp_9path.getNinePatchChunk(), null);
		RectF rectf_9path = new RectF(0, 0, tempWidth, bmp_9path.getHeight());
		Canvas newCanvas = new Canvas(newBitmap);
		np.draw(newCanvas, rectf_9path);
		return new BitmapDrawable(context.getResources(), newBitmap);
	}
	
	
	public void setOnSelectedChange1(OnSelectedChange1 onSelectedChange) {
		this.onSelectedChange1=onSelectedChange;
	}

	public interface OnSelectedChange1
	{
		public void onChange(SeekBar SeekBar, String str);
	}
}
