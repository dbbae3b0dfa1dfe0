/*
 * Declares HomeTabView as a marker interface with no methods.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface EmptyPresenterContract {

    interface HomeTabView {

    }
}
