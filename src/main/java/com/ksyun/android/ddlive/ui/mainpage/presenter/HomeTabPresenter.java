/*
 * Holds a HomeTabView, a Context and a HomePageApi given at construction. It defines no methods,
 * so the class itself uses none of them.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.EmptyPresenterContract;

public class HomeTabPresenter {

    private EmptyPresenterContract.HomeTabView view;
    private Context context;
    private HomePageApi homePageApi;

    public HomeTabPresenter(EmptyPresenterContract.HomeTabView view,Context context,HomePageApi homePageApi){
        this.view = view;
        this.context = context;
        this.homePageApi = homePageApi;
    }


}
