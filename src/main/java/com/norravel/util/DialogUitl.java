/*
 * Builds the app's popup dialogs. Each method inflates a layout and fills it from the
 * constructor's text and telephone or from its own arguments. It wires buttons that dismiss the
 * dialog, sets the TanChuangDialog style, gravity and animation on the window, and returns the
 * dialog for the caller to show; showSureDialog alone shows its own. getjobdetailPiPei posts an
 * application request and, on success, opens getjobdetailBaoming. Methods that cast the context
 * need it to be an Activity, and getjobdetailPiPei needs a BaseActivity.
 */
package com.norravel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.FenZhan;
import com.norravel.util.date.JudgeDate;
import com.norravel.util.date.ScreenInfo;
import com.norravel.util.date.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUitl {
	/**
	 * Message for the telephone, branch-location and tooltip dialogs. Only the constructors that
	 * take it set it, so otherwise it stays null.
	 */
	private String text;
	/**
	 * Number of progress steps getTestJob counts through, parsed from its count argument.
	 */
	private int progressTotal;
	private Context context;
	/**
	 * Percentage label of the latest getTestJob dialog, written from that method's worker thread
	 * through post.
	 */
	private TextView dialog_tj_tv;
	/**
	 * Number dialed by getjobdetailTelephone; it is null unless the three-argument constructor was
	 * used.
	 */
	private String telephone;
	/**
	 * 可以传入要在Dialog中显示的字符串
	 */
	public DialogUitl(Context context,String text) {
		this.context = context;
		this.text =text;
	}
	
	public DialogUitl(Context context) {
		this.context = context;
	}

	public DialogUitl(Context context, String text, String telephone) {
		this.context =context;
		this.text =text;
		this.telephone =telephone;
	}

	/**
	 * Confirmation dialog shown after an application. Type 2 shows that the position was applied
	 * for, type 3 that it was reserved, and any other type keeps the layout's own text. The
	 * confirm area only dismisses.
	 */
	public Dialog getjobdetailBaoming(int type){
		View v =LayoutInflater.from(context).inflate(R.layout.dialog_jobdetial_baoming,null);
		LinearLayout dialogbaoming_linear_sure =(LinearLayout) v.findViewById(R.id.dialogbaoming_linear_sure);
		//报名成功 预约成功、
		TextView dialogshenq_text_neirong =(TextView) v.findViewById(R.id.dialogshenq_text_neirong);
		if(type ==2){
			dialogshenq_text_neirong.setText("您已成功申请该职位");
		}else if(type ==3){
			dialogshenq_text_neirong.setText("您已成功预约该职位");
		}
		final Dialog dialog =new Dialog(context,R.style.TanChuangDialog);
		dialog.setContentView(v);
		 Window dialogWindow = dialog.getWindow();  
		 dialogWindow.setGravity(Gravity.CENTER);
	     dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
		dialogbaoming_linear_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	public Dialog getjobdetailTelephone(){
		View v =LayoutInflater.from(context).inflate(R.layout.dialog_jobdetial_telephone, null);
		TextView dialogtelephone_text_kefu =(TextView) v.findViewById(R.id.dialogtelephone_text_kefu);
		TextView dialogtelephone_text_telephone =(TextView) v.findViewById(R.id.dialogtelephone_text_telephone);
		LinearLayout dialogtelephone_linear_call = (LinearLayout) v.findViewById(R.id.dialogtelephone_linear_call);
		LinearLayout dialogtelephone_linear_cancle =(LinearLayout) v.findViewById(R.id.dialogtelephone_linear_cancle);
		// The service label is hidden when text is null, empty or the literal string "null".
		if(text !=null && !text.equals("") &&!text.equals("null")){
			dialogtelephone_text_kefu.setText(text);
		}else{
			dialogtelephone_text_kefu.setVisibility(View.GONE);
		}
		dialogtelephone_text_telephone.setText(telephone);
		final Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		dialog.setContentView(v);
		 Window dialogWindow = dialog.getWindow();  
		 dialogWindow.setGravity(Gravity.CENTER);
		 dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
		dialogtelephone_linear_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogtelephone_linear_call.setOnClickListener(new OnClickListener() {

			@Override 
			public void onClick(View v) {
				// ACTION_CALL places the call at once instead of opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone));
				context.startActivity(intent);
				dialog.dismiss();
			
			}
		});
		return dialog;
	}
	/**
	 * @param type 2：报名，3：预约
	 * @param jobId 职位ID
	 */
	public Dialog getjobdetailPiPei(final int type,final int jobId,final CallBackChange call){
		// Asks whether to go through matching or apply directly. The matching area hands control
		// to call.change; the other area posts the application for jobId.
		View v =LayoutInflater.from(context).inflate(R.layout.dialog_jobdetial_ispipei,null);
		LinearLayout dialogispipei_linear_pipei=(LinearLayout) v.findViewById(R.id.dialogispipei_linear_pipei);
		LinearLayout dialogispipei_linear_baoming=(LinearLayout) v.findViewById(R.id.dialogispipei_linear_baoming);
		TextView dialogispipei_text_go =(TextView) v.findViewById(R.id.dialogispipei_text_go);
		// Every type other than 3, including unknown ones, labels the button as continuing to
		// apply.
		if (type ==2) {
			dialogispipei_text_go.setText("继续报名");
		}else if (type ==3) {
			dialogispipei_text_go.setText("继续预约");
		}else {
			dialogispipei_text_go.setText("继续报名");
		}
		final Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		dialog.setContentView(v);
		 Window dialogWindow = dialog.getWindow();  
		 dialogWindow.setGravity(Gravity.CENTER);
	     dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
	     dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogispipei_linear_pipei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				call.change();
				dialog.dismiss();
			}
		});
		dialogispipei_linear_baoming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject params =new JSONObject();
				try {
					params.put("JobId", jobId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The POST body is {"JobId": jobId}, and the response's Result decides the
				// outcome. A Result of 1 opens the success dialog for the same type, -2 opens
				// LoginActivity, and anything else shows the server's Msg as a toast. The context
				// must be a BaseActivity, which supplies the error listener and the request queue.
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Config.JOBBAOMING, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// The dialog is dismissed before the result is read, so the
								// question dialog closes whatever the outcome, and only the
								// success case opens a follow-up dialog.
								dialog.dismiss();
								try {
									int result =response.getInt("Result");
									if(result ==1){
										getjobdetailBaoming(type).show();
									}else if(result ==-2){
										Intent i =new Intent(context,LoginActivity.class);
										context.startActivity(i);
									}else {
										new ToastShow(context, response.getString("Msg")).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							}
						}, ((BaseActivity)context).getDefaultErrorListenerT());
				((BaseActivity)context).getRequests().add(jsonObjectRequest,context);
			
			}
		});
		return dialog;
	}
	/**
	 * Offers to switch to the branch f. The text field holds the location name shown in the
	 * message and on the switch button, while f supplies what gets stored.
	 */
	public Dialog getmainfenZhan(final FenZhan f,final CallBackChange call){
		View v =LayoutInflater.from(context).inflate(R.layout.dialog_main_fenzhan,null);
		Button dialogmain_fenzhan_qiehuan =(Button) v.findViewById(R.id.dialogmain_fenzhan_qiehuan);
		LinearLayout dialogmain_linear_goon =(LinearLayout) v.findViewById(R.id.dialogmain_linear_goon);
		TextView dialogmain_text_location =(TextView) v.findViewById(R.id.dialogmain_text_location);
		dialogmain_text_location.setText(text);
		dialogmain_fenzhan_qiehuan.setText("切换至"+text);
		final Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow(); 
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
		dialogmain_fenzhan_qiehuan.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The name, ID and area ID of f go to the AntsMain_FenZhan preferences. Because
				// commit writes them synchronously, they are already saved when call.change runs
				// and can read them.
				SharedPreferences fenZhanShared =context.getSharedPreferences("AntsMain_FenZhan", Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor =fenZhanShared.edit();
		    	editor.putString("fenzhanName", f.getName());
				editor.putInt("fenzhanId", f.getID());
				editor.putInt("fenzhanAreaId", f.getAreaID());
		    	editor.commit();
		    	call.change();
			}

		});
		// Keeping the current branch just closes the dialog without touching the preferences.
		dialogmain_linear_goon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
		
	}
	/**
	 * Shows a progress dialog: the image runs the given animation while a worker thread counts the
	 * label from 0% up to count minus one, one step every 100 ms. Integer.parseInt throws
	 * NumberFormatException if count is not a whole number.
	 */
	public Dialog getTestJob(String count, Animation animation, CallBackChange call) {
		View v =LayoutInflater.from(context).inflate(R.layout.dialog_testjob,null);
		ImageView dialog_tj_img =(ImageView) v.findViewById(R.id.dialog_tj_img);
		LinearLayout dialog_tj_ll =(LinearLayout) v.findViewById(R.id.dialog_tj_ll);
		dialog_tj_tv =(TextView) v.findViewById(R.id.dialog_tj_tv);
		progressTotal =Integer.parseInt(count);
		final Thread progressThread =new Thread(new Runnable() {
			
			@Override
			public void run() {
				// For example, a count of "50" shows 0% through 49% over about five seconds; the
				// label never shows the total itself.
				for(int b=0;b< progressTotal;b++){
					final int p =b;
					// The label is updated through post because views may only be touched on the
					// UI thread.
					dialog_tj_tv.post(new Runnable() {
						@Override
						public void run() {
							dialog_tj_tv.setText(p+"%");
						}
					});
					try {
							Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}  
				}
			}
		});
		// Counting starts as soon as the dialog is built, before the caller shows it.
		progressThread.start();
		dialog_tj_img.startAnimation(animation);
		final Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow(); 
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
		dialog_tj_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

/**
 * Callback that getjobdetailPiPei and getmainfenZhan run when the user chooses matching or
 * switches branch.
 */
public interface CallBackChange{
	public void change();
}
	/**
	 * Wraps a caller-supplied view in a full-width dialog anchored to the bottom of the screen; no
	 * listeners are attached.
	 */
	public Dialog DialogShowTowViewButtom(View view){
		Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow(); 
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setWindowAnimations(R.style.TanchuDialogAnimShow);
		return dialog;
	}
	/**
	 * Single-button notice that shows the constructor's text; the button only dismisses.
	 */
	public Dialog DialogShowTooltip(){
		final Dialog dialog =new Dialog(context, R.style.TanChuangDialog);
		View view =LayoutInflater.from(context).inflate(R.layout.dialog_myresumeifno_add, null);
		TextView textShowMsg =(TextView) view.findViewById(R.id.text_resume_msg);
		textShowMsg.setText(text);
		LinearLayout text_Sure =(LinearLayout) view.findViewById(R.id.text_Sure);
		text_Sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setContentView(view);
		Window dialogWindow =dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.TanchuDialogAnim);
		return dialog;
	}

	/**
	 * Uses the same layout as showSureDialog with a title filled in but no click handlers, so the
	 * caller wires its buttons.
	 */
	public Dialog showDialog(String title,String msg1,String msg2) {
		final Dialog dialog = new Dialog(context, R.style.TanChuangDialog);
		View  v = LayoutInflater.from(context).inflate(R.layout.popwindow_my_resume_qr, null);
		TextView title_ = (TextView) v.findViewById(R.id.resume_queren_title);
		TextView text1 = (TextView) v.findViewById(R.id.resume_qr_text1);
		TextView text2 = (TextView) v.findViewById(R.id.resume_qr_text2);
		text1.setText(msg1);
		text2.setText(msg2);
		title_.setText(title);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.TanchuDialogAnim);
		return dialog;
	}
	/**
	 * Builds on the given activity rather than the stored context and shows itself. Cancel only
	 * dismisses, while confirm also finishes that activity.
	 */
	public void showSureDialog(final Activity activity,String msg1,String msg2) {
		final Dialog dialog = new Dialog(activity, R.style.TanChuangDialog);
		View  v = LayoutInflater.from(activity).inflate(R.layout.popwindow_my_resume_qr, null);
		LinearLayout text_Cancel =(LinearLayout) v.findViewById(R.id.resume_qr_cancel);
		LinearLayout text_Suer =(LinearLayout) v.findViewById(R.id.resume_qr_sure);
		TextView text1 = (TextView) v.findViewById(R.id.resume_qr_text1);
		TextView text2 = (TextView) v.findViewById(R.id.resume_qr_text2);
		text1.setText(msg1);
		text2.setText(msg2);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.TanchuDialogAnim);
		text_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		text_Suer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Month picker bound to text. The current value is read as yyyy-MM and preselected on the
	 * wheels, then replaced by the chosen value on confirm. hasSelectDay is passed on to WheelMain
	 * as its third argument.
	 */
	@SuppressLint("SimpleDateFormat")
	public Dialog showDatePicker(final TextView text,boolean hasSelectDay) {
		final Dialog dialog = new Dialog(context, R.style.TanChuangDialog);
		DateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater.from(context);
		final View timepickerview = inflater.inflate(R.layout.dialog_date_picker, null);
		final LinearLayout liner_cancel =(LinearLayout) timepickerview.findViewById(R.id.datepick_cancel);
		final LinearLayout liner_sure =(LinearLayout) timepickerview.findViewById(R.id.datepicker_sure);
		// Casts the context to Activity for ScreenInfo, so this dialog needs an Activity context.
		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		final WheelMain wheelMain ;
		if (hasSelectDay) {
			wheelMain= new WheelMain(timepickerview, false, true) ;
		}else{
			wheelMain = new WheelMain(timepickerview, false, false) ;
		}
		wheelMain.screenheight = screenInfo.getHeight();
		// Appending -01 turns a yyyy-MM value into a full date. When the result is not a valid
		// yyyy-MM-dd date, for example because the label is empty, the calendar keeps the current
		// date.
		String time =text.getText().toString()+"-01";
		Calendar calendar = Calendar.getInstance();
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches initDateTimePicker as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year,month,day);
		dialog.setContentView(timepickerview);
		liner_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		liner_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label takes WheelMain.getTime's value, which the next opening reads back
				// with -01 appended.
				text.setText(wheelMain.getTime());
				dialog.dismiss();
			}
		});
		return dialog;
	}
	/**
	 * Photo choice dialog. Only the cancel area is wired here; any other handling is left to the
	 * caller.
	 */
	public Dialog showPicDialog(){
		final Dialog dialog = new Dialog(context, R.style.TanChuangDialog);
		View  v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_photo, null);
		LinearLayout resumeCancel =(LinearLayout) v.findViewById(R.id.resume_cancel);
		resumeCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.TanchuDialogAnim);
		return dialog;
	}
}
