/*
 * Runs a two-step captcha flow. getPictureVerifyCode fetches a base64 picture, decodes it into the
 * ImageView and stores the server's key as the view's tag. getMessageVerifyCode then sends the
 * phone, business id, code type, typed code and key. A NeedVcode reply makes it reload the picture
 * into the dialog's ImageView, and success dismisses the dialog. Both report problems through the
 * optional error TextView via showError.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STGetVcodeRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STSendReCaptchaByVcodeRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import org.json.JSONObject;

/**
 * Picture captcha: fetches the picture (/account/getvcode) into an ImageView, whose tag then
 * holds the captcha key, and sends the typed code with the key when asking for the SMS code
 * (/account/sendrecaptcha).
 */
public class PictureVerifyUtil {

    /**
     * Passed as the request tag of both UserApi calls.
     */
    private static final String TAG = "picture_verify_tag";

    public interface PictureVerifySuccessListener {
        /** The picture code was accepted and the SMS code is on its way. */
        void onPictureVerifySuccess();
    }

    /**
     * Loads a new captcha picture into imageView and keeps its key as the view's tag.
     *
     * @param codeType 1 register, 2 password, 3 anchor
     */
    public static void getPictureVerifyCode(int codeType, final Activity activity, final ImageView imageView,
                                            final TextView errorView) {
        UserApi.doGetPictureVerifyCodeAction(TAG, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject returnJson) {
                BaseResponse<STGetVcodeRsp> response = BaseParser.parseJsonObject(returnJson, STGetVcodeRsp.class);
                Bitmap bitmap = null;
                // The bitmap stays null in four cases: the parse fails, the server reports
                // failure, the body is empty, or decode returns null. All four take the error
                // branch below.
                if (response != null && response.isSuccess() && response.getRspObject() != null) {
                    bitmap = decode(response.getRspObject());
                }
                if (bitmap == null) {
                    // The server's failMsg is shown only when a response parsed and reported
                    // failure. A success with an unusable picture shows the generic network text
                    // instead.
                    showError(activity, errorView, response != null && !response.isSuccess()
                            ? response.failMsg() : activity.getString(R.string.net_request_failed));
                    return;
                }
                imageView.setImageBitmap(bitmap);
                // The tag is set only after a picture is shown. A failed reload therefore leaves
                // the previous picture and key in place, and the key must travel with the typed
                // code to getMessageVerifyCode.
                imageView.setTag(response.getRspObject().Key);
            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
                showError(activity, errorView, activity.getString(R.string.net_request_failed));
            }
        });
    }

    /**
     * Sends the typed picture code with its key; on success closes the dialog and tells the
     * listener, otherwise shows the error (and a new picture when the code was wrong).
     */
    public static void getMessageVerifyCode(final Activity activity, final int codeType, final Dialog dialog,
                                            String phone, String code, String key, final TextView errorView,
                                            final PictureVerifySuccessListener listener) {
        UserApi.sendVerifyCodeAction(TAG, phone, UserInfoManager.getBusinessId(), codeType, code, key,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject returnJson) {
                        BaseResponse<STSendReCaptchaByVcodeRsp> response =
                                BaseParser.parseJsonObject(returnJson, STSendReCaptchaByVcodeRsp.class);
                        // A null response falls back to the generic text. A failed one shows
                        // failMsg, which showError also replaces with the generic text when it is
                        // empty.
                        if (response == null || !response.isSuccess()) {
                            showError(activity, errorView, response == null
                                    ? activity.getString(R.string.net_request_failed) : response.failMsg());
                            return;
                        }
                        if (response.getRspObject() != null && response.getRspObject().NeedVcode) {
                            // the picture code was wrong: a new picture is needed
                            showError(activity, errorView, activity.getString(R.string.verify_code_error));
                            // If the id is missing or not an ImageView, no new picture is fetched,
                            // and the dialog stays open showing the error.
                            View root = dialog.findViewById(R.id.dialog_picture_verify_code_sdv);
                            if (root instanceof ImageView) {
                                getPictureVerifyCode(codeType, activity, (ImageView) root, errorView);
                            }
                            return;
                        }
                        // Both the dismiss and the listener call are guarded: a dialog that is
                        // already closed is not dismissed again, and the listener is optional.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onPictureVerifySuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse) {
                        showError(activity, errorView, activity.getString(R.string.net_request_failed));
                    }
                });
    }

    /**
     * Strips a data-URI prefix up to the first comma, so "data:image/png;base64,<payload>" leaves
     * "<payload>"; text without the "data:" prefix is decoded as it is. RuntimeException covers a
     * null image string and base64 text that Base64 rejects. decodeByteArray returns null for
     * bytes that are not an image.
     */
    private static Bitmap decode(STGetVcodeRsp rsp) {
        try {
            String data = rsp.getBaseImage();
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Callbacks can arrive after the screen has started finishing, so nothing is shown then or
     * without an error view. Empty text becomes the generic network message.
     */
    private static void showError(Activity activity, TextView errorView, String text) {
        if (errorView == null || activity.isFinishing()) {
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(TextUtils.isEmpty(text) ? activity.getString(R.string.net_request_failed) : text);
    }
}
