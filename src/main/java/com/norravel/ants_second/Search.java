/*
 * Keyword search screen that keeps a comma-joined history of past keywords in the private
 * preferences file MySearchShared and lists the newest ones. onCreate loads the history string,
 * binds views through initView, attaches the adapter, then calls getdata, so views and adapter
 * exist before getdata touches them. Typing, voice input or tapping a history row opens
 * SerachResultActivity with request code 5 and a fixed set of filter extras; moreSearch first
 * appends a new typed keyword to the history. A RESULT_OK reply carrying data rebuilds the list
 * from the in-memory history string.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravel.activity.YuYinDialog;
import com.norravel.activity.job.SerachResultActivity;
import com.norravel.adapter.SearchAdapter;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class Search extends Activity {
	private Button btn;
	private int btn_padding = 10;
	private int btn_margin = 10;
	private LinearLayout rmzw;
	private LinearLayout rmqy;
	private ListView lv;
	/**
	 * Backing list handed to the adapter; getdata and the clear handler change it in place and
	 * then call notifyDataSetChanged, so the adapter always sees the same list object.
	 */
	private List<String> list_rmqy = new ArrayList<String>();
	private SearchAdapter searchAdapter;
	private int sumSize = 0;
	/**
	 * History keywords joined by commas, oldest first, mirroring preference key SearchStr; getdata
	 * reads this field rather than the preferences, so both places that write the stored value
	 * also update it.
	 */
	private String SearchStr;
	private SharedPreferences mySharedPreferences = null;
	private SharedPreferences.Editor editor;
	private RelativeLayout search_rl_clear;
	private EditText search_edit_name;
	private LinearLayout search_llyy;
	private LinearLayout search_llxx;
	private int screenHeight;
	private int screenWidth;
	// /求职参数
	private int Type = 0;// 1表示搜索
	private int index;

	/**
	 * These filter fields and those below, except Keywords, are never reassigned in this class, so
	 * every search sends them unchanged as extras.
	 */
	private String aname = "不限";
	private String pname = "不限";
	private String name = "不限";
	private int num = 0;
	private int secondNum = 0;
	private String Keywords = "";
	private int firstTypeId = 0;
	private int TypeId = 0;
	private String WagesId = "";
	private int WorkAdd = 0;

	private TextView histvshow;
	private Button searchbtn_clear;
	private TextView search_tv_delete;
	private LinearLayout layout2;
	private RelativeLayout search_rl_r1;
	private ImageView yy;
	private ImageView xx;
	private LinearLayout is_llShow;

	/**
	 * Count of rows getdata has added from a comma-joined history, reset on each call and used to
	 * stop at seven.
	 */
	private int historyCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		is_llShow = (LinearLayout) findViewById(R.id.is_llShow);
		mySharedPreferences = getSharedPreferences("MySearchShared",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		SearchStr = mySharedPreferences.getString("SearchStr", "");

		// initView must run before getdata, which uses histvshow, search_rl_clear and the other
		// views it looks up, and the adapter must be set before getdata calls
		// notifyDataSetChanged.
		initView();
		lv = (ListView) findViewById(R.id.search_lv);
		searchAdapter = new SearchAdapter(this, list_rmqy);
		lv.setAdapter(searchAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击历史记录，按该关键字搜索
				Intent i = new Intent(Search.this, SerachResultActivity.class);
				Keywords = search_edit_name.getText().toString();
				i.putExtra("aname", aname);
				i.putExtra("pname", pname);
				i.putExtra("num", num);
				i.putExtra("secondNum", secondNum);
				i.putExtra("name", name);
				// The keyword sent is the tapped history row; the edit text read into Keywords
				// above only reaches the log line.
				i.putExtra("Keywords", list_rmqy.get(position));
				System.out.println("关键字···" + Keywords);
				i.putExtra("firstTypeId", firstTypeId);
				i.putExtra("TypeId", TypeId);
				i.putExtra("WagesId", WagesId);
				i.putExtra("WorkAdd", WorkAdd);
				i.putExtra("Type", 1);
				i.putExtra("witchCome", 1);
				// Request code 5 is the one onActivityResult reacts to by reloading the history.
				startActivityForResult(i, 5);
			}
		});

		getdata();

		// Text passed in as YuYin prefills the box; setText fires the TextWatcher, which relabels
		// the action view to 确定 so it searches instead of closing the screen.
		String yuYin = getIntent().getStringExtra("YuYin");
		if (yuYin != null && !yuYin.equals("")) {
			search_edit_name.setText(yuYin);
			search_edit_name.setFocusable(true);
			search_edit_name.requestFocus();
			search_edit_name.setSelection(yuYin.length());
		}

	}

	/**
	 * Rebuilds the visible history from SearchStr and switches the header between clear-history
	 * mode and the empty hint. Entries are read from the end backwards so the newest comes first:
	 * "a,b,c" gives rows c, b, a.
	 */
	private void getdata() {
		System.out.println("更新历史记录···");
		list_rmqy.clear();
		historyCount = 0;
		if (SearchStr != null && !SearchStr.equals("")) {
			System.out.println("加载历史记录·  ··");
			histvshow.setText("清空历史记录");
			histvshow
					.setTextColor(getResources().getColor(R.color.t333333));
			search_rl_clear.setClickable(true);
			searchbtn_clear.setVisibility(View.VISIBLE);
			search_rl_r1.setVisibility(View.VISIBLE);
			if (SearchStr.contains(",")) {
				// A keyword typed with a comma is stored as one entry but split here into separate
				// rows.
				String serach[] = SearchStr.split(",");
				for (int i = serach.length - 1; i >= 0; i--) {
					// At most seven rows are shown: with nine stored keywords only the last seven
					// are listed, while SearchStr still holds all nine.
					if (historyCount == 7) {
						break;
					}
					list_rmqy.add(serach[i]);
					historyCount++;
				}
			} else {
				// A history with no comma is one keyword, shown as a single row.
				list_rmqy.add(SearchStr);
			}
		} else {
			histvshow.setText("您的搜索历史会保存在这里");
			search_rl_clear.setClickable(false);
			search_rl_r1.setVisibility(View.GONE);
			searchbtn_clear.setVisibility(View.GONE);
			histvshow.setTextColor(getResources().getColor(R.color.t828282));
			System.out.println(" 没有job记录 ");
		}
		searchAdapter.notifyDataSetChanged();
	}

	private void initView() {
		histvshow = (TextView) findViewById(R.id.histvshow);
		searchbtn_clear = (Button) findViewById(R.id.searchbtn_clear);
		search_rl_clear = (RelativeLayout) findViewById(R.id.search_rl_clear);
		search_rl_r1 = (RelativeLayout) findViewById(R.id.search_rl_r1);
		search_llyy = (LinearLayout) findViewById(R.id.search_linear_yuyin);
		search_llxx = (LinearLayout) findViewById(R.id.search_linear_delete);
		// Voice input needs a network connection; the dialog callback fills the box and puts the
		// cursor at the end, which in turn fires the TextWatcher.
		search_llyy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkConnected.isNetworkConnected(Search.this)) {
					new YuYinDialog(Search.this,
							new YuYinDialog.ICallBackString() {
								@Override
								public void getString(String str) {
									search_edit_name.setText(str);
									search_edit_name.setFocusable(true);
									search_edit_name.requestFocus();
									search_edit_name.setSelection(str.length());

								}
							}).show();
				} else {
					new ToastShow(Search.this, "您的网络已断开链接").show();
				}
			}
		});
		search_edit_name = (EditText) findViewById(R.id.search_edit_name);
		search_tv_delete = (TextView) findViewById(R.id.search_tv_delete);
		search_tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same view acts as cancel or confirm by its label, which the TextWatcher
				// sets: an empty box reads 取消 and closes the screen, any text reads 确定 and runs
				// moreSearch.
				if (search_tv_delete.getText().equals("取消")) {
					System.out.println("EditTextSearch取消···"
							+ search_tv_delete.getText().toString());
					finish();
				} else {
					moreSearch();
				}
			}
		});
		search_llxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edit_name.setText("");
			}
		});
		search_edit_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					search_edit_name
							.setBackgroundResource(R.drawable.dengl__sousuo_y);
				} else {
					search_edit_name
							.setBackgroundResource(R.drawable.dengl__sousuo);
				}

			}
		});
		search_edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Swaps the voice button for the clear button as soon as there is text, and back
				// when the box is emptied.
				if (s.length() > 0) {
					search_llyy.setVisibility(View.GONE);
					search_llxx.setVisibility(View.VISIBLE);
					search_tv_delete.setText("确定");
				} else {
					search_llxx.setVisibility(View.GONE);
					search_llyy.setVisibility(View.VISIBLE);
					search_tv_delete.setText("取消");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		search_rl_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除历史搜索
				editor = mySharedPreferences.edit();
				editor.putString("SearchStr", "");
				editor.commit();
				SearchStr = "";
				list_rmqy.clear();
				searchAdapter.notifyDataSetChanged();
				search_rl_clear.setClickable(false);
				searchbtn_clear.setVisibility(View.GONE);
				search_rl_r1.setVisibility(View.GONE);
				histvshow
						.setTextColor(getResources().getColor(R.color.t828282));
				histvshow.setText("您的搜索历史会保存在这里");
			}
		});
	}

	/**
	 * Adds the typed keyword to the history and opens the result screen with it. Wrapping both
	 * sides in commas matches whole entries only: with "java,php", "java" is skipped, while "jav"
	 * is appended, giving "java,php,jav".
	 */
	protected void moreSearch() {
		Keywords = search_edit_name.getText().toString();
		// A keyword already stored as a whole entry is not added again.
		if (!("," + SearchStr + ",").contains("," + Keywords + ",")) {
			if (SearchStr == null || SearchStr.equals("")) {
				SearchStr += Keywords;
			} else {
				SearchStr += "," + Keywords;
			}
			// SearchStr用于保存记录，editor.putString("SearchStr", SearchStr);存入缓存
			editor.putString("SearchStr", SearchStr);
		}
		editor.commit();

		Intent i = new Intent(Search.this, SerachResultActivity.class);
		Keywords = search_edit_name.getText().toString();

		i.putExtra("aname", aname);
		i.putExtra("pname", pname);
		i.putExtra("num", num);
		i.putExtra("secondNum", secondNum);
		i.putExtra("name", name);
		i.putExtra("Keywords", Keywords);
		i.putExtra("firstTypeId", firstTypeId);
		i.putExtra("TypeId", TypeId);
		i.putExtra("WagesId", WagesId);
		i.putExtra("WorkAdd", WorkAdd);
		i.putExtra("witchCome", 1);
		i.putExtra("Type", 1);
		System.out.println("关键字···" + Keywords);
		startActivityForResult(i, 5);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult" + requestCode + "resultCode=="
				+ resultCode);
		if (resultCode == Activity.RESULT_OK) {
			System.out.println("onActivityResult" + requestCode + "resultCode=="
					+ resultCode);
			// Only a RESULT_OK reply with data for request 5 reloads the list, which then shows
			// any keyword moreSearch added before launching the search.
			if (requestCode == 5) {
				if (data != null) {
					getdata();
				}
			}
		}
	}
}
