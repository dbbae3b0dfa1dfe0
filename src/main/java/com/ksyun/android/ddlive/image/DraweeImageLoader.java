/*
 * Binds an image URL to a Fresco DraweeView through static helpers. Most loaders first build a
 * GenericDraweeHierarchy with optional placeholder, failure image, overlay or rounding and set it
 * on the view, replacing the one it had. They then build a controller from a request for the
 * parsed URL and set that on the view. Most pass the view's current controller as the old one so
 * Fresco can reuse it. initFresco must run first with the shared config from
 * ImagePipelineConfigProvider. Most methods return silently on a null view or URL. loadGifOnce
 * also stops autoplay, limits looping by reflection and reports the animation length through
 * AnimationDurationListener.
 */
package com.ksyun.android.ddlive.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.lang.reflect.Field;
import java.util.List;

public class DraweeImageLoader {
    public static void initFresco(Context context) {
        // The provider builds the config once and returns the same instance afterwards. Fresco
        // must be initialized before any loader here calls newDraweeControllerBuilder.
        ImagePipelineConfig config = ImagePipelineConfigProvider.getConfig(context);
        Fresco.initialize(context,config);
    }

    /**
     * 显示图片
     *
     * @param view 要显示图片的View
     * @param url  图片URL，支持URI，网络图片，SD卡图片，Provider 图片等
     */
    public static void loadImage(DraweeView view, String url) {
        // On a null view or URL the view is left untouched, so whatever it showed before stays.
        if (view == null || url == null) {
            return;
        }
        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        // 构造 Controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)  // 自动播放动画
                .build();
        // 设置给控件
        view.setController(controller);
    }

    /**
     * 显示图片
     *
     * @param view 要显示图片的View
     * @param url  图片URL，支持URI，网络图片，SD卡图片，Provider 图片等
     */
    public static void loadImageWithOverlay(DraweeView view, String url, int overlayColor) {
        if (view == null || url == null) {
            return;
        }
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(KsyunLiveClient.sApplicationContext.getResources());
        // A color of 0, which is fully transparent as ARGB, means no overlay is added.
        if (overlayColor != 0) {
            builder.setOverlay(new ColorDrawable(overlayColor));
        }
        // Replaces the view's whole hierarchy, so any placeholder or rounding set earlier is
        // dropped.
        view.setHierarchy(builder.build());


        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        // 构造 Controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)  // 自动播放动画
                .build();
        // 设置给控件
        view.setController(controller);
    }

    public static void loadCircleImage(DraweeView view, String url,Context context){
        // Only the view is null-checked here. The hierarchy is rebuilt as a circle with no
        // placeholder, using the passed context rather than the application context.
        if (view != null){
            view.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .build());
            // No old controller is passed, so a new one is built each call. Tap to retry lets the
            // user tap the view to reload after a failed load.
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setTapToRetryEnabled(true)
                    .build();
            view.setController(mDraweeController);
        }
    }


    /**
     * 显示普通图片
     *
     * @param view 要显示图片的View
     * @param url  图片URL，支持URI，网络图片，SD卡图片，Provider 图片等
     * @param placeholderImage 占位图片
     * @param failureImage 异常图片
     */
    public static void loadImageWithPlaceholders(DraweeView view, String url, Drawable placeholderImage, Drawable failureImage) {
        // Same as the rounded variant with asCircle false: placeholder and failure image only,
        // with no rounding.
        loadRoundedImageWithPlaceholders(view,url,placeholderImage,failureImage,false);
    }

    /**
     * 显示圆角图片
     * @param view 要显示图片的View
     * @param url 图片URL
     * @param placeholderImage 占位图片
     * @param failureImage 异常图片
     * @param radius 圆角半径
     */
    public static void loadImageWithCornerRadius(DraweeView view, String url, Drawable placeholderImage, Drawable failureImage,float radius) {
        if (view == null || url == null) {
            return;
        }
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(KsyunLiveClient.sApplicationContext.getResources());

        // Null drawables are skipped, so the builder keeps its default for that layer.
        if (placeholderImage != null){
            builder.setPlaceholderImage(placeholderImage,
                    ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (failureImage != null){
            builder.setFailureImage(failureImage, ScalingUtils.ScaleType.CENTER_CROP);
        }
        // Applies one radius to all four corners; 8f rounds each corner by 8 pixels.
        builder.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        view.setHierarchy(builder.build());

        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        // 构造 Controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)  // 自动播放动画
                .build();
        // 设置给控件
        view.setController(controller);
    }

    /**
     * 显示图片，可设置显示圆形
     * @param view 要显示图片的View
     * @param url 图片URL
     * @param placeholderImage 占位图片
     * @param failureImage 异常图片
     * @param asCircle false 显示普通图片，true 显示圆形
     *
     */
    public static void loadRoundedImageWithPlaceholders(DraweeView view, String url, Drawable placeholderImage, Drawable failureImage,boolean asCircle) {
        if (view == null || url == null) {
            return;
        }
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(KsyunLiveClient.sApplicationContext.getResources());

        if (placeholderImage != null){
            builder.setPlaceholderImage(placeholderImage,
                    ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (failureImage != null){
            builder.setFailureImage(failureImage, ScalingUtils.ScaleType.CENTER_CROP);
        }
        // With asCircle false no rounding params are set, and the image stays rectangular.
        if (asCircle) {
            builder.setRoundingParams(RoundingParams.asCircle());
        }
        view.setHierarchy(builder.build());

        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        // 构造 Controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)  // 自动播放动画
                .build();
        // 设置给控件
        view.setController(controller);
    }

    public static void loadImageWithRadii(DraweeView view, String url, Drawable placeholderImage, Drawable failureImage, boolean asCircle, float cornerTopRadius, float cornerBottomRadius){
        if (view == null || url == null) {
            return;
        }
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(KsyunLiveClient.sApplicationContext.getResources());
        if (placeholderImage != null){
            builder.setPlaceholderImage(placeholderImage,
                    ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (failureImage != null){
            builder.setFailureImage(failureImage, ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (asCircle) {
            builder.setRoundingParams(RoundingParams.asCircle());
        }
        // Top-left and top-right take cornerTopRadius, bottom-right and bottom-left take
        // cornerBottomRadius. For example, 10 and 0 round only the top edge.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(cornerTopRadius,cornerTopRadius,cornerBottomRadius,cornerBottomRadius);
        // A zero border width and color mean no border is drawn around the rounded shape.
        roundingParams.setBorderWidth(0);
        roundingParams.setBorderColor(0);
        builder.setRoundingParams(roundingParams);
        view.setHierarchy(builder.build());

        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();

        // 构造 Controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)  // 自动播放动画
                .build();
        // 设置给控件
        view.setController(controller);
    }

    public static void loadImageWithListener(DraweeView view, String url, Drawable placeholderImage,
                                             Drawable failureImage, boolean asCircle, BaseControllerListener<ImageInfo> mListener){
        // Unlike the other loaders, a null listener also aborts the load.
        if (view == null || url == null || mListener == null) {
            return;
        }
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(KsyunLiveClient.sApplicationContext.getResources());
        if (placeholderImage != null){
            builder.setPlaceholderImage(placeholderImage,
                    ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (failureImage != null){
            builder.setFailureImage(failureImage, ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (asCircle) {
            builder.setRoundingParams(RoundingParams.asCircle());
        }
        view.setHierarchy(builder.build());
        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        // 构造 Controller
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true);  // 自动播放动画

        // 设置Listener
        controllerBuilder.setControllerListener(mListener);
        // 设置给控件
        view.setController(controllerBuilder.build());
    }



    /**
     * Callback for loadGifOnce. It receives the animation length in milliseconds, or 0 when the
     * length could not be read.
     */
    public interface AnimationDurationListener{
        /**
         * 传入动画的时长
         * @param pDuration 动画时长
         */
        void animationDurationGet(int pDuration);
    }

    /**
     * 加载 GIF 但只播放一次
     * @param view 执行的view
     * @param url url 地址
     * @param pAnimationDurationListener 获取动画的时长
     */
    public static void loadGifOnce(DraweeView view, String url, final AnimationDurationListener pAnimationDurationListener){
        if (view == null || url == null) {
            return;
        }
        // 构造 Request
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        // 构造 Controller，不自动播放动画
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(false);
        // Fires once the final image is set. For a still image anim is null, so nothing is
        // reported and nothing is started.
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                onAnimatableReady(id,imageInfo, anim);
            }

            public void onAnimatableReady(String id, ImageInfo imageInfo, Animatable animatable) {
                // Stays 0 if reflection fails, so the listener still gets a value.
                int duration = 0;
                if (animatable != null) {
                    // 通过反射把循环次数设为 1 并读取动画时长
                    try {
                        // Depends on the private fields mTotalLoops and mDurationMs of
                        // AbstractAnimatedDrawable. A missing field, or an animatable of another
                        // class, throws and is caught here.
                        Class cls = AbstractAnimatedDrawable.class;
                        Field mTotalLoopsField = cls.getDeclaredField("mTotalLoops");
                        mTotalLoopsField.setAccessible(true);
                        // A total loop count of 1 makes the animation play one time and stop.
                        mTotalLoopsField.set(animatable, 1);
                        Field mDuration = cls.getDeclaredField("mDurationMs");
                        mDuration.setAccessible(true);
                        duration = mDuration.getInt(animatable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The length is reported just before playback starts.
                    pAnimationDurationListener.animationDurationGet(duration);
                    // Autoplay is off in the builder above, so this is the only place the
                    // animation starts.
                    animatable.start();
                }
            }
        });
        DraweeController controller = controllerBuilder.build();
        // 设置给控件
        controller.getAnimatable();
        view.setController(controller);
    }


    public static void loadImageWithHierarchy(DraweeView view, String uri,
                                              List<Drawable> overlays,
                                              Drawable placeHolderDrawable,
                                              Drawable failureDrawable,
                                              Context context,
                                              float topRadius,
                                              float bottomRadius){
        // Only the view is null-checked. The placeholder and failure drawables go to the builder
        // as given.
        if (view==null){
            return;
        }
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(context.getResources())
                .setPlaceholderImage(placeHolderDrawable, ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(failureDrawable, ScalingUtils.ScaleType.CENTER_CROP).build();
        // Uses the same corner order as loadImageWithRadii: the top two corners take topRadius and
        // the bottom two take bottomRadius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(topRadius,topRadius,bottomRadius,bottomRadius);
        roundingParams.setBorderWidth(0);
        roundingParams.setBorderColor(0);
        // Rounding is set on the already built hierarchy, not the builder, before the hierarchy is
        // attached to the view.
        hierarchy.setRoundingParams(roundingParams);
        view.setHierarchy(hierarchy);
        // No old controller is passed. Tap to retry reloads the image when the user taps after a
        // failure.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .build();
        view.setController(mDraweeController);
    }


    /**
     * canPlay decides whether an animated image starts on its own. No hierarchy is set here, so
     * the view keeps its existing placeholder and rounding.
     */
    public static void loadImageAutoPlay(DraweeView view, String url, boolean canPlay){
        if (view == null || url == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).
                setAutoPlayAnimations(canPlay)
                .build();
        // 设置给控件
        view.setController(controller);
    }
}
