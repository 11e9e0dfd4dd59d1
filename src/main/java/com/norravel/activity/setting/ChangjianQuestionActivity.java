/*
 * Shows a list of common questions. The list is read as text from a file named AppQA.json through
 * StreamTool.readSDFile, parsed with Gson into Question objects, and handed to
 * ChangjianQuestionAdapter. Tapping a row runs a 300 ms ExpandAnimation on that row's
 * changjianitem_linear_a view.
 */
package com.norravel.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.adapter.ChangjianQuestionAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.Question;
import com.norravel.util.ExpandAnimation;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtil;

import java.util.List;

public class ChangjianQuestionActivity extends BaseActivity {
	
	private ListView  changjianwenti_list ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changjianwenti);
		new TitleMenuUtil(this, "常见问题").show();
		changjianwenti_list =(ListView) findViewById(R.id.changjianwenti_list);
		ChangjianQuestionAdapter adapter = new ChangjianQuestionAdapter(this, QuestionList("AppQA.json"));
		changjianwenti_list.setAdapter(adapter);
		changjianwenti_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The view is looked up inside the tapped row, so only that row's panel animates.
				View changjianitem_linear_a = arg1.findViewById(R.id.changjianitem_linear_a);
				ExpandAnimation expandAni = new ExpandAnimation(changjianitem_linear_a, 300);
				changjianitem_linear_a.startAnimation(expandAni);

			}
		});
	}
	/**
	 * 读取常见问题的JSON文件
	 */
	public List<Question> QuestionList(String url) {
		String jsonData = StreamTool.readSDFile(url); // 读取SD卡json文件转String
		Gson gson = new Gson();
		// The anonymous TypeToken subclass carries the generic List<Question> type, which a plain
		// class literal cannot express to Gson.
		List<Question> questionList = gson.fromJson(jsonData, new TypeToken<List<Question>>() {
		}.getType());
		return questionList;
	}

}
