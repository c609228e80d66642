/*
 * Runs a feedback form made of a free-text box and six tag labels that the user can toggle on and
 * off. On send, the texts of the selected tags, each followed by "------", are placed in front of
 * the trimmed text and submitted in one request. The reply comes back through handleUiMessage,
 * which clears the input and closes the screen on success.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;

public class SuggestionActivity extends BaseTitleActivity {

	EditText suggestionInput;

	private Button sendButton;
	public final int submitSuccessMessage = 1;
	public final int loadFailedMessage = 2;
	private int[] tagViewIds = new int[] { R.id.suggest_tv1, R.id.suggest_tv2,
			R.id.suggest_tv3, R.id.suggest_tv4, R.id.suggest_tv5,
			R.id.suggest_tv6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Runs for every message, so the spinner shown on send is hidden on both success and
		// failure.
		hideLoadingDialog();
		switch (msg.what) {
		case submitSuccessMessage:
			switch (msg.arg1) {
			// Arg1 echoes the submitSuccessMessage value passed to loadSuggest.
			case submitSuccessMessage:
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					showToastShort("反馈成功");
					suggestionInput.setText("");
					context.finish();
				}
				break;
			}
			return;
		case loadFailedMessage:
			showToastShort("加载失败");
			break;
		}
	}

	@Override
	protected void setListenner() {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = suggestionInput.getText().toString().trim();
				// Whitespace-only input trims to empty and sends nothing.
				if (TextUtils.isEmpty(content)) {
					showToastShort("反馈内容为空");
				} else {
					showLoadingDialog();
					
					loadStatic(ClickBtNameAndvalue.advice_submit_bt.getCode(),
							pageUrl==null?"":pageUrl.get("title")+"_"+ClickBtNameAndvalue.advice_submit_bt.getName());
					// E.g. tags "A" and "C" selected with text "hi" submit "A------C------hi".
					HttpRequestUtils.loadSuggest(getSelectedTags() + content,
							context, mUiHandler, tag, submitSuccessMessage);
				}
			}
		});

		for (int i = 0; i < tagViewIds.length; i++) {
			final TextView view = (TextView) findViewById(tagViewIds[i]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's selected state is the only record of a chosen tag;
					// getSelectedTags reads it back.
					view.setSelected(!view.isSelected());
				}
			});
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		suggestionInput = (EditText) findViewById(R.id.suggestion);
		sendButton = (Button) findViewById(R.id.send);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("意见反馈");
	}

	/**
	 * Walks the tag views in id order and returns an empty string when none is selected.
	 */
	final String getSelectedTags() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < tagViewIds.length; i++) {
			TextView view = (TextView) findViewById(tagViewIds[i]);
			if (view.isSelected()) {
				builder.append(view.getText().toString());
				builder.append("------");
			}
		}
		return builder.toString();
	}
}
