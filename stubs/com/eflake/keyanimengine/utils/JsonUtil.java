// Stand-in for the key-frame animation engine's JsonUtil: reads an animation file and parses it
// with Gson.
package com.eflake.keyanimengine.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtil {
    /** The text of a file path, or else of that app asset; "" if neither can be read. */
    public static String readFile(String name, Context context) {
        if (name == null) {
            return "";
        }
        InputStream in = null;
        try {
            File file = new File(name);
            in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Parses json into a cls, or null if it is not valid. */
    public static <T> T jsonTobean(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
