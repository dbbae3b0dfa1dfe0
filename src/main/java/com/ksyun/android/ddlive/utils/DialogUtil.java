/*
 * Builds and shows the app's dialogs, each bound to the Activity this helper was created with:
 * confirm boxes, text-input boxes, a picker, picture verification, red packet, update and VIP
 * dialogs. Each public method inflates a layout or uses an AlertDialog builder, fills in its
 * views, wires its buttons and calls show(), and most return the Dialog. Some button handlers
 * dismiss the dialog themselves. Others pass the dialog to a caller callback, which then decides
 * whether to close it. The per-instance counter of open red packet dialogs is the only mutable
 * state kept between calls.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.config.AppConfigUtils;
import com.ksyun.android.ddlive.gift.redpacket.RedPacketUtll;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.widget.picker.NumberPicker;

/**
 * 弹出框的工具类
 */

public class DialogUtil {

    /**
     * Static cache read by getInstants; nothing in this class assigns it.
     */
    private static DialogUtil instants;

    private volatile boolean isFirstShow;
    private Activity mActivity;
    private LayoutInflater mInflater;

    private DialogUtil(Activity activity) {
        this.mActivity = activity;

    }

    /**
     * Returns the cached helper when the static field is non-null; otherwise returns a new
     * DialogUtil bound to the given activity.
     */
    public static DialogUtil getInstants(Activity activity) {
        return instants == null ? new DialogUtil(activity) : instants;
    }


    /**
     * Shared builder behind every CreateDialog overload, using the ksyun_pop_dialog layout. A null
     * message hides the message line. A null left label hides the left button and its divider. The
     * right button is always shown.
     */
    private Dialog initDialog(String title, String message, String buttonLeft, String buttonRight,
                              final DialogClick leftClick, final DialogClick rightClick, boolean isBuddleBg) {
        Dialog dialog = null;
        dialog = new Dialog(mActivity, R.style.MyDialog);

        // With isBuddleBg false the back key cannot close the dialog, so only the buttons can.
        dialog.setCancelable(isBuddleBg);

        View contentView;

        contentView = mActivity.getLayoutInflater().inflate(R.layout.ksyun_pop_dialog, null);

        // A final copy of the dialog lets the anonymous click listeners below capture it.
        final Dialog finalDgl = dialog;
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        Button btnLeft = (Button) contentView.findViewById(R.id.btnLeft);
        Button btnRight = (Button) contentView.findViewById(R.id.btnRight);
        View view = contentView.findViewById(R.id.pop_line);
        tvTitle.setText(title);

        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        if (buttonLeft == null) {
            btnLeft.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            btnLeft.setText(buttonLeft);
            btnLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another dialog does not stack it on this one.
                    finalDgl.dismiss();
                    if (leftClick != null) {
                        leftClick.onClick();
                    }
                }
            });
        }
        // The right button is never hidden; a null rightClick just makes it dismiss-only.
        btnRight.setText(buttonRight);
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalDgl.dismiss();
                if (rightClick != null) {
                    rightClick.onClick();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Input dialog using the ksyun_input_dialog layout, which the back key cannot cancel.
     * leftClick must be non-null, because both buttons call it.
     */
    private Dialog initInputDialog(String title, String defaultValue, int type, String leftButton, String rightButton,
                                   final InputDialogClick rightClick, final DialogButtonClick leftClick) {
        Dialog dialog = null;
        dialog = new Dialog(mActivity, R.style.InputDialog);
        View contentView;

        contentView = mActivity.getLayoutInflater().inflate(R.layout.ksyun_input_dialog, null);

        final Dialog finalDgl = dialog;
        dialog.setCancelable(false);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);

        final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        Utils.showKeyBoard(editText);
        // Type 1 adds a ChineseOrEnglishTextWatcher with 16 and type 2 with 60. Any other type
        // adds no such watcher.
        if (type == 1) {
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 16));
        } else if (type == 2) {
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 60));
        }

        final TextView errorText = (TextView) contentView.findViewById(R.id.tv_error_msg);
        // Any edit hides the error label, so an error message set by the callback clears as soon
        // as the user types again.
        editText.addTextChangedListener(new TextWatcher() {

                          @Override
                          public void onTextChanged(CharSequence s, int start, int before,
                                                    int count) {
                              errorText.setVisibility(View.GONE);
                          }

                          @Override
                          public void beforeTextChanged(CharSequence s, int start, int count,
                                                        int after) {
                          }

                          @Override
                          public void afterTextChanged(Editable s) {
                          }
                      }
        );
        Button btnLeft = (Button) contentView.findViewById(R.id.btnLeft);
        Button btnRight = (Button) contentView.findViewById(R.id.btnRight);
        tvTitle.setText(title);

        editText.setText(defaultValue);
        btnLeft.setText(leftButton);
        btnRight.setText(rightButton);

        // The left button runs leftClick and then dismisses, so leftClick sees the dialog still
        // open.
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftClick.onClick(finalDgl, v);
                finalDgl.dismiss();

            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (rightClick != null) {
                    if (rightClick != null) {
                        // Each loop strips one leading or trailing space and then trims the rest.
                        // For example, "  ab " gives " ab " and then "ab". Input made only of
                        // spaces, such as "   ", becomes "" yet is still reported with status 2.
                        String input = editText.getText().toString();
                        if(!TextUtils.isEmpty(input)) {
                            while(input.startsWith(" ")) {
                                input = input.substring(1, input.length()).trim();
                            }
                            while(input.endsWith(" ")) {
                                input = input.substring(0, input.length() - 1).trim();
                            }
                            rightClick.onClick(errorText, input, 2, finalDgl);//2为非空输入
                        } else {
                            rightClick.onClick(errorText,editText.getText().toString(), 1, finalDgl);//1为输入为空
                        }
                    }
                    // The right button does not dismiss on its own; it runs leftClick after
                    // rightClick, and closing is left to those callbacks.
                    leftClick.onClick(finalDgl, v);
                }

            }
        });

        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
    /**
     * AlertDialog version of the input box with a hint instead of a default value. Type 1 passes
     * 24 to the watcher, not 16. Only the negative button closes the dialog by itself.
     */
    private Dialog initNativeInputDialog(String title, String editHint, int type, String negativeButton, String positiveButton,
                                         final InputDialogClick rightClick) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.ksyun_edit_text, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        if (type == 1) {
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 24));
        } else if (type == 2) {
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 60));
        }

        final TextView errorText = (TextView) contentView.findViewById(R.id.tv_error_msg);
        editText.addTextChangedListener(new TextWatcher() {

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before,
                                                                      int count) {
                                                errorText.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                                          int after) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                            }
                                        }
        );


        editText.setHint(editHint);

        // The positive button gets an empty listener here only so that the builder creates it. Its
        // real handler is installed after show().
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(title).setCancelable(false).setView(contentView)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();

        // Replacing the button's View listener after show() bypasses AlertDialog's auto-dismiss,
        // so the dialog stays open while the callback shows an error or closes it through the
        // passed dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null) {
                    String input = editText.getText().toString();
                    if(!TextUtils.isEmpty(input)) {
                        while(input.startsWith(" ")) {
                            input = input.substring(1, input.length()).trim();
                        }
                        while(input.endsWith(" ")) {
                            input = input.substring(0, input.length() - 1).trim();
                        }
                        rightClick.onClick(errorText, input, 2, dialog);//2为非空输入
                    } else {
                        rightClick.onClick(errorText,editText.getText().toString(), 1, dialog);//1为输入为空
                    }
                }
            }
        });
        // getButton only returns the buttons once the dialog has been shown, which is why the
        // colouring follows show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.ksyun_input_dilog_action_btn_color));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.ksyun_input_dilog_action_btn_color));
        return dialog;
    }
    /**
     * Sets the window's dim amount to 0 so the screen behind the dialog is not darkened.
     */
    private void setDimAmount(Dialog dialog) {
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 标准选择器弹窗
     *
     * @param cx       上下文
     * @param textView 展示信息
     * @param title    标题
     * @param btnName  按钮显示
     * @param data     数据目标
     * @param isEnvOptions 是否测试环境选择
     */
    public static void showStandardSelectorDialog(final Activity cx, final TextView textView, String title, String btnName, final String[] data, final boolean isEnvOptions) {
        // Single-column picker dialog that writes the chosen label into textView and stores a
        // config value in its tag. It closes when touched outside.
        final Dialog mDialog = new Dialog(cx, R.style.Transparent_DialogStyle_BiserialPicker);
        View view = LayoutInflater.from(cx).inflate(R.layout.ksyun_dialog_standard_selector, null);
        final NumberPicker mPicker = (NumberPicker) view.findViewById(R.id.dialog_standard_selector_picker);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_standard_selector_title_tv);
        TextView tvOK = (TextView) view.findViewById(R.id.dialog_standard_selector_confirm_tv);

        tvTitle.setText(title);
        tvOK.setText(btnName);
        mPicker.setMinValue(0);
        // data must have at least one entry; an empty array would give a maximum of -1.
        mPicker.setMaxValue(data.length - 1);
        // 使用 NumberPicker 的 setDisplayedValues(String[] values) 设置实际需要展示的值
        mPicker.setDisplayedValues(data);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取展示值
                String str = mPicker.getDisplayedValues()[mPicker.getValue()];
                textView.setText(str);
                if (isEnvOptions) {
                    //设置实际需要存储的测试值/本地固定的bid目标
                    textView.setTag(AppConfigUtils.getEnvOptions().get(str));
                } else {
                    textView.setTag(AppConfigUtils.getBidOptions().get(str));
                }
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    //生成普通dialog

    public Dialog CreateDialog(String title, String message, String button, final DialogClick rightClick) {
        // The message argument is passed into the left-button slot and the message line is hidden.
        // The left button, when shown, has no callback, and the dialog stays cancelable.
        return initDialog(title, null, message, button, null, rightClick, true);
    }

    public Dialog CreateDialog(String title, String message, String button, final DialogClick rightClick,
                               boolean isShowTitle, boolean isBgCanCancel) {
        // Single-button form: a null left label hides the left button and divider. isBgCanCancel
        // sets back-key cancelling.
        return initDialog(title, message, null, button, null, rightClick, isBgCanCancel);
    }

    public Dialog CreateDialog(String title, String message, String leftButton, String rightButton,
                               final DialogClick leftClick, final DialogClick rightClick, boolean isBgCanCancel) {
        // Two-button form with both callbacks forwarded unchanged.
        return initDialog(title, message, leftButton, rightButton, leftClick, rightClick, isBgCanCancel);
    }

    public Dialog CreateDialog(String title, String message, String leftButton, String rightButton,
                               final DialogClick rightClick, boolean isBgCanCancel) {
        // Two-button form where the left button only dismisses, since its callback is null.
        return initDialog(title, message, leftButton, rightButton, null, rightClick, isBgCanCancel);
    }

    /**
     * 创建dialog
     *
     * @param title       标题
     * @param defaultValue 默认值
     * @param type        类型，1对应长度16，2对应长度60
     * @param rightButton 右侧按钮文字描述
     * @param leftButton  左侧按钮文字描述
     * @param rightClick  右侧按钮点击事件
     * @param leftClick   左侧按钮点击事件
     * @return 返回生成的dialog
     */
    public Dialog createInputDialog(String title, String defaultValue, int type,
                                    String leftButton, String rightButton, final InputDialogClick rightClick,
                                    final DialogButtonClick leftClick) {
        // Thin wrapper around initInputDialog; the returned dialog is already showing.
        return initInputDialog(title, defaultValue, type, leftButton, rightButton, rightClick, leftClick);
    }

    /**
     * Count of red packet dialogs opened through this instance and not yet dismissed. It never
     * drops below 0.
     */
    private int redPacketDialogNum = 0;

    /**
     * 图片验证弹窗
     * @param codeType      验证码类型
     * @param phoneNumber   手机号
     * @param listener      验证成功后监听
     */
    public void showPictureVerifyDialog(final int codeType,final String phoneNumber, final PictureVerifyUtil.PictureVerifySuccessListener listener) {

        // The verification image is loaded once when the dialog opens. Tapping the image or the
        // change text reloads it with the same code type.
        final Dialog verifyDialog = new Dialog(mActivity, R.style.MyDialog);

        View contentView = mActivity.getLayoutInflater().inflate(R.layout.ksyun_dialog_picture_verify, null);

        ImageView closeIv = (ImageView) contentView.findViewById(R.id.dialog_picture_verify_close_iv);
        final EditText mVerifyCodeEt = (EditText) contentView.findViewById(R.id.dialog_picture_verify_input_et);
        final ImageView mVerifyPicIv = (ImageView) contentView.findViewById(R.id.dialog_picture_verify_code_sdv);
        TextView changeTv = (TextView) contentView.findViewById(R.id.dialog_picture_verify_change_tv);
        final TextView mErrorTv = (TextView) contentView.findViewById(R.id.dialog_picture_verify_error_tv);
        Button submitBtn = (Button) contentView.findViewById(R.id.dialog_picture_verify_submit_btn);

        // 获取验证码图片
        PictureVerifyUtil.getPictureVerifyCode(codeType,mActivity, mVerifyPicIv, mErrorTv);

         mVerifyPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击图片后更换验证码
                PictureVerifyUtil.getPictureVerifyCode(codeType,mActivity, mVerifyPicIv, mErrorTv);
            }
        });
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureVerifyUtil.getPictureVerifyCode(codeType,mActivity, mVerifyPicIv, mErrorTv);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry shows the null-input message and sends no request.
                if (TextUtils.isEmpty(mVerifyCodeEt.getText())) {
                    mErrorTv.setVisibility(View.VISIBLE);
                    mErrorTv.setText(mActivity.getString(R.string.picture_verify_null_text));

                } else {
                    // The image view's tag is passed to the request as a string; a null tag
                    // becomes the text "null". Closing the dialog on success is handled by the
                    // request helper, which receives verifyDialog.
                    mErrorTv.setVisibility(View.INVISIBLE);
                    // 验证图片验证码并获取短信验证码
                    PictureVerifyUtil.getMessageVerifyCode(mActivity,codeType,verifyDialog,phoneNumber,
                            mVerifyCodeEt.getText().toString(),String.valueOf(mVerifyPicIv.getTag()),mErrorTv,listener);

                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });

        verifyDialog.setContentView(contentView);
        // Only the close icon, the back key or the request helper can close the dialog.
        verifyDialog.setCanceledOnTouchOutside(false);

        verifyDialog.show();
    }


    /**
     * 弹出一个红包弹框
     */
    public Dialog showRedPacketDialog(String rid,int type,String groupId) {
        // Red packet dialogs cannot be closed by the back key or an outside touch, so the view
        // built by RedPacketUtll, which receives this dialog, must close it.
        final Dialog dialog = new Dialog(mActivity, R.style.MyDialog);
        // Counted before show; the dismiss listener below undoes the count.
        redPacketDialogNum ++;
        View contentView = new RedPacketUtll(mActivity,dialog,rid,type,groupId).createRedPacketView();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                redPacketDialogNum--;
                // The clamp keeps the count at 0 if dismiss fires more often than show.
                if (redPacketDialogNum < 0) {
                    redPacketDialogNum = 0;
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * 升级弹框
     *
     * @param isWaitToBackground 显示时是否记录下次提示的延迟时间
     * @param title 标题
     * @param verison 更新版本号
     * @param tips 更新提示
     * @param cancelTxt 取消按钮文字
     * @param updateTxt 立即更新按钮文字
     * @param listener 取消按钮回调
     * @param butDialogBtnListener 更新按钮回调
     * @param forceSwitch 是否强制更新（强制更新时不显示取消按钮）
     */
    public void showUpdateDialog(final boolean isWaitToBackground,String title, String verison, String tips,
                                 String cancelTxt, String updateTxt, final DialogButtonClick listener,
                                 final DialogButtonClick butDialogBtnListener, boolean forceSwitch) {

        // Update prompt. With forceSwitch the dialog cannot be cancelled and the left button and
        // divider are hidden, so the update button is the only way out.
        final Dialog updateDialog = new Dialog(mActivity, R.style.MyDialog);

        updateDialog.setCancelable(!forceSwitch);

        View contentView = mActivity.getLayoutInflater().inflate(R.layout.ksyun_dialog_update, null);

        TextView titleTv = (TextView) contentView.findViewById(R.id.dialog_update_title_tv);
        TextView versionTv = (TextView) contentView.findViewById(R.id.dialog_update_version_tv);
        TextView captionTv = (TextView) contentView.findViewById(R.id.dialog_update_caption_tv);
        TextView tipsTv = (TextView) contentView.findViewById(R.id.dialog_update_note_tv);
        Button leftBtn = (Button) contentView.findViewById(R.id.dialog_update_left_btn);
        Button rightBtn = (Button) contentView.findViewById(R.id.dialog_update_right_btn);
        View line = contentView.findViewById(R.id.update_line);

        titleTv.setText(title);
        captionTv.setText("更新内容：");
        versionTv.setText("最新版本："+verison);
        tipsTv.setText(tips);
        if (forceSwitch) {
            leftBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
        }
        leftBtn.setText(cancelTxt);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a listener, closing the dialog is up to that listener; without one the
                // button just dismisses.
                if (listener != null) {
                    listener.onClick(updateDialog,v);
                } else {
                    updateDialog.dismiss();
                }
            }
        });

        rightBtn.setText(updateTxt);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as the left button: a null listener means plain dismiss.
                if (butDialogBtnListener != null) {
                    butDialogBtnListener.onClick(updateDialog,v);
                } else {
                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LogUtil.d("UPDATE", "DialogUtil->onShow:展示更新弹窗" );
                // Stores the earliest time of the next prompt as now plus the saved "delay", which
                // defaults to 12*60*60*1000 = 43,200,000 ms. For example, a show at time T stores
                // T+43,200,000.
                if (isWaitToBackground) {//默认延迟12小时
                    PreferencesUtil.putLong("updateDelay",System.currentTimeMillis()+PreferencesUtil.getLong("delay",12*60*60*1000));
                }
            }
        });
        updateDialog.setContentView(contentView);
        updateDialog.show();
    }

    /**
     * vip邀请弹窗
     * @param title 标题
     * @param name 姓名
     * @param price 价格
     * @param end 到期时间
     * @param btnLeft 左侧按钮文字
     * @param btnRight 右侧按钮文字
     * @param onBtnLeftClick 左侧按钮的回调
     * @param onBtnRightClick 右侧的按钮回调
     */
    public void showVipDialog(String title, String name, String price, String end, String btnLeft, String btnRight,
                              final DialogButtonClick onBtnLeftClick,final DialogButtonClick onBtnRightClick) {
        // VIP dialog, closable by touching outside. An empty title hides the title and its divider
        // line. Empty name, price or end values hide their rows.
        final Dialog dialog = new Dialog(mActivity, R.style.MyDialog);

        View contentView = mActivity.getLayoutInflater().inflate(R.layout.ksyun_dialog_vip, null);

        TextView titleTv = (TextView) contentView.findViewById(R.id.dialog_vip_title_tv);
        View titleLine = contentView.findViewById(R.id.dialog_vip_title_line);
        TextView nameTv = (TextView) contentView.findViewById(R.id.dialog_vip_name_tv);
        TextView priceTv = (TextView) contentView.findViewById(R.id.dialog_vip_price_tv);
        TextView endTv = (TextView) contentView.findViewById(R.id.dialog_vip_end_tv);
        Button leftBtn = (Button) contentView.findViewById(R.id.dialog_vip_left_btn);
        Button rightBtn = (Button) contentView.findViewById(R.id.dialog_vip_right_btn);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }

        setTextView(nameTv, name);
        setTextView(priceTv, price);
        setTextView(endTv, end);

        leftBtn.setText(btnLeft);
        rightBtn.setText(btnRight);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the button dismiss-only; otherwise the callback owns
                // closing.
                if (onBtnLeftClick == null) {
                    dialog.dismiss();
                } else {
                    onBtnLeftClick.onClick(dialog,v);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnRightClick == null) {
                    dialog.dismiss();
                } else {
                    onBtnRightClick.onClick(dialog,v);
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Hides the view for null or empty text, so no blank row is left in the layout.
     */
    private void setTextView(TextView text, String msg) {
        if (TextUtils.isEmpty(msg)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(msg);
        }
    }

    /**
     * Click callback with no arguments; initDialog calls it after dismissing.
     */
    public interface DialogClick {
        public void onClick();
    }

    /**
     * Callback that receives the dialog and the clicked view, so it can decide whether to dismiss.
     */
    public interface DialogButtonClick {
        public void onClick(Dialog dialog, View view);
    }

    /**
     * Callback for the input dialogs: status is 1 for empty input and 2 for non-empty, and the
     * error label is handed over so the caller can show a message.
     */
    public interface InputDialogClick {
        //tipText 输入错误后的提示，dialog 本身
        public void onClick(TextView tipText, String returnValue, int status, DialogInterface dialog);
    }
}
