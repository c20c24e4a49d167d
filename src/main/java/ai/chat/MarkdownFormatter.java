/*
 * Builds styled text from Markdown one line at a time. format splits on newlines and rejoins the
 * lines, and formatLine first applies heading styling to lines starting with # and then bold
 * styling when ** or __ appears. Each apply method rewrites the line's builder in place, dropping
 * the markup characters and attaching size and bold spans.
 */
package ai.chat;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

/**
 * MarkdownFormatter turns a Markdown snippet into a styled SpannableStringBuilder.
 * The implementation is deliberately small; it supports headings and bold text.
 */
public class MarkdownFormatter {

    /**
     * String.split drops trailing empty strings, so trailing newlines are lost: "a\n\n" becomes
     * one line and formats to "a".
     */
    public static SpannableStringBuilder format(String markdown) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        // first split on new lines; each line is handled separately
        String[] lines = markdown.split("\n");
        for (int idx = 0; idx < lines.length; ++idx) {
            String rawLine = lines[idx];
            SpannableStringBuilder line = formatLine(rawLine);
            out.append(line);
            // A newline is added between lines but not after the last one.
            if (idx < lines.length - 1) {
                out.append("\n");
            }
        }
        return out;
    }

    /**
     * Both checks look at the original raw line, so bold runs inside a heading are still processed
     * after the heading markers are removed.
     */
    private static SpannableStringBuilder formatLine(String line) {
        SpannableStringBuilder result = new SpannableStringBuilder(line);
        // heading rules: #, ##, ###...
        if (line.startsWith("#")) {
            applyHeading(result);
        }
        // bold handling: look for **text** or __text__
        if (line.contains("**") || line.contains("__")) {
            applyBold(result);
        }
        return result;
    }
    private static void applyBold(SpannableStringBuilder builder) {
        // The back-reference makes the closing marker match the opening one, and the lazy group
        // takes the shortest run, so "**a** and **b**" yields two bold runs rather than one.
        Pattern boldPat = Pattern.compile("(\\*\\*|__)(.*?)\\1");
        Matcher m = boldPat.matcher(builder);
        SpannableStringBuilder temp = new SpannableStringBuilder();
        int last = 0;
        while (m.find()) {
            // Example: for "x **y** z" the builder gets "x " copied, then "y" with a bold span,
            // then " z", giving "x y z".
            temp.append(builder.subSequence(last, m.start()));
            String inner = m.group(2);
            int cpStart = temp.length();
            temp.append(builder.subSequence(m.start(2), m.end(2)));
            temp.setSpan(new StyleSpan(Typeface.BOLD), cpStart, cpStart + inner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        temp.append(builder.subSequence(last, builder.length()));
        // The whole line is replaced with the rebuilt text, so the asterisks or underscores around
        // each run are removed.
        builder.replace(0, builder.length(), temp);
    }

    private static void applyHeading(SpannableStringBuilder builder) {
        String text = builder.toString();
        int level = 0;
        // Each leading # is counted and surrounding whitespace trimmed after it, so "## Title"
        // gives level 2 with text "Title", and "# # Title" also counts as level 2.
        while (text.startsWith("#")) {
            level++;
            text = text.substring(1).trim();
        }
        int sizeSp = headingSizeFor(level);
        int pixels = DisplayUtil.spToPx(sizeSp);
        // replace the line with the text stripped of its leading hashes
        int end = text.length();
        builder.replace(0, builder.length(), text);
        builder.setSpan(new AbsoluteSizeSpan(pixels, false), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // also bold the heading text for emphasis
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A level-1 heading is 16sp; every deeper level is 15sp.
     */
    private static int headingSizeFor(int level) {
        switch (level) {
            case 1: return 16;
            default: return 15;
        }
    }
}
