/*
 * Computes points on a cubic Bézier curve between an animation's start and end values, shaped by
 * two control points fixed at construction.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF>{

    private PointF controlPoint1;
    private PointF controlPoint2;


    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // 根据贝赛尔曲线公式计算
        float temp = 1.0f - t;
        // A new point is built on every call, so returned values are never shared between frames.
        PointF point = new PointF();//结果
        // Bernstein weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1; at t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        point.x = temp * temp * temp * startValue.x + 3 * temp * temp * t * controlPoint1.x + 3 * temp * t * t * controlPoint2.x + t * t * t * endValue.x;
        point.y = temp * temp * temp * startValue.y + 3 * temp * temp * t * controlPoint1.y + 3 * temp * t * t * controlPoint2.y + t * t * t * endValue.y;

        return point;
    }
}
