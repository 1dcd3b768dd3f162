/*
 * Static helpers for display text: styled Spannables over a substring of a string, plus plain
 * formatting of numbers, capitalization and comma-joined lists. The span helpers find their target
 * with indexOf, so only the first occurrence is styled. A target that is absent gives a start of
 * -1, which setSpan rejects.
 */
package com.miterix.face2gene.image;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class TextSpans {

    /**
     * color is a color resource id, resolved to an actual color in applyColorSpan.
     */
    public static Spannable createHighlightedSpan(String baseString, String partToHighlight, int color) {
        Spannable spanString = new SpannableString(baseString);
        applyColorSpan(spanString, baseString, partToHighlight, color);
        return spanString;
    }

    /**
     * Colors the first occurrence, then shrinks it to 70% size and makes it bold over the same
     * range.
     */
    public static Spannable createEmphasizedSpan(String baseString, String partToEmphasize, int color) {
        Spannable spanString = new SpannableString(baseString);
        int start = baseString.indexOf(partToEmphasize);
        int end = start + partToEmphasize.length();

        applyColorSpan(spanString, baseString, partToEmphasize, color);
        spanString.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * HALF_UP gives 0.125 as "0.13" and 0.5 as "0.50". The decimal separator follows the default
     * locale.
     */
    public static String formatTwoDecimals(Double value) {
        DecimalFormat twoDforms = new DecimalFormat("0.00");
        twoDforms.setRoundingMode(RoundingMode.HALF_UP);
        return twoDforms.format(value);
    }

    /**
     * Lowercases everything, then uppercases the first character, so "hELLO wORLD" becomes "Hello
     * world". Null or empty returns "".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return "";
        text = text.toLowerCase();
        return text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
    }

    /**
     * Separates items with ", ", so {"a","b","c"} gives "a, b, c". A null element is appended as
     * "null".
     */
    public static String joinArray(String[] words) {
        if (words == null || words.length == 0) return "";
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < words.length; i++) {
            result.append(words[i]);
            if (i != words.length - 1) {
                result.append(", ");
            }
        }
        return result.toString();
    }

    /**
     * Defaults to comma-plus-space separators.
     */
    public static String joinList(List<String> words) {
        return joinList(words, true);
    }

    /**
     * With useSpaces false, ["a","b","c"] gives "a,b,c". Null or empty returns "".
     */
    public static String joinList(List<String> words, boolean useSpaces) {
        if (words == null || words.size() == 0) return "";
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < words.size(); i++) {
            result.append(words.get(i));
            if (i != words.size() - 1) {
                result.append(",");
                if (useSpaces) {
                    result.append(" ");
                }
            }
        }
        return result.toString();
    }

    /**
     * The underline offset assumes the title begins the formatted text and is followed by two
     * characters before the underlined part. The underline then runs to the end, so the template
     * must keep that layout.
     */
    public static SpannableString createUnderlinedNotification(String caseTitle) {
        String toBeInterpolated = Face2GeneApplication.getAppContext().getString(
            R.string.in_app_notification_string);
        String text = String.format(Locale.US, toBeInterpolated, caseTitle);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
            new UnderlineSpan(),
            caseTitle.length() + 2,
            spannableString.length(),
            0
        );
        return spannableString;
    }

    /**
     * The span is exclusive at both ends, so text inserted at its edges later is not colored.
     */
    private static void applyColorSpan(Spannable spanString, String baseString, String partToHighlight, int color) {
        int start = baseString.indexOf(partToHighlight);
        int end = start + partToHighlight.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(Face2GeneApplication
            .getAppContext(), color));

        spanString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
