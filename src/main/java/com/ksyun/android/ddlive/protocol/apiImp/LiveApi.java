/*
 * Declares no members; it compiles only because ILiveApi leaves nothing abstract for it to
 * implement.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.protocol.apiInterface.ILiveApi;

public class LiveApi implements ILiveApi {
}
