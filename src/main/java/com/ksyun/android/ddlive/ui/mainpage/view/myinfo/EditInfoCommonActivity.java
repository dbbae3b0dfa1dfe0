/*
 * Provides a general single-field text editor that another screen opens with a title, the starting
 * text and a maximum length as intent extras, and that hands the edited text back as an activity
 * result. onCreate reads those extras and the common page style from KsyunUIModule before building
 * the toolbar and input views, because both init methods use these values. A LengthFilter caps the
 * input at the maximum, and InputLengthWatcher keeps the "n  /  max" counter current as the user
 * types. The confirm button refuses empty input with a dialog; otherwise it stores the result and
 * finishes. The back button asks before discarding changes.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.DialogUtil.DialogClick;

public class EditInfoCommonActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as the string from the "editSize" extra; it must hold a decimal integer, because
	 * Integer.valueOf in initInputViews throws NumberFormatException on null or non-numeric text.
	 */
	private String maxSize;
	private String title;
	private String content;
	private String buttonName;
	private int pageType;
	/**
	 * Filled only when the module item and its style exist; otherwise bgColor and txtColor stay at
	 * the int default of 0.
	 */
	private int bgColor;
	private int txtColor;

	private Toolbar toolbar;
	private EditText inputEdit;
	private ImageButton backButton;
	private TextView sizeView;
	private TextView titleView;
	private Button confirmButton;
	private TextView rightTitleView;
	
	/**
	 * Both buttons do nothing, so this dialog only informs the user and leaves them on the page.
	 */
	private void showMessageDialog(String msg) {
		DialogClick leftClick = new DialogClick() {
			public void onClick() {
			}
		};
		DialogClick rightClick = new DialogClick() {
			public void onClick() {
			}
		};
		DialogUtil.getInstants(this).CreateDialog("提示", msg, "取消", "确定", leftClick, rightClick, false);
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		backButton = (ImageButton) findViewById(R.id.ib_back_btn);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightTitleView = (TextView) findViewById(R.id.tv_right_title);
		rightTitleView.setVisibility(android.view.View.GONE);
		titleView.setText(title);
		titleView.setTextColor(txtColor);
		toolbar.setBackgroundColor(bgColor);
		backButton.setOnClickListener(this);
	}

	private void initInputViews() {
		inputEdit = (EditText) findViewById(R.id.et_input_content);
		sizeView = (TextView) findViewById(R.id.et_input_size);
		confirmButton = (Button) findViewById(R.id.common_button);
		if(TextUtils.isEmpty(content)){
			// For example, content "abc" with maxSize "20" shows "3  /  20", and no content shows
			// "0  /  20".
			sizeView.setText("0" + "  /  " + maxSize);
		}else{
			sizeView.setText(content.length() + "  /  " + maxSize);			
		}
		confirmButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(new InputLengthWatcher(Integer.valueOf(maxSize), inputEdit));
		// The filter blocks input past maxSize characters, so the counter cannot go above the
		// maximum.
		inputEdit.setFilters(new InputFilter[] { new LengthFilter(Integer.valueOf(maxSize)) });

		if(TextUtils.isEmpty(content)){
			inputEdit.setHint("在这里说点什么...");
		}else{
			// setText fires the watcher, which rewrites the counter with the same length already
			// set above.
			inputEdit.setText(content);
		}
	}

	private class InputLengthWatcher implements TextWatcher {

		private int maxLength = 0;
		private EditText editText = null;
		
		public InputLengthWatcher(int maxLength, EditText editText) {
			this.maxLength = maxLength;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			KsyLog.d("editCount = " + count);
			// The counter uses the EditText's current length, so it also counts leading and
			// trailing spaces that getInputContent trims away.
			sizeView.setText(editText.length() + "  /  " + maxSize);
		}
	}
	
	/**
	 * Sets RESULT_OK with "InputContent" only when the trimmed text differs from the starting
	 * content. Unchanged text sets no result here, and empty text returns an empty string.
	 */
	private void saveResult(){
		if(!TextUtils.isEmpty(getInputContent())){
			if(!getInputContent().equals(content)){
				Bundle bundle = new Bundle();
				bundle.putString("InputContent", getInputContent());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("InputContent", "");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
	}

	public String getInputContent() {
		// Whitespace-only input trims to empty and is returned as null, so callers check with
		// TextUtils.isEmpty rather than comparing to "".
		String content = inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content))
			content = null;
		return content;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.ib_back_btn){
			DialogClick leftClick = new DialogClick() {
				public void onClick() {
				}
			};
			DialogClick rightClick = new DialogClick() {
				public void onClick() {
					// Only the confirm button finishes the page, and it does so without calling
					// saveResult, so edits are dropped.
					finish();
				}
			};
			DialogUtil.getInstants(this).CreateDialog("提示","是否放弃现有修改？","取消","确定", leftClick,rightClick,false);
			
		}else{
			if(id == R.id.common_button){
				if(TextUtils.isEmpty(getInputContent())){
					// The nickname editor is recognised by comparing the title extra to the
					// nickname title string, and it gets its own "cannot be empty" message.
					if((title != null) && title.equals(getResources().getString(R.string.input_dialog_nickname_title))){
						showMessageDialog(getResources().getString(R.string.myinfo_nick_not_null));
					}else{
						showMessageDialog(getResources().getString(R.string.myinfo_input_null));
					}
				}else{
					// The result has to be set before finish so it reaches the calling activity.
					saveResult();
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info_common);
		Intent intent = getIntent();
		title = intent.getStringExtra("Title");
		content = intent.getStringExtra("content");
		buttonName = intent.getStringExtra("ButtonName");
		maxSize = intent.getStringExtra("editSize");
		
		pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
		// Style lookup can return null, or an item with no style; both cases leave the toolbar
		// colors at their defaults.
		ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/common/page", "CommonPage");
		if(null != moduleItem && null != moduleItem.getStyle()){
			bgColor = moduleItem.getStyle().getBgColorInt();
			txtColor = moduleItem.getStyle().getTxtColorInt();
		}
		
		initViews();
		initInputViews();
	}
}
