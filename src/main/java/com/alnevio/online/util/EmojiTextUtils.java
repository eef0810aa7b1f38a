/*
 * Turns chat text into a SpannableString in which each emoji_N token is drawn as an image.
 * buildExpressionText first converts full-width characters to half-width. applyEmojiSpans then
 * finds the tokens, loads AppConstants.EMOJI_PATH + token + ".png" through ImageLoader and
 * overlays an ImageSpan on the token's characters. Tokens whose image fails to load stay as plain
 * text.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;

import com.alnevio.online.storage.AppConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextUtils {
    /**
     * Each call builds a new matcher over the whole string and skips matches that begin before
     * start. After spanning one token it recurses from that token's end, so every spanned emoji
     * adds one level of recursion. A token with no drawable is skipped and the loop moves on to
     * the next match.
     */
    private static void applyEmojiSpans(Context context, SpannableString expressionStr, Pattern pattern, int start) {
        Matcher matcher = pattern.matcher(expressionStr);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() >= start) {
                // The matched text is used as is, so with the case-insensitive pattern "EMOJI_3"
                // loads EMOJI_PATH + "EMOJI_3.png".
                String path = AppConstants.EMOJI_PATH + key + ".png";
                Drawable drawable = ImageLoader.getInstance().getDrawable(context, path);
                if (drawable != null) {
                    ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    int end = matcher.start() + key.length();
                    expressionStr.setSpan(span, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (end < expressionStr.length()) {
                        applyEmojiSpans(context, expressionStr, pattern, end);
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Maps U+3000 ideographic space to an ASCII space and shifts the full-width forms U+FF01 to
     * U+FF5E down by 0xFEE0 to ASCII; for example 'Ａ' (65313) becomes 65, 'A'. Other characters
     * are unchanged.
     */
    public static CharSequence toHalfWidth(String source) {
        char[] c = source.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static SpannableString buildExpressionText(Context context, String content) {
        SpannableString expressionStr = new SpannableString(toHalfWidth(content));
        Pattern pattern = Pattern.compile("emoji_[0-9]+", Pattern.CASE_INSENSITIVE);
        try {
            applyEmojiSpans(context, expressionStr, pattern, 0);
        } catch (Exception e) {
            // Any failure while loading images is only logged, and the text is returned with
            // whatever spans were set before it.
            Log.e("dealExpression", e.toString());
        }
        return expressionStr;
    }
}
