/*
 * Widens the gap after each line break in a TextView's text. Every "\n" becomes "\n\r", and each
 * "\r" is covered by an ImageSpan holding a 1-pixel-wide drawable whose height is computed from
 * the line height and the two spacing values. Text without a newline is set unchanged.
 */
package com.elsavia.msc.business.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;

public class SpannableUtil {
    public static void setParagraphSpacing(Context context, TextView textView, String word, int currentSpaceing, int normalSpacing) {
        if (!word.contains("\n")) {
            textView.setText(word);
            return;
        }
        // The added "\r" gives each break a character that the image span can replace.
        String finalText = word.replace("\n", "\n\r");
        final List<Integer> indexs = new ArrayList<>();
        // The word is known to contain "\n", so the first index is never -1; the loop then steps
        // past each two-character pair to collect every break.
        int index = finalText.indexOf("\n\r");
        indexs.add(index);
        while (index != -1) {
            index = finalText.indexOf("\n\r", index + 2);
            if (index != -1) {
                indexs.add(index);
            }
        }
        float lineheight = textView.getLineHeight();
        SpannableString s = new SpannableString(finalText);
        Drawable d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
        final float factor = context.getResources().getDisplayMetrics().density;
        // Example: density 2, currentSpaceing 20, normalSpacing 8, line height 60 gives
        // paragraphSpacing 24, normalHeight 60 − 16 = 44, and realHeight 44 / 1.2 + 24 ≈ 60.67, so
        // the bounds are cut to 60 pixels.
        double paragraphSpacing = (currentSpaceing - normalSpacing) * factor;
        double normalHeight = lineheight - normalSpacing * factor;
        double realHeight = normalHeight / 1.2 + paragraphSpacing;
        d.setBounds(0, 0, 1, (int) realHeight);
        for (int splitIndex : indexs) {
            // The span covers index+1 to index+2, which is the "\r" alone; all spans share the one
            // drawable and its bounds.
            s.setSpan(new ImageSpan(d), splitIndex + 1, splitIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

}
