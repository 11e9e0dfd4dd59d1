/*
 * A SeekBar that snaps to one of several equal sections, one per SeekBarItem. Progress runs from 0
 * to max (1000), and each section is max/select units wide. On the first pre-draw with a real
 * width, the thumb is drawn one section wide and moved to the item flagged selected. Each progress
 * change clamps the ends to the outer section centres and computes the section index move. It then
 * stores that item's id and notifies both listeners. setSection must be called before the first
 * draw, because onPreDraw reads Items.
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
import com.norravel.entity.SeekBarItem;

import java.util.List;

public class MySeekbar extends SeekBar implements SeekBar.OnSeekBarChangeListener,
		ViewTreeObserver.OnPreDrawListener {
	/**
	 * Number of sections; set from the item count by setSection, and an empty list would make max
	 * / select divide by zero.
	 */
	private int select = 2;
	private int dProgress;
	private int location = 0;
	private int index_s = 0;
	private int move = 0;
	private List<SeekBarItem> Items;
	private int seekBarWidth;
	/**
	 * Width of one section in pixels, used as the thumb width.
	 */
	private int dSize = 500;
	private int max = 1000;
	private OnSelectedChange onSelectedChange;
	private OnSelectedChange2 onSelectedChange2;
	private int index;
	public MySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
		getViewTreeObserver().addOnPreDrawListener(this);
		setMax(max);
	}

	
	/**
	 * Holds the selected item's id, not its position.
	 */
	public void setindex(int index) {
		this.index=index;
	}
	public int getindex() {
		return index;
	}
	
	public void setSrat(){
		
	}
	
	public void setSection(List<SeekBarItem> Items) {
		this.Items = Items;
		select = Items.size();
		invalidate();
	}

	@Override
	public boolean onPreDraw() {
		// Runs once: seekBarWidth stays non-zero afterwards, so later pre-draws skip this setup.
		if (seekBarWidth == 0 && getWidth() > 0) {
			seekBarWidth = getWidth();
			// E.g. a width of 600 px with 3 items gives dSize 200 px and dProgress 333.
			dSize = seekBarWidth / select;
			dProgress = max / select;
			System.out.println("dSize" + dSize);
			System.out.println("seekBarWidth" + seekBarWidth + "select"
					+ select);
			setThumb(getThumbDrawable(getContext(),
					R.drawable.dianji, dSize));
			// This fires onProgressChanged, which snaps 1 up to the first centre, so a list with
			// no selected item starts on item 0.
			setProgress(1);
			for (int i = 0; i < Items.size(); i++) {
				if (Items.get(i).getSelected() == 1) {
					Log.e("onPreDraw", "有默认选项" + i);
					index_s = i;
					setindex(Items.get(index_s).getId());
					// Centre of section i: with dProgress 333, i = 1 gives 666 - 166 = 500.
					setProgress((i + 1) * dProgress - dProgress / 2);
					return true;
				}
				else{
				Log.e("onPreDraw", "没有" + i);
				}
			}
		}
		return true;
	}

	
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Recomputed from the current select on every change.
    	dProgress = max / select;
    	// With dProgress 333, any progress up to 166 snaps to 166 in section 0; re-entering with
    	// the same value causes no further callback.
    	if(progress<=dProgress/2){
    		System.out.println(" move=0··"+progress);
			setProgress(dProgress / 2);
			move = 0;
    	}
    	else if(progress>=select*dProgress-dProgress/2){
    		System.out.println(" move=select··"+progress);
			setProgress(select*dProgress-dProgress / 2);
			move = select-1;
    	}
    	else{
    		// Integer division gives the section, e.g. 500 / 333 = 1; the guard keeps move within
    		// 0..select-1.
    		move=progress/dProgress;
    		if(move==select){
    			move=move-1;
    		}
    		setProgress(progress);
    	}
    	if(onSelectedChange!=null){
			// Both listeners fire on every change, including changes made from code, because
			// fromUser is not checked.
			this.setindex(Items.get(move).getId());
			System.out.println("Items.get(move).getId()``"+Items.get(move).getId());
			onSelectedChange.onChange(seekBar, Items.get(move).getName());
		}
		if(onSelectedChange2!=null){
			onSelectedChange2.onChange2(seekBar,Items.get(move).getId());
		}
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	Log.e("print","onStart");
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	// On release the thumb moves to the centre of the current section, e.g. move 1 gives 333 +
    	// 166 = 499.
    	setProgress(dProgress * move + dProgress / 2);
    }
    /**
     * 
     * 将9.png 转为决对尺寸的图像
     * 
     * @param context
     * @param drawableId
     * @param width
     */
    public  Drawable getThumbDrawable(Context context, int drawableId,
			int width) {
		// The resource's nine-patch chunk lets it stretch to the requested width while keeping its
		// own height.
		Bitmap bmp_9path = BitmapFactory.decodeResource(getResources(),
				drawableId);
		Bitmap bitmap = Bitmap.createBitmap(width, bmp_9path.getHeight(),
				Bitmap.Config.ARGB_8888);
		NinePatch np = new NinePatch(bmp_9path, bmp_9path.getNinePatchChunk(),
				null);
		RectF rectf_9path = new RectF(0, 0, width, bmp_9path.getHeight());
		Canvas canvas = new Canvas(bitmap);
		np.draw(canvas, rectf_9path);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
    public void setOnSelectedChange(OnSelectedChange onSelectedChange) {
		this.onSelectedChange = onSelectedChange;
	}
    public void setOnSelectedChange2(OnSelectedChange2 onSelectedChange2) {
		this.onSelectedChange2 = onSelectedChange2;
	}
    public interface OnSelectedChange { 
    	void onChange(SeekBar seekBar, String name);
    }
    public interface OnSelectedChange2 { 
    	void onChange2(SeekBar seekBar, int id);
    }
}
