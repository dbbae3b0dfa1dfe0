/*
 * Hosts one live room's player screen inside LivePlayerNewActivity. onActivityCreated looks up the
 * three child fragments and the overlay views, builds a LivePlayerController, tells the activity
 * the room view is ready, attaches the texture view and finally starts the room. Lifecycle calls
 * go to the controller only while it exists. onDestroyView reports the release to the activity
 * before the controller is destroyed and nulled. The activity drives the overlays through
 * hideCover, showAnchorPause, setLiveOverImageVisible and addHeart, while the drag layout's tap
 * and date-slide callbacks drive the charm bar and the ddid strip.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.LivePlayerController;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.SingleTapListener;
import com.ksyun.android.ddlive.ui.widget.UIDraggerLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The room shown in the current page of LivePlayerNewActivity: video view, top / medium / bottom
 * room fragments (the child fragments of the room layout) and the player controller. The activity
 * moves this one instance from page to page; every time its view is created it serves the
 * activity's current room, and removing it releases that room's player.
 */
public class LivePlayerFragment extends Fragment implements SingleTapListener {

    /**
     * Null before onActivityCreated and after releaseMemory; the lifecycle methods here check it,
     * so calls after a release do nothing.
     */
    private LivePlayerController controller;
    private LivePlayerTopFragment topFragment;
    private LivePlayerMediumFragment mediumFragment;
    private LivePlayerBottomFragmentSwitcher bottomSwitcher;
    private PeriscopeLayout periscopeLayout;
    private View backgroundImage;
    private View anchorPauseLayout;
    private View liveOverImage;
    private View ddidLayout;
    /**
     * True while the ddid strip is slid down, and hearts are added only then. It starts true,
     * matching the strip's resting position.
     */
    private boolean dateVisible = true;
    /**
     * Set by setSharing and consumed once in the next onResume.
     */
    private boolean sharing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ksyun_activity_live_player, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means the host must be LivePlayerNewActivity; any other host throws
        // ClassCastException here.
        LivePlayerNewActivity activity = (LivePlayerNewActivity) getActivity();
        View root = getView();
        // Looked up by container id in the child manager; a child that isn't present comes back
        // null.
        topFragment = (LivePlayerTopFragment) getChildFragmentManager().findFragmentById(R.id.fragment_top);
        mediumFragment = (LivePlayerMediumFragment) getChildFragmentManager().findFragmentById(R.id.fragment_medium);
        bottomSwitcher = (LivePlayerBottomFragmentSwitcher) getChildFragmentManager()
                .findFragmentById(R.id.fragment_bottom);
        periscopeLayout = (PeriscopeLayout) root.findViewById(R.id.periscope);
        backgroundImage = root.findViewById(R.id.image_background);
        anchorPauseLayout = root.findViewById(R.id.anchor_man_pause_layout);
        liveOverImage = root.findViewById(R.id.iv_liveover);
        ddidLayout = root.findViewById(R.id.ddid_layout);
        UIDraggerLayout dragLayout = (UIDraggerLayout) root.findViewById(R.id.drag_layout);
        // Each optional view is null-checked, so a layout without it still binds.
        if (dragLayout != null) {
            dragLayout.setSingleTapListener(this);
        }
        TextView dateText = (TextView) root.findViewById(R.id.dd_date);
        if (dateText != null) {
            // Shows today's date, formatted once when the view is created and never refreshed
            // afterwards.
            dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        }
        TextView ddidText = (TextView) root.findViewById(R.id.tv_ddid);
        if (ddidText != null) {
            // The label text followed directly by the anchor's open id, for example the label plus
            // 12345.
            ddidText.setText(getString(R.string.activity_live_player_ddid) + activity.getAnchorOpenId());
        }
        if (liveOverImage != null) {
            liveOverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is re-read on each click because the click can arrive after the
                    // fragment has detached; the click only stops the charm bar's click timer.
                    if (getRoomActivity() != null && getRoomActivity().getCharmBar() != null) {
                        getRoomActivity().getCharmBar().stopClickTimer();
                    }
                }
            });
        }
        // A fresh controller is built on every view creation, with the activity as its player
        // listener.
        controller = new LivePlayerController(activity);
        controller.setPlayerListener(activity);
        // The room presenters are built before the player reports anything.
        activity.onRoomViewReady(this);
        // The texture view is attached only after onRoomViewReady, and startRoom comes last, once
        // the video surface is in place.
        controller.attachNewActivity(activity,
                (PhoneLiveMediaPlayerTextureView) root.findViewById(R.id.textureView));
        activity.startRoom();
    }

    private LivePlayerNewActivity getRoomActivity() {
        return (LivePlayerNewActivity) getActivity();
    }

    public LivePlayerController getController() {
        return controller;
    }

    public LivePlayerTopFragment getTopFragment() {
        return topFragment;
    }

    public LivePlayerMediumFragment getMediumFragment() {
        return mediumFragment;
    }

    public LivePlayerBottomFragmentSwitcher getBottomSwitcher() {
        return bottomSwitcher;
    }

    public PeriscopeLayout getPeriscopeLayout() {
        return periscopeLayout;
    }

    /**
     * Marks that the user left for a share; on return the player is told so it resumes.
     */
    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    /**
     * First video frame: the cover and the pause overlay go.
     */
    public void hideCover() {
        // Null-checked because the cover view may be absent from the layout.
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
        }
        showAnchorPause(false);
    }

    public void showAnchorPause(boolean show) {
        if (anchorPauseLayout != null) {
            anchorPauseLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLiveOverImageVisible(boolean visible) {
        if (liveOverImage != null) {
            // INVISIBLE keeps the image's layout space, unlike the GONE used for the cover and the
            // pause overlay; clickability follows visibility.
            liveOverImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            liveOverImage.setClickable(visible);
        }
    }

    public void addHeart(boolean fromServer) {
        // Hearts are dropped while the strip is slid up, which matches onDateUpward clearing the
        // ones already shown.
        if (dateVisible && periscopeLayout != null) {
            periscopeLayout.addHeart(fromServer);
        }
    }

    /**
     * Releases the player at once, before another fragment takes this one's container.
     */
    public void releaseMemory() {
        if (controller != null) {
            controller.onDestroy();
            // Nulling the field turns a second call, such as the one from onDestroyView after an
            // explicit release, into a no-op.
            controller = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            // The share flag is handed over before controller.onResume so the resume sees it, then
            // cleared so it applies to one return only.
            if (sharing) {
                controller.setReturnedFromShare(true);
                sharing = false;
            }
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // The activity is told first, while the controller still exists; then the player is
        // released and the child fragment and heart layout references are dropped.
        LivePlayerNewActivity activity = getRoomActivity();
        if (activity != null) {
            activity.onRoomViewReleased(this);
        }
        releaseMemory();
        topFragment = null;
        mediumFragment = null;
        bottomSwitcher = null;
        periscopeLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onSingleTap() {
        // A single tap on the drag layout is forwarded to the charm bar if the activity has one.
        if (getRoomActivity() != null && getRoomActivity().getCharmBar() != null) {
            getRoomActivity().getCharmBar().onClick();
        }
    }

    @Override
    public void onDateDownward() {
        if (ddidLayout != null) {
            // Slides the strip from 140 px above back to its place over 400 ms; onDateUpward runs
            // the same animation in reverse.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ddidLayout, "translationY", -140.0F, 0.0F);
            animator.setDuration(400L);
            animator.start();
        }
        dateVisible = true;
    }

    @Override
    public void onDateUpward() {
        if (ddidLayout != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ddidLayout, "translationY", 0.0F, -140.0F);
            animator.setDuration(400L);
            animator.start();
        }
        if (periscopeLayout != null) {
            // Clears the hearts already floating, since no new ones are added while dateVisible is
            // false.
            periscopeLayout.slideRemoveAllViews();
        }
        dateVisible = false;
    }
}
