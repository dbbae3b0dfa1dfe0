/*
 * Keeps the MainPageView and Context passed to its constructor and defines no methods that use
 * them.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.ui.mainpage.contract.EmptyViewContract;

public class MainPagePresenter {

    private EmptyViewContract.MainPageView view;
    private Context context;

    public MainPagePresenter(EmptyViewContract.MainPageView view,Context context){
        this.view = view;
        this.context = context;
    }


}
