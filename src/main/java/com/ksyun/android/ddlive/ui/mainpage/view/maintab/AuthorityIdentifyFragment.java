/*
 * Shows the second anchor-application step: an ID-number field, three photo slots with upload
 * progress, and a correct and an incorrect sample photo. Tapping a slot asks the presenter of the
 * hosting AnchorAuthorityExamineNewActivity to choose a photo for index 0, 1 or 2. Upload events
 * for each slot come in through onFirstImageUpdate, onSecondImageUpdate and onThirdImageUpdate,
 * and each handler keeps the uploaded flag that the matching is…Uploaded method returns. The
 * fragment itself only disables commit at start; enabling it and loading the samples happen
 * through the contract calls setCommitEnabled and refreshSamples.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveRoomContract;
import com.ksyun.android.ddlive.ui.widget.ProgressImageView;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 主播认证流程的第二步，身份验证界面
 */
public class AuthorityIdentifyFragment extends BaseDialogFragment
        implements View.OnClickListener, LiveRoomContract.View2 {

    //image
    private ProgressImageView firstImage;
    /**
     * Slots for chooseIdentifyImage indexes 1 and 2; firstImage is index 0.
     */
    private ProgressImageView secondImage;
    private ProgressImageView thirdImage;


    //button
    private Button commitButton;

    //edit
    private EditText idNumberEdit;

    /**
     * 用于记住输入框内容
     */
    private String idNumber;

    /**
     * 正确、错误的证件样本图
     */
    private SimpleDraweeView sampleCorrectImage, sampleIncorrectImage;
    /**
     * 以下3个标记意义相同，都是标记对应的图片是否已上传成功
     */
    private boolean firstUploaded = false;
    /**
     * Set true on upload success and cleared on failure or cancel, so the is…Uploaded queries tell
     * whether the image has been uploaded.
     */
    private boolean secondUploaded = false;
    private boolean thirdUploaded = false;

    /**
     * Commit starts disabled. The ID field is passed to the presenter's setIdNumberEditText, so
     * this must run after the host activity's presenter exists.
     */
    private void bindViews(View view) {
        idNumberEdit = (EditText) view.findViewById(R.id.ksyun_authority_second_step_identify_num_et);
        firstImage = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_first_img);
        secondImage = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_second_img);
        thirdImage = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_third_img);

        sampleCorrectImage = (SimpleDraweeView) view.findViewById(R.id.ksyun_authority_second_step_identify_sample_correct_img);
        sampleIncorrectImage = (SimpleDraweeView) view.findViewById(R.id.ksyun_authority_second_step_identify_sample_incorrect_img);


        commitButton = (Button) view.findViewById(R.id.ksyun_authority_second_step_commit_btn);
        commitButton.setOnClickListener(this);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        setCommitEnabled(false);

        ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().setIdNumberEditText(idNumberEdit);

    }

    /**
     * Remote samples are used only when both URLs are non-empty. If either is missing, both slots
     * fall back to the bundled images, so the pair never mixes a remote picture with a bundled
     * one.
     */
    private void loadSamplePhotos(){
        String urlCorrect = GlobalInfo.getIdCardSamplePhotoUrlCorrect();
        String urlIncorrect = GlobalInfo.getIdCardSamplePhotoUrlIncorrect();
        if(!TextUtils.isEmpty(urlCorrect) && !TextUtils.isEmpty(urlIncorrect)){
            DraweeImageLoader.loadImage(sampleCorrectImage,urlCorrect);
            DraweeImageLoader.loadImage(sampleIncorrectImage, urlIncorrect);
        }else{
            sampleCorrectImage.setImageResource(R.mipmap.anchor_identify_correct);
            sampleIncorrectImage.setImageResource(R.mipmap.anchor_identify_incorrect);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A single fixed layout; unlike the first step, there is no module or page-type switch.
        View v = inflater.inflate(R.layout.ksyun_fragment_authority_second_step, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    @Override
    public String getIdNumber() {
        // Unlike the first-step getters, this returns null rather than "" for an empty field, and
        // also before the view is bound. Each call stores the latest text in idNumber.
        if (idNumberEdit != null) {
            idNumber = idNumberEdit.getText().toString();
            return TextUtils.isEmpty(idNumber) ? null : idNumber;
        }
        return null;
    }

    @Override
    public void onFirstImageUpdate(int flag, int progress, Bitmap bitmap) {
        // The flag codes are 0 progress, 1 upload success, 2 upload failure, 3 upload started
        // with the chosen photo and 4 upload cancelled; the other two image handlers use the same
        // codes.
        switch (flag) {
            case 0: {
                //onProgressUpdate
                firstImage.setProgress(progress);
                break;
            }
            case 1: {
                //onUploadSuccess
                firstUploaded = true;
                // The progress animation is turned off once an upload succeeds and turned on only
                // when a new upload starts.
                firstImage.setNeedProgressAnim(false);
                break;
            }
            case 2: {
                //onUploadFailure
                firstUploaded = false;
                firstImage.setNeedProgressAnim(false);
                break;
            }
            // A start event with a null bitmap changes nothing. A start also leaves the uploaded
            // flag as it was, so a slot that succeeded before stays marked uploaded while a new
            // photo uploads.
            case 3: {
                //onUploadStart
                if (bitmap != null) {
                    firstImage.setImageBitmap(bitmap);
                    firstImage.setNeedProgressAnim(true);
                }
                break;
            }
            case 4: {
                //onUploadCancel
                firstUploaded = false;
                firstImage.setNeedProgressAnim(false);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Does nothing while commitButton is unbound, that is, before onViewCreated. There are no
     * page-type drawable variants here, unlike the first step.
     */
    @Override
    public void setCommitEnabled(boolean flag) {
        if (commitButton != null) {
            if (flag) {
                commitButton.setEnabled(true);
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_first_step_next_bg);
                commitButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                commitButton.setEnabled(false);
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_verify_bg);
                commitButton.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
            }
        }
    }


    /**
     * Same flag codes and handling as onFirstImageUpdate, applied to secondImage and
     * secondUploaded.
     */
    @Override
    public void onSecondImageUpdate(int flag, int progress, Bitmap bitmap) {
        switch (flag) {
            case 0: {
                //onProgressUpdate
                secondImage.setProgress(progress);
                break;
            }
            case 1: {
                //onUploadSuccess
                secondUploaded = true;
                secondImage.setNeedProgressAnim(false);
                break;
            }
            case 2: {
                //onUploadFailure
                secondUploaded = false;
                secondImage.setNeedProgressAnim(false);
                break;
            }
            case 3: {
                //onUploadStart
                if (bitmap != null) {
                    secondImage.setImageBitmap(bitmap);
                    secondImage.setNeedProgressAnim(true);
                }
                break;
            }
            case 4: {
                //onUploadCancel
                secondUploaded = false;
                secondImage.setNeedProgressAnim(false);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Reflects the last event for the slot: true after code 1, until a code 2 or 4 arrives.
     */
    @Override
    public boolean isFirstImageUploaded() {
        return firstUploaded;
    }

    /**
     * Same flag codes and handling as onFirstImageUpdate, applied to thirdImage and thirdUploaded.
     */
    @Override
    public void onThirdImageUpdate(int flag, int progress, Bitmap bitmap) {
        switch (flag) {
            case 0: {
                //onProgressUpdate
                thirdImage.setProgress(progress);
                break;
            }
            case 1: {
                //onUploadSuccess
                thirdUploaded = true;
                thirdImage.setNeedProgressAnim(false);
                break;
            }
            case 2: {
                //onUploadFailure
                thirdUploaded = false;
                thirdImage.setNeedProgressAnim(false);
                break;
            }
            case 3: {
                //onUploadStart
                if (bitmap != null) {
                    thirdImage.setImageBitmap(bitmap);
                    thirdImage.setNeedProgressAnim(true);
                }
                break;
            }
            case 4: {
                //onUploadCancel
                thirdUploaded = false;
                thirdImage.setNeedProgressAnim(false);
                break;
            }
            default:
                break;
        }
    }



    @Override
    public boolean isSecondImageUploaded() {
        return secondUploaded;
    }

    @Override
    public boolean isThirdImageUploaded() {
        return thirdUploaded;
    }

    @Override
    public void refreshSamples() {
        loadSamplePhotos();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before dispatch. The slot indexes follow
        // firstImage 0, secondImage 1, thirdImage 2.
        Utils.hiddenKeyBoard(getActivity());
        if (v.getId() == R.id.ksyun_authority_second_step_commit_btn) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().commitSecondStep();
        } else if (v.getId() == R.id.ksyun_authority_second_step_identify_first_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().chooseIdentifyImage(0);
        } else if (v.getId() == R.id.ksyun_authority_second_step_identify_second_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().chooseIdentifyImage(1);
        } else if (v.getId() == R.id.ksyun_authority_second_step_identify_third_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().chooseIdentifyImage(2);
        }
    }

}
