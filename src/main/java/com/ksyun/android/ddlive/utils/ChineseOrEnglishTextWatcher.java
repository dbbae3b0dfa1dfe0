package com.ksyun.android.ddlive.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Caps the length of an input where a Chinese (or other non-ASCII) character counts as 2 and
 * an ASCII character as 1: a cap of 16 takes 16 letters or 8 Chinese characters. Text past the
 * cap is cut off. A listener is told whether the text is non-blank (e.g. to enable a send
 * button).
 */
public class ChineseOrEnglishTextWatcher implements TextWatcher {

    public interface CommentBtnStatusListener {
        void onCommentBtnStatus(boolean shouldEnabled);
    }

    private final EditText editText;
    private final int maxLength;
    private CommentBtnStatusListener listener;

    public ChineseOrEnglishTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public void setOnCommentBtnStatusListener(CommentBtnStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Length with non-ASCII characters counted twice.
     */
    public static int getWeightedLength(CharSequence s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each UTF-16 unit below 0x80 counts 1 and every other unit counts 2, e.g. "ab中" gives
            // 1+1+2 = 4. A surrogate pair therefore counts 4.
            len += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (getWeightedLength(s) > maxLength) {
            int len = 0;
            int end = 0;
            // Keep the longest prefix that fits, e.g. cap 5 on "ab中文" (weights 1,1,2,2) stops at
            // end=3 and keeps "ab中" (4).
            while (end < s.length()) {
                int w = s.charAt(end) < 0x80 ? 1 : 2;
                if (len + w > maxLength) {
                    break;
                }
                len += w;
                end++;
            }
            // do not split a surrogate pair
            if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
                end--;
            }
            // the delete calls this method again, with text that now fits
            s.delete(end, s.length());
            // Clamped to the current text length, which the nested call may have changed.
            int selection = Math.min(end, editText.getText().length());
            editText.setSelection(selection);
            // The listener is told by the nested call that the delete triggers, not here.
            return;
        }
        if (listener != null) {
            listener.onCommentBtnStatus(s.toString().trim().length() > 0);
        }
    }
}
