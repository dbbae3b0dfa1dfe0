// Stand-in for KS3's PutObjectResponseHandler: upload callbacks, called on the main thread.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {
    public abstract void onTaskStart();

    /** @param progress percent done, 0 to 100 */
    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statusCode, Header[] headers, StringBuffer response);

    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String content,
                                       Throwable throwable, StringBuffer response);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
