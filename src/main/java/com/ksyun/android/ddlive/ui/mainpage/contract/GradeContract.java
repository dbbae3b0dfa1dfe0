/*
 * Declares a grade view that shows a MyGradeResponse or an error message.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;

public interface GradeContract {
    interface GradeView {
        void showGrade(MyGradeResponse response);
        void showError(String message);
    }
}
