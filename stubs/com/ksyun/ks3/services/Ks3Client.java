// Stand-in for KS3's Ks3Client: a put signs the request through the AuthListener, then stores the
// file under <cache dir>/ks3/<bucket>/<key> on this device instead of the storage service.
// Handler callbacks are posted to the main thread.
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Ks3Client {
    private final AuthListener authListener;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String endpoint;

    public Ks3Client(AuthListener authListener, Context context) {
        this.authListener = authListener;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The endpoint is only stored here; the KS3 SDK's client sends its requests to this host, but
     * this stub never contacts a server.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /** Folder the objects of a bucket are stored in. */
    public File getBucketDir(String bucket) {
        return new File(new File(context.getCacheDir(), "ks3"), bucket);
    }

    /**
     * The KS3 SDK uploads the file to the storage service, but this stub signs the request and
     * then copies the file to getBucketDir(bucket)/key in the app cache, and a success always
     * reports status 200 with an empty response body.
     */
    public void putObject(final PutObjectRequest request, final PutObjectResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTaskStart();
                    }
                });
                try {
                    Header[] headers = upload(request, handler);
                    success(handler, headers);
                } catch (UploadException e) {
                    failure(handler, e.status, e.error, e.getCause());
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTaskFinish();
                    }
                });
            }
        }, "ks3-put").start();
    }

    private Header[] upload(PutObjectRequest request, final PutObjectResponseHandler handler) throws UploadException {
        File file = request.getFile();
        if (file == null || !file.isFile()) {
            throw new UploadException(0, new Ks3Error("FileNotFound", "file not found: " + file),
                    new FileNotFoundException(String.valueOf(file)));
        }
        if (TextUtils.isEmpty(request.getBucket()) || TextUtils.isEmpty(request.getKey())) {
            throw new UploadException(400, new Ks3Error("InvalidArgument", "bucket and key are required"), null);
        }
        File dest = new File(getBucketDir(request.getBucket()), request.getKey());
        try {
            if (!dest.getCanonicalPath().startsWith(getBucketDir(request.getBucket()).getCanonicalPath() + File.separator)) {
                throw new UploadException(400, new Ks3Error("InvalidKey", "invalid key: " + request.getKey()), null);
            }
            byte[] md5 = md5(file);
            String contentMd5 = Base64.encodeToString(md5, Base64.NO_WRAP);
            String contentType = file.getName().toLowerCase(Locale.US).endsWith(".png") ? "image/png"
                    : file.getName().toLowerCase(Locale.US).matches(".*\\.jpe?g") ? "image/jpeg"
                    : "application/octet-stream";
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String acl = request.getCannedAcl() == CannedAccessControlList.PublicRead ? "public-read"
                    : request.getCannedAcl() == CannedAccessControlList.PublicReadWrite ? "public-read-write"
                    : "private";
            AuthResult auth = authListener == null ? null : authListener.onCalculateAuth("PUT", contentMd5,
                    contentType, date, "x-kss-acl:" + acl, "/" + request.getBucket() + "/" + request.getKey());
            if (auth == null || TextUtils.isEmpty(auth.getToken())) {
                throw new UploadException(403, new Ks3Error("SignatureDoesNotMatch", "no signature for the request"), null);
            }
            copy(file, dest, handler);
            StringBuilder etag = new StringBuilder();
            for (byte b : md5) {
                etag.append(String.format(Locale.US, "%02x", b));
            }
            return new Header[]{new BasicHeader("ETag", "\"" + etag + "\""),
                    new BasicHeader("x-kss-acl", acl)};
        } catch (IOException e) {
            throw new UploadException(0, null, e);
        }
    }

    private void copy(File src, File dest, final PutObjectResponseHandler handler) throws IOException {
        File dir = dest.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = Math.max(1, src.length());
        long done = 0;
        int reported = -1;
        byte[] buf = new byte[8192];
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    final double percent = done * 100.0 / total;
                    if ((int) percent == reported) {
                        continue;
                    }
                    reported = (int) percent;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onTaskProgress(percent);
                        }
                    });
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static byte[] md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void success(final PutObjectResponseHandler handler, final Header[] headers) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onTaskSuccess(200, headers, new StringBuffer());
            }
        });
    }

    private void failure(final PutObjectResponseHandler handler, final int status, final Ks3Error error,
                         final Throwable throwable) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onTaskFailure(status, error, new Header[0],
                        error == null ? null : error.getErrorMessage(), throwable, new StringBuffer());
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static class UploadException extends Exception {
        final int status;
        final Ks3Error error;

        UploadException(int status, Ks3Error error, Throwable cause) {
            super(error == null ? null : error.getErrorMessage(), cause);
            this.status = status;
            this.error = error;
        }
    }
}
