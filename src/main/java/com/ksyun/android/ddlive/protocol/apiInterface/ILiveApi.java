package com.ksyun.android.ddlive.protocol.apiInterface;

/**
 * Live requests; no members yet.
 */
public interface ILiveApi {
}
