/*
 * Runs a one-shot countdown overlay: show() inflates the stub once and starts the count, and
 * scheduleTick lowers an ImageView's drawable level by one per posted runnable until the level
 * runs out and the overlay is hidden. The static flag BeanConstants.isFinishCountDown then decides
 * whether the finish listener fires.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.log.KsyLog;

public class CountDownController {

    /**
     * Null until show() inflates; the check in show() keeps the stub from being inflated twice.
     */
    private View countDownView;
    private Context context;
    private ViewStub viewStub;

    private CountDownFinishListener listener;


    public interface CountDownFinishListener {
        void onCountDownFinished();
    }

    public CountDownController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    private void startCountDown() {
        if(countDownView != null) {
            ImageView iv = (ImageView) countDownView.findViewById(R.id.iv_playlive_countdown_time);
            // Level 3 steps to 2, 1, 0 a second apart; the next run computes -1 and finishes.
            iv.setImageLevel(3);
            scheduleTick(iv);
        }
    }


    public void show() {
        if(countDownView == null) {
            viewStub.setLayoutResource(R.layout.ksyun_layout_palylive_countdown);
            countDownView = viewStub.inflate();
            startCountDown();
        }
    }

    // The drawable level holds the remaining count; it drops by one each second
    public void scheduleTick(final ImageView imageView){
        // At level 0 the delay is 0, so finishing follows the last step at once.
        imageView.postDelayed(new Runnable() {
            public void run() {
                int num = imageView.getDrawable().getLevel() - 1;
                if(num >= 0){
                    KsyLog.d("resetCountDownTimeNumber  ");
                    imageView.setImageLevel(num);
                    scheduleTick(imageView);
                } else {
                    KsyLog.d("resetCountDownTimeNumber else isFinishCountDown = " + BeanConstants.isFinishCountDown);
                    try {
                        // Flag 0 hides the overlay after a second and calls the listener, which
                        // must be set by then; otherwise it hides without calling back and resets
                        // the flag.
                        if(BeanConstants.isFinishCountDown == 0){
                            Thread.sleep(1000);
                            countDownView.setVisibility(View.GONE);
                            listener.onCountDownFinished();
                        } else {
                            countDownView.setVisibility(View.GONE);
                            BeanConstants.isFinishCountDown = 0;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, (imageView.getDrawable().getLevel() == 0) ? 0 : 1000);
    }
    public void setFinishListener(CountDownFinishListener listener) {
        this.listener = listener;
    }

}
