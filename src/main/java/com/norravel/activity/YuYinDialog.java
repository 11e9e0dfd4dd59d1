/*
 * Runs a voice input dialog with the platform SpeechRecognizer. onStart creates a new recognizer
 * and starts listening in Chinese. The listener swaps the microphone picture as the volume changes
 * and hands the first recognised phrase to the callback. No result and any error both show the
 * same retry toast. Every result path dismisses the dialog, and onStop then destroys the
 * recognizer.
 */
package com.norravel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ImageView;

import com.norravel.ants_second.R;
import com.norravel.util.ToastShow;

import java.util.ArrayList;

/**
 * 语音输入：打开即开始听写（系统的 SpeechRecognizer），话筒图随音量变化，
 * 识别出的第一条文字交给回调后关闭。
 */
public class YuYinDialog extends Dialog {
	/**
	 * The four microphone pictures, from quietest to loudest, picked by the volume level in
	 * onRmsChanged.
	 */
	private static final int[] LEVELS = { R.drawable.yuyin_a, R.drawable.yuyin_b, R.drawable.yuyin_c,
			R.drawable.yuyin_d };
	private ICallBackString callBack;
	private ImageView iv_yuyin;
	private SpeechRecognizer recognizer;

	public YuYinDialog(Context context, ICallBackString callBack) {
		super(context, R.style.TanChuangDialog);
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_yuyin);
		iv_yuyin = (ImageView) findViewById(R.id.iv_yuyin);
		iv_yuyin.setImageResource(LEVELS[0]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The recognizer is made again on each start because onStop destroys the previous one.
		recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
		recognizer.setRecognitionListener(listener);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dialog.dismiss calls onStop, so each dismiss in the listener also frees the recognizer.
		recognizer.destroy();
	}

	private RecognitionListener listener = new RecognitionListener() {

		@Override
		public void onRmsChanged(float rmsdB) {
			// rmsdB 约在 -2 到 10 之间
			int level = (int) (rmsdB / 3);
			// Dividing by 3 truncates toward zero, and the clamp keeps the index within 0..3. For
			// example, 7.5 gives 2 (yuyin_c), -2 gives 0, and 12 gives 4, which is clamped to 3.
			iv_yuyin.setImageResource(LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))]);
		}

		@Override
		public void onResults(Bundle results) {
			ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// Only the top candidate is used, and a null or empty list counts as not heard.
			if (list != null && list.size() > 0) {
				callBack.getString(list.get(0));
			} else {
				new ToastShow(getContext(), "没有听清，请重试").show();
			}
			dismiss();
		}

		@Override
		public void onError(int error) {
			new ToastShow(getContext(), "没有听清，请重试").show();
			dismiss();
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};

	/**
	 * 识别结果回调
	 */
	public interface ICallBackString {
		void getString(String str);
	}
}
