// Stand-in for ShareSDK's AuthorizeAdapter: hooks for customising the authorization page, which
// is never shown here.
package cn.sharesdk.framework.authorize;

import android.view.View;

public class AuthorizeAdapter {
    private View titleLayout;
    private boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }

    public View getTitleLayout() {
        return titleLayout;
    }
}
