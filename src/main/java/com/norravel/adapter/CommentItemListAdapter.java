/*
 * Shows each reply under a comment as one tappable line. A root reply reads "nick： content", and a
 * nested reply reads "from 回复 to： content", with each nickname made into a Clickable span. Tapping
 * a name goes through Clickable, which stores the target in the static replay field. The shared
 * listener then sends a logged-out user to LoginActivity, or opens an EditTextPopupWindow
 * addressed to that person. On submit, a new non-root Replays is appended to the list and the
 * adapter refreshes.
 */
package com.norravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.entity.JobDetailReplay;
import com.norravel.entity.Replays;
import com.norravel.util.EditTextPopupWindow;
import com.norravel.util.EditTextPopupWindow.CallBackText;

import java.util.List;

public class CommentItemListAdapter extends BaseAdapter {

	private ViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private List<Replays> list;
	/**
	 * These four fields are scratch values overwritten for each row in getClickableSpan; they
	 * carry nothing from one row to the next.
	 */
	private boolean isIsRootReplay;
	private String  fromNick;
	private String  content;
	private String  toNick;
	/**
	 * Set by Clickable.onClick just before the listener runs. Because it is static, every instance
	 * of this adapter shares it, and it holds whichever target was tapped last.
	 */
	static JobDetailReplay replay;

	public CommentItemListAdapter(Context context, List<Replays> list) {
		this.context = context;
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.viewpager_comment_list_item, null);
			holder.vpcommentlistitem_text = (TextView) convertView.findViewById(R.id.vpcommentlistitem_text);
 			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.vpcommentlistitem_text.setText(getClickableSpan(position));
		//开始响应点击事件  
		holder.vpcommentlistitem_text.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}

	/**
	 * Builds the row text and attaches one span per nickname, each with its own JobDetailReplay,
	 * so which name is tapped decides who the reply goes to.
	 */
	private SpannableString getClickableSpan(final int position){  
		isIsRootReplay = list.get(position).isIsRootReplay();
		SpannableString spannable;
		//此处相当于onclick()事件  
		View.OnClickListener listener = new View.OnClickListener(){  
			
			@Override
			public void onClick(View widget){
				// Logged in means currentUser and its back result both exist and the result equals
				// 1; anything else opens the login screen instead.
				if(AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null ||  AntsApplication.currentUser.getBackResult().getResult() != 1){
					Intent intent = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent);
				}else{
					// Tapping a name that belongs to the current user does nothing, so nobody
					// opens a reply to themselves.
					if(replay.getToID() == AntsApplication.currentUser.getMemberID()){
						return;
					}
					new EditTextPopupWindow(context, new CallBackText() {
						
						@Override
						public void callBackHuifu(String str) {
							Replays replays = new Replays();
							replays.setContent(str);
							replays.setIsRootReplay(false);
							replays.setFromID(AntsApplication.currentUser.getMemberID());
							replays.setFromNickName(AntsApplication.currentUser.getNickName());
							replays.setToID(replay.getToID());
							replays.setToNickName(replay.getToNickName());
							// Appending to the list this adapter shows, then calling
							// notifyDataSetChanged, makes the new reply appear at the bottom
							// straight away.
							list.add(replays);
							notifyDataSetChanged();
							
						}
					},replay).show();
				}
			}

		}; 
		
		if(isIsRootReplay){
			fromNick = list.get(position).getFromNickName()+"：";
			content = list.get(position).getContent();
			String total = fromNick + " " +content;
			spannable = new SpannableString(total);  
			JobDetailReplay clickReplay = new JobDetailReplay();
			clickReplay.setCommentid(list.get(position).getCommentID());
			clickReplay.setToID(list.get(position).getFromID());
			// The stored target nickname has no trailing colon.
			clickReplay.setToNickName(list.get(position).getFromNickName());
			// The span covers the nickname, the full-width colon and the following space. For
			// example, nick "Li" gives fromNick "Li：" of length 3, so the span [0,4) covers "Li：
			// ".
			spannable.setSpan(new Clickable(listener,clickReplay), 0, fromNick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		}else{
			fromNick = list.get(position).getFromNickName();
			toNick = list.get(position).getToNickName()+"：";
			content = list.get(position).getContent();
			JobDetailReplay clickReplay1 = new JobDetailReplay();
			clickReplay1.setCommentid(list.get(position).getCommentID());
			// Tapping the first name replies to the reply's author (FromID), and tapping the
			// second name replies to its addressee (ToID).
			clickReplay1.setToID(list.get(position).getFromID());
			clickReplay1.setToNickName(fromNick);
			JobDetailReplay clickReplay2 = new JobDetailReplay();
			clickReplay2.setCommentid(list.get(position).getCommentID());
			clickReplay2.setToID(list.get(position).getToID());
			clickReplay2.setToNickName(list.get(position).getToNickName());
			String total = fromNick + " 回复" +" " +toNick+" "+content;
			spannable = new SpannableString(total);  
			spannable.setSpan(new Clickable(listener,clickReplay1), 0, fromNick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			// Worked through with fromNick "Li" and toNick "Wu：", the text is "Li 回复 Wu： hi". The
			// first span [0,3) covers "Li ", and the second starts at 2+3=5 and ends at 5+3+1=9,
			// covering " Wu：".
			spannable.setSpan(new Clickable(listener,clickReplay2), fromNick.length()+3, fromNick.length()+3+toNick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		}
 
		return spannable;  
	} 

	public interface CallBackSetMyHeight{
		public void callBacksetmyheight(float height,float width);
	}
	
	/**
	 * Holds the single text view looked up once when the row is inflated.
	 */
	public final class ViewHolder {
		private TextView vpcommentlistitem_text;
	}
}
