package com.ksyun.android.ddlive.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.e.metadata.ItemRegistry;
import com.ksyun.android.ddlive.e.metadata.MethodLabel;
import com.ksyun.android.ddlive.e.metadata.ParamLabel;
import com.ksyun.android.ddlive.jsbridge.BridgeConstants;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Opens the SDK's screens by route: a call on the AppRoutes service becomes the
 * ksyapp://route/... URI of the method's MethodLabel, with each argument as the query parameter
 * named by its ParamLabel, and that URI is started as a VIEW intent. Routes whose screen reads a
 * parameter that the callers don't pass (a web page's url from the global config, the relation
 * type of a list) have a RouteNavigator here, keyed by the route, that adds it first.
 */
public class RouterManager extends ItemRegistry {

    /**
     * Static, so flags set by init on one instance apply to intents from every instance;
     * getInstance returns a new one on each call.
     */
    private static int sIntentFlags;

    private final Context mContext;

    /**
     * Each key must equal a MethodLabel value exactly, or the route opens without its extra
     * parameter.
     */
    private RouterManager(Context context) {
        mContext = context;
        putItem("ksyapp://route/personCenter/mySetup/about", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getAbout_url();
            }
        });
        putItem("ksyapp://route/personCenter/mySetup/feedback", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getFeedbackUrl();
            }
        });
        putItem("ksyapp://route/register/protocol", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getUser_protocol();
            }
        });
        putItem("ksyapp://route/personCenter/myIncome", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getMyIncomeUrl();
            }
        });
        putItem("ksyapp://route/personCenter/authtication", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getReal_name_auth_url();
            }
        });
        putItem("ksyapp://route/personCenter/cloudTicket", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getCloudTicketUrl();
            }
        });
        putItem("ksyapp://route/personCenter/mySetup/charmday", new WithParam("url") {
            @Override
            String value() {
                return GlobalInfo.getEnum_global_charm_url_prefix();
            }
        });
        putItem("ksyapp://route/personCenter/thirdPay", new WithParam("url") {
            @Override
            String value() {
                return JumpAccountAtyUtil.getAccountHtml();
            }
        });
        // The VIP page sits on the account page's site at PATH_VIP, the path banner links open it by.
        putItem("ksyapp://route/main/buyVip", new WithParam("url") {
            @Override
            String value() {
                String account = GlobalInfo.getMyAccountUrl();
                // With no account url the navigator sends an empty url. Otherwise scheme and host
                // are kept, the path becomes PATH_VIP and the query is dropped.
                return TextUtils.isEmpty(account) ? null : Uri.parse(account).buildUpon()
                        .path(BridgeConstants.PATH_VIP).clearQuery().build().toString();
            }
        });
        // MyRelationNewActivity lists the users a user follows (type 1) or their fans (type 2).
        putItem("ksyapp://route/personCenter/myAttention", new WithParam("RELATION_TYPE") {
            @Override
            String value() {
                return "1";
            }
        });
        putItem("ksyapp://route/personCenter/myFans", new WithParam("RELATION_TYPE") {
            @Override
            String value() {
                return "2";
            }
        });
    }

    public static RouterManager getInstance(Context context) {
        // No caching: each call builds a manager with its own navigators.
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
                        // Object methods such as toString, equals and hashCode run on the handler
                        // itself, so they never start a screen.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // Every AppRoutes method needs a MethodLabel; without one, getAnnotation
                        // returns null and this throws NullPointerException.
                        Uri uri = buildUri(method, args);
                        RouteNavigator navigator = getItem(method.getAnnotation(MethodLabel.class).value());
                        if (navigator != null) {
                            // The navigator gets the full URI with the caller's parameters and
                            // opens it from mContext; no callback is passed.
                            navigator.navigate(uri.toString(), null);
                        } else {
                            open(mContext, uri);
                        }
                        // The proxy always returns null, so route methods must return void or an
                        // object type; a primitive return type would fail to unbox.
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
        // Parameter annotations line up with args by index. With no parameters the loop never
        // runs, so a null args array is never read.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamLabel) {
                    // Unlabelled arguments are left out; a null argument is sent as the text
                    // "null".
                    builder.appendQueryParameter(((ParamLabel) annotation).value(), String.valueOf(args[i]));
                }
            }
        }
        return builder.build();
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The package restricts the VIEW intent to this app, so another app handling the scheme is
        // never chosen.
        intent.setPackage(context.getPackageName());
        intent.addFlags(sIntentFlags);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity can start an activity only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A logout's login screen and a login's main screen end the screens below them.
        if (uri.getBooleanQueryParameter("IS_LOGIN_OUT", false) || uri.getBooleanQueryParameter("IS_MAIN_CLEAR", false)) {
            // CLEAR_TASK takes effect only together with NEW_TASK, so both are added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the route with one more parameter, read when the route is opened.
     */
    private abstract class WithParam implements RouteNavigator {
        private final String mName;

        WithParam(String name) {
            mName = name;
        }

        abstract String value();

        @Override
        public void navigate(String uri, RouteCallback callback) {
            // Read on every navigation, so the current global config value is used, not the one
            // present at registration.
            String value = value();
            // A null value is sent as an empty parameter so the screen still finds the name; a
            // name the caller already passed ends up in the URI twice.
            open(mContext, Uri.parse(uri).buildUpon().appendQueryParameter(mName, value == null ? "" : value).build());
        }
    }
}
