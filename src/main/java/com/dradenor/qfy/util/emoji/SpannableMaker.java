package com.dradenor.qfy.util.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.List;
import java.util.Map;

/**
 * Shows emotion tokens such as "[微笑]" as their pictures, sized to the text.
 */
public class SpannableMaker {

    /**
     * One token as its picture, ready to insert into an input field.
     */
    public static SpannableString buildEmotionSpannable(Context context, String text, int size) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, so text should be exactly one token.
        setEmotion(context, spannableString, text, 0, text.length(), size);
        return spannableString;
    }

    /**
     * A whole text with the tokens found in it, each given as a map of "keyword", "startIndex"
     * and "endIndex" (end exclusive), shown as pictures.
     */
    public static SpannableString buildEmotionSpannable2(Context context, String text, List<Map<String, Object>> keywords, int size) {
        SpannableString spannableString = new SpannableString(text);
        if (keywords != null) {
            for (Map<String, Object> keyword : keywords) {
                // Each map needs all three keys with Integer indexes. A missing index unboxes null
                // and throws NullPointerException.
                setEmotion(context, spannableString, (String) keyword.get("keyword"),
                        (int) keyword.get("startIndex"), (int) keyword.get("endIndex"), size);
            }
        }
        return spannableString;
    }

    private static void setEmotion(Context context, SpannableString spannableString, String token, int start, int end, int size) {
        int resId = EmotionData.getImgByName(token);
        // Unknown tokens stay as plain text.
        if (resId <= 0) return;
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable == null) return;
        // The picture is square, size by size pixels, to match the text size passed in.
        drawable.setBounds(0, 0, size, size);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the picture.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
