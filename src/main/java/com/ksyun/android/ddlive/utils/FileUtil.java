package com.ksyun.android.ddlive.utils;

import android.text.TextUtils;

import com.ksyun.android.ddlive.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the downloaded gifts, images and update packages.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * false for a null or empty path.
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. Failures of
     * single children are ignored; the final check decides.
     */
    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Also true when the path never existed.
        return file.delete() || !file.exists();
    }

    /**
     * Last path segment of a path or URL, without query or fragment.
     */
    private static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String s = pathOrUrl;
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        // "a/b/" gives "", and a name with no slash is returned whole.
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /**
     * Extension of the file a path or URL names, without the dot ("" when it has none), e.g.
     * "http://h/a/b.png?x=1" gives "png".
     */
    public static String getExtension(String pathOrUrl) {
        String name = getFileName(pathOrUrl);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * File name of a path or URL without its extension, e.g. "http://h/a/gift.zip" gives "gift".
     */
    public static String getFileNameWithoutExtention(String pathOrUrl) {
        String name = getFileName(pathOrUrl);
        int dot = name.lastIndexOf('.');
        // dot <= 0 keeps a name that only starts with a dot, such as ".nomedia", whole.
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /**
     * Folder a zip file is unpacked into: the zip's path without its extension, e.g.
     * "/x/gift/12.zip" gives "/x/gift/12".
     */
    public static String getUnZipFilePath(String zipPath) {
        if (zipPath == null) {
            return null;
        }
        int slash = zipPath.lastIndexOf('/');
        int dot = zipPath.lastIndexOf('.');
        // The dot must sit in the file name after its first character. "/x/a.b/file" gives
        // "/x/a.b/file_unzip" and "/x/.zip" gives "/x/.zip_unzip".
        return dot > slash + 1 ? zipPath.substring(0, dot) : zipPath + "_unzip";
    }

    /**
     * True when the file starts with the zip signature "PK\3\4".
     */
    public static boolean isZipFile(String path) {
        if (!exists(path) || new File(path).isDirectory()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[4];
            int n = in.read(head);
            // A file shorter than 4 bytes gives false.
            return n == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Unpacks zipFile into folder (created when missing); entries that would land outside the
     * folder are refused.
     */
    public static void unzipFile(File zipFile, File folder, int downloadId) throws IOException {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // The trailing separator stops a sibling such as "/x/gift12" from passing a startsWith
        // check against "/x/gift1".
        String root = folder.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Canonical paths resolve ".." and symlinks, so "../a" is refused. Entries written
                // before the refusal stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
        // downloadId is used only in this log line.
        LogUtil.d(TAG, "unzipped download " + downloadId + " into " + folder);
    }

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    public static String getFileMD5(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits with the leading zero kept (0x0a gives "0a"),
                // 32 characters in all.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
