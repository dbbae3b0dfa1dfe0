/*
 * Empty PopupWindow subclass that adds no fields or behavior.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.widget.PopupWindow;

public class TouchCancelPopupWindow extends PopupWindow {

}
