package com.ksyun.android.ddlive.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.e.metadata.MethodLabel;
import com.ksyun.android.ddlive.e.metadata.ParamLabel;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Opens the SDK's screens by route: a call on the AppRoutes service becomes the
 * ksyapp://route/... URI of the method's MethodLabel, with each argument as the query parameter
 * named by its ParamLabel, and that URI is started as a VIEW intent.
 */
public class RouterManager {

    private static int sIntentFlags;

    private final Context mContext;

    private RouterManager(Context context) {
        mContext = context;
    }

    public static RouterManager getInstance(Context context) {
        return new RouterManager(context);
    }

    /**
     * Sets the flags added to every route's intent.
     */
    public void init(int intentFlags) {
        sIntentFlags = intentFlags;
    }

    /**
     * The routes, started from this manager's context.
     */
    public AppRoutes getService() {
        return (AppRoutes) Proxy.newProxyInstance(AppRoutes.class.getClassLoader(),
                new Class[]{AppRoutes.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        open(mContext, buildUri(method, args));
                        return null;
                    }
                });
    }

    /**
     * The route URI of a call: the MethodLabel value plus each labelled argument as a query
     * parameter.
     */
    public static Uri buildUri(Method method, Object[] args) {
        Uri.Builder builder = Uri.parse(method.getAnnotation(MethodLabel.class).value()).buildUpon();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamLabel) {
                    builder.appendQueryParameter(((ParamLabel) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        return builder.build();
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.addFlags(sIntentFlags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
