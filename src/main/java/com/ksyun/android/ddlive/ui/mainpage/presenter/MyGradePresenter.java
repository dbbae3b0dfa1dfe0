/*
 * Fetches the user's grade each time queryMyGrade is called and passes the view either the parsed
 * result or a localized error text from the context's resources.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.GradeContract;

import org.json.JSONObject;

public class MyGradePresenter {

    private GradeContract.GradeView view;
    private UserApi userApi;
    private Context context;

    public MyGradePresenter(UserApi userApi, GradeContract.GradeView view, Context context) {
        this.userApi = userApi;
        this.view = view;
        this.context = context;
    }

    /**
     * 请求我的等级
     */
    public void queryMyGrade() {
        // A parsed success goes to showGrade. A server-side failure shows the request-error text,
        // and so does a transport failure with any status other than -1.
        UserApi.doQueryMyGrade("my_grade_tag", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse mGradeResponse = BaseParser.parseJsonObject(response, MyGradeResponse.class);
                if (mGradeResponse.isSuccess()) {
                    view.showGrade(((MyGradeResponse) (mGradeResponse.getRspObject())));
                } else {
                    view.showError(context.getResources().getString(R.string.myleval_request_error));
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {
                // Status -1 from the HTTP layer is taken as no network, which selects the
                // no-network message instead of the request-error one.
                if (resp.getStatusCode() == -1) {
                    view.showError(context.getResources().getString(R.string.app_not_have_network));
                } else {
                    view.showError(context.getResources().getString(R.string.myleval_request_error));
                }
            }
        });
    }

}
