/*
 * Reads a text file from the app's assets into one string, joining its lines with no separator and
 * trimming the result.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtil {
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder =new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader bf = null;
        try {
            bf =new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while ((line = bf.readLine())!=null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read error the partial text is discarded, so the caller gets an empty string
            // rather than a fragment.
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }
}
