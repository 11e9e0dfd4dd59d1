/*
 * Colours a span of comment-reply text dark grey with no underline and, when tapped, stores its
 * reply target in the static field CommentItemListAdapter.replay before passing the click to the
 * shared listener.
 */
package com.norravel.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norravel.entity.JobDetailReplay;

/** 评论回复spantextview 点击回调
 */
class Clickable extends ClickableSpan implements View.OnClickListener{
	private JobDetailReplay replay;
	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener listener,JobDetailReplay replay) {  
        mListener = listener;  
        this.replay = replay;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#333333"));
		ds.setUnderlineText(false); //去除超链接的下划线  
	}

	@Override
	public void onClick(View view) {
		// This must happen before the listener runs, because the listener reads that static field
		// to learn whom the reply is addressed to.
		CommentItemListAdapter.replay = replay;
		mListener.onClick(view);  
	}
}
