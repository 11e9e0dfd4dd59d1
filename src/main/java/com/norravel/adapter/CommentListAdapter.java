/*
 * Lists top-level comments with avatar, nickname, rating, date and text, and nests each comment's
 * replies in an inner ListView driven by a CommentItemListAdapter. The reply area checks login,
 * then opens an EditTextPopupWindow addressed to the comment's author. The entered text is added
 * as a root reply to that comment's reply list, and both the inner and outer adapters are notified
 * so it shows at once. Avatars load through the Volley ImageLoader passed to the constructor.
 */
package com.norravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.entity.CommentList;
import com.norravel.entity.JobDetailReplay;
import com.norravel.entity.Replays;
import com.norravel.util.DateUtil;
import com.norravel.util.EditTextPopupWindow;
import com.norravel.util.EditTextPopupWindow.CallBackText;
import com.norravel.util.RoundImageView;

import java.util.List;

//viewpager 评论listview适配器
public class CommentListAdapter extends BaseAdapter {

	private ViewHolder holder = null;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Context context;
	private List<CommentList> list;
	/**
	 * Overwritten on every getView, so it points to the inner adapter of whichever row was bound
	 * last; the outer notifyDataSetChanged in the reply callback rebinds rows and creates fresh
	 * inner adapters over the updated lists.
	 */
	private CommentItemListAdapter adapter;

	public CommentListAdapter(Context context, List<CommentList> list,ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader=imageLoader;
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
			convertView = inflater.inflate(R.layout.viewpager_comment_item, null);
			holder.vpcommentitem_image_head = (RoundImageView) convertView.findViewById(R.id.vpcommentitem_image_head);
			holder.vpcommentitem_text_nicheng = (TextView) convertView.findViewById(R.id.vpcommentitem_text_nicheng);
			holder.vpcommentitem_ratingbar_pinglun = (RatingBar) convertView.findViewById(R.id.vpcommentitem_ratingbar_pinglun);
			holder.vpcommentitem_text_date = (TextView) convertView.findViewById(R.id.vpcommentitem_text_date);
			holder.vpcommentitem_text_content = (TextView) convertView.findViewById(R.id.vpcommentitem_text_content);
			holder.vpcommentitem_linear_huifu = (LinearLayout) convertView.findViewById(R.id.vpcommentitem_linear_huifu);
			holder.vpcommentitem_view_fenge = (View) convertView.findViewById(R.id.vpcommentitem_view_fenge);
			holder.vpcommentitem_list_huifu = (ListView) convertView.findViewById(R.id.vpcommentitem_list_huifu);
 			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.vpcommentitem_image_head.setImageUrl(list.get(position).getHeadLogo(), imageLoader);
		holder.vpcommentitem_text_nicheng.setText(list.get(position).getNickName());
 		holder.vpcommentitem_ratingbar_pinglun.setRating(list.get(position).getComprehensiveEvaluate());
		holder.vpcommentitem_text_date.setText(DateUtil.changeDate(list.get(position).getAddDate()));
		holder.vpcommentitem_text_content.setText(list.get(position).getContent());
		// A new inner adapter is built on each bind over the comment's own reply list, so anything
		// added to that list shows once the row is rebound.
		adapter = new CommentItemListAdapter(context, list.get(position).getReplays());
		// With no replies, the divider and the inner list are hidden; with at least one reply,
		// both are shown again and the inner list gets the fresh adapter.
		if(list.get(position).getReplays().size()>0){
			holder.vpcommentitem_view_fenge.setVisibility(View.VISIBLE);
			holder.vpcommentitem_list_huifu.setVisibility(View.VISIBLE);
			holder.vpcommentitem_list_huifu.setAdapter(adapter);
		}else{
			holder.vpcommentitem_view_fenge.setVisibility(View.GONE);
			holder.vpcommentitem_list_huifu.setVisibility(View.GONE);
		}
		
		holder.vpcommentitem_linear_huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same login test as in CommentItemListAdapter: a null user, a null back result or
				// a result other than 1 opens the login screen.
				if(AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null ||  AntsApplication.currentUser.getBackResult().getResult() != 1){
					Intent intent = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent);
				}else{
					// The target carries the comment id and the author's nickname but no ToID,
					// unlike the targets built in CommentItemListAdapter.
					JobDetailReplay sendReplay = new JobDetailReplay();
					sendReplay.setCommentid(list.get(position).getCommentID());
					sendReplay.setToNickName(list.get(position).getNickName());
					new EditTextPopupWindow(context, new CallBackText() {
						
						@Override
						public void callBackHuifu(String str) {
							Replays replays = new Replays();
							replays.setContent(str);
							// Marked as a root reply, so CommentItemListAdapter shows it as "nick：
							// content" with no target name.
							replays.setIsRootReplay(true);
							replays.setFromID(AntsApplication.currentUser.getMemberID());
							replays.setFromNickName(AntsApplication.currentUser.getNickName());
							// Adding to the same list object the inner adapter wraps is what lets
							// the two notify calls below show the new reply.
							list.get(position).getReplays().add(replays);
							adapter.notifyDataSetChanged();
							notifyDataSetChanged();
							
						}
					},sendReplay).show();
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views once at inflation so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	public final class ViewHolder {
		public RoundImageView vpcommentitem_image_head;
		public TextView vpcommentitem_text_date;
		public TextView vpcommentitem_text_nicheng;
		public RatingBar vpcommentitem_ratingbar_pinglun;
		public TextView vpcommentitem_text_content;
		public LinearLayout vpcommentitem_linear_huifu;
		public View vpcommentitem_view_fenge;
		public ListView vpcommentitem_list_huifu;
	}
}
