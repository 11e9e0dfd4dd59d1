/*
 * Edits the nickname. A text watcher shows the delete button and enables the confirm area only
 * while the trimmed text is not empty. Confirming posts the trimmed name, but only for a signed-in
 * member. On Result 1 the new name is stored in currentUser and the screen closes; any other
 * result shows the server's message.
 */
package com.norravel.ants_second;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称：SettingActivity 传入当前昵称（extra "nickname"），修改成功后写回 currentUser，
 * 返回设置页时由其 onStart 刷新显示。
 */
public class ChangeNickNameActivity extends BaseActivity {
	private EditText change_edit_name;
	private LinearLayout changename_linear_deletename, cnn_ll;
	private BackResult backResult;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nick_name);
		new TitleMenuUtil(this, "修改昵称").show();
		change_edit_name = (EditText) findViewById(R.id.change_edit_name);
		changename_linear_deletename = (LinearLayout) findViewById(R.id.changename_linear_deletename);
		cnn_ll = (LinearLayout) findViewById(R.id.cnn_ll);

		// Added before the preset name is set below, so that setText also runs this watcher and
		// enables the button at once.
		change_edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed, so text made only of spaces counts as empty and keeps confirm disabled.
				boolean hasText = s.toString().trim().length() > 0;
				changename_linear_deletename.setVisibility(hasText ? View.VISIBLE : View.GONE);
				cnn_ll.setEnabled(hasText);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// With no "nickname" extra, the field starts empty and confirm stays disabled.
		change_edit_name.setText(getIntent().getStringExtra("nickname"));
		changename_linear_deletename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_edit_name.setText("");
			}
		});
		cnn_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNickName();
			}
		});
	}

	/**
	 * 更换昵称
	 */
	protected void changeNickName() {
		// A signed-in member is needed; otherwise the click does nothing.
		if(AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult().getResult() == 1){
			// Saved in a field so the response handler writes back exactly what was sent.
			nickname = change_edit_name.getText().toString().trim();
			JSONObject param = new JSONObject();
			try {
				param.put("NickName", nickname);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Method 1 is POST in Volley's Request.Method.
			JsonObjectRequest request = new JsonObjectRequest(1,Config.Member_SetNickName, param, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Gson gson = new Gson();
					backResult = gson.fromJson(response.toString(), new TypeToken<BackResult>(){}.getType());
					System.out.println("res````"+backResult.getResult());
					if(backResult.getResult() == 1){
						System.out.println("修改成功````"+backResult.getResult());
						// Updates the shared member in memory; the screen that opened this one
						// reads it when it shows again.
						AntsApplication.currentUser.setNickName(nickname);
						finish();
					}else{
						new ToastShow(ChangeNickNameActivity.this, backResult.getMsg()).show();
					}
				}
			}, getDefaultErrorListener());
			// Added with a null tag, unlike other screens, which pass this.
			getRequests().add(request, null);
		}
	}
}
