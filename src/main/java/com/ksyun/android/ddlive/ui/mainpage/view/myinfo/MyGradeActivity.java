/*
 * Shows the user's level and experience progress. onCreate builds a MyGradePresenter around a
 * UserApi, with this activity as the GradeContract view, and starts queryMyGrade before it wires
 * the toolbar and views. The presenter answers through showGrade with the figures or through
 * showError with a message. Page-view statistics go to the analytics agent on resume and on pause.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.GradeContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyGradePresenter;
import com.ksyun.android.ddlive.ui.widget.RoundProgressBar;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

/**
 *  我的等级activity
 */
public class MyGradeActivity extends BaseEventActivity implements GradeContract.GradeView {

	//当前等级
	private TextView levelText;
	//经验值/临界值
	private TextView valueText;
	//进度条
	private RoundProgressBar progressBar;
	private TextView experienceText;
	private TextView experienceContentText;

	private MyGradePresenter presenter;

	/**
	 * Page name reported to the analytics agent; onResume starts and onPause ends the page under
	 * this same string.
	 */
	private static final String pageName = MyGradeActivity.class.getSimpleName();

	private void initViews(){
		levelText = (TextView)findViewById(R.id.tv_level);
		valueText = (TextView)findViewById(R.id.tv_value);
		progressBar = (RoundProgressBar)findViewById(R.id.progressbar);
		// Styles the ring as a band 5.0 wide in the primary colour over the background colour, and
		// turns off the ring's own text, leaving the figures to valueText.
		progressBar.setRoundWidth(5.0F);
		progressBar.setCricleProgressColor(getResources().getColor(R.color.live_primary_colors));
		progressBar.setCricleColor(getResources().getColor(R.color.global_background));
		progressBar.setTextIsDisplayable(false);
		experienceText = (TextView)findViewById(R.id.tv_experience);
		experienceContentText = (TextView)findViewById(R.id.tv_experience_content);
	}

	private void initToolbar(){
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ImageButton backButton = (ImageButton)findViewById(R.id.ib_back_btn);
		TextView titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("我的等级");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void showGrade(MyGradeResponse response) {
		// The maximum is set before the progress, so the fill is measured against this response's
		// critical value. For example, experience 30 and critical value 100 give progress 30 of a
		// maximum of 100 and the text "30/100".
		progressBar.setMax(response.getCriticalValue());
		levelText.setText(response.getLevel()+"");
		valueText.setText(response.getExperienceValue() + "" + "/" + response.getCriticalValue());
		progressBar.setProgress(response.getExperienceValue());
		// The experience label is made visible here and never hidden again, so once a response
		// carries other text the label stays shown.
		if(!TextUtils.isEmpty(response.getOtherText())){
			experienceText.setVisibility(View.VISIBLE);
		}
		// getOtherText() is passed as is, so a null other text leaves the content empty.
		experienceContentText.setText(response.getOtherText());
	}

	@Override
	public void showError(String value) {
		// Shown through the application context rather than the activity, with 3500 as its
		// duration argument.
		KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,value,3500).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksyun_activity_my_grade);
		UserApi api = new UserApi();
		presenter = new MyGradePresenter(api,this,this);
		// The query starts before initToolbar and initViews. showGrade writes to the views that
		// initViews assigns, so it must not run until initViews has returned.
		presenter.queryMyGrade();
		initToolbar();
		initViews();
	}

	@Override
	protected void onShowNetworkConnectUI() {

	}

	@Override
	protected void onShowNetworkDisconnectUI() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page ends before the agent's pause call, the reverse of the order in onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}


}
