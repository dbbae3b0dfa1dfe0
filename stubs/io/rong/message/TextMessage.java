// Stand-in for Rong IM's TextMessage: a plain text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Unlike Rong's TextMessage, this lacks encode() and decoding.
 */
public class TextMessage extends MessageContent {
    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TextMessage{" + content + "}";
    }
}
