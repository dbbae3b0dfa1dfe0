/*
 * Settings screen where the user picks an environment and a customer ID from the option maps in
 * AppConfigUtils, starting from the values stored in preferences. onCreate inflates the layout,
 * binds the views and then fills them, and each step needs the one before it. The chosen numbers
 * are kept in the text views' tags. On confirm, if they differ from the stored values, they are
 * saved, the IM, push, login and database state are cleared, and the user is told to restart the
 * app.
 */
package com.ksyun.android.ddlive.base.config;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.push.KsyunPushProcessManager;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 环境配置界面
 */
public class AppConfigActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout envNameLayout;
    private LinearLayout bidLayout;
    private TextView envNameText;
    private TextView bidText;
    private TextView versionText;
    private Button confirmButton;

    /**
     * Option labels in map order, filled by initValues and handed to the selector dialogs.
     */
    private String[] envNames;
    private String[] bidNames;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton back = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("环境配置");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        envNameLayout = (LinearLayout) findViewById(R.id.config_env_name_ll);
        bidLayout = (LinearLayout) findViewById(R.id.config_bid_ll);
        envNameText = (TextView) findViewById(R.id.config_env_name_tv);
        bidText = (TextView) findViewById(R.id.config_bid_tv);
        versionText = (TextView)findViewById(R.id.config_version_tv);
        confirmButton = (Button) findViewById(R.id.config_confirm_btn);
        confirmButton.setSelected(true);

        envNameLayout.setOnClickListener(this);
        bidLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initValues() {
        // Defaults 0 and 1026 match the 线上环境(release) and 示例客户十四(1026) entries, so a fresh install
        // shows both names.
        int currentEnv = PreferencesUtil.getInt("ENV_TYPE", 0);
        int currentBid = PreferencesUtil.getInt("ENV_BID", 1026);
        String currentEnvName = "";
        String currentBidName = "";

        LinkedHashMap<String, Integer> envMap = AppConfigUtils.getEnvOptions();
        LinkedHashMap<String, Integer> bidMap = AppConfigUtils.getBidOptions();
        envNames = new String[envMap.size()];
        bidNames = new String[bidMap.size()];

        // Labels are copied in insertion order. If the stored value matches no entry, the name
        // stays empty while the tag still holds that value.
        int i = 0;
        for (Map.Entry<String, Integer> item : envMap.entrySet()) {
            envNames[i] = item.getKey();
            i++;
            if (item.getValue() == currentEnv) {
                currentEnvName = item.getKey();
            }
        }

        i = 0;
        for (Map.Entry<String, Integer> item : bidMap.entrySet()) {
            bidNames[i] = item.getKey();
            i++;
            if (item.getValue() == currentBid) {
                currentBidName = item.getKey();
            }
        }
        //设置当前环境
        envNameText.setText(currentEnvName);
        // The tag, not the text, carries the number that confirm compares and saves, so it must
        // hold an Integer.
        envNameText.setTag(currentEnv);

        //设置当前bid
        bidText.setText(currentBidName);
        bidText.setTag(currentBid);
        versionText.setText("2.2.5");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.config_env_name_ll) {
            DialogUtil.showStandardSelectorDialog(this, envNameText, "请选择环境", "确定", envNames, true);
        } else if (viewId == R.id.config_bid_ll) {
            DialogUtil.showStandardSelectorDialog(this, bidText, "请选择客户ID", "确定", bidNames, false);
        } else if (viewId == R.id.config_confirm_btn) {
            // Read again from preferences at click time rather than cached from initValues.
            int currentEnv = PreferencesUtil.getInt("ENV_TYPE", 0);
            int currentBid = PreferencesUtil.getInt("ENV_BID", 1026);
            LogUtil.d("CONFIG", "AppConfigActivity->onClick: 当前环境:" + currentEnv + " bid:" + currentBid);
            // Both must match to count as unchanged; changing either one saves both.
            if (((int) envNameText.getTag()) == currentEnv && ((int) bidText.getTag()) == currentBid) {
                Toast.makeText(getApplicationContext(), "与当前环境相同", Toast.LENGTH_SHORT).show();
                return;
            }
            // 保存配置
            PreferencesUtil.putInt("ENV_TYPE", (int) envNameText.getTag());
            PreferencesUtil.putInt("ENV_BID", (int) bidText.getTag());

            // 关闭IMSDK
            KsyunIMUtil.disconnect();
            KsyunIMUtil.logout();

            // 取消推送
            KsyunPushProcessManager.getInstance().disablePush(getApplicationContext());

            // 清空登录态数据
            UserInfoManager.clearUserInfo();

            // 切换数据库账户
            OrmPersistManager.getInstance(getApplicationContext()).changeAccount();

            Toast.makeText(getApplicationContext(), "设置成功，需要长按home键删除进程后，重新进入App", Toast.LENGTH_LONG).show();
            // RESULT_OK tells a caller that started this screen for a result that the settings
            // changed; the toast asks the user to kill and restart the app.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_config);
        setupToolbar();
        bindViews();
        initValues();
    }
}
