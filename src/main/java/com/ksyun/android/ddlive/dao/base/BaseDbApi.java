/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.ksyun.android.ddlive.dao.base;

public abstract class BaseDbApi {
}
