/*
 * Collects string helpers for the app: joining, emptiness and format checks, price and time
 * formatting, spans, file names from urls, manifest meta-data and the clipboard. Many public
 * methods are one-line aliases that forward to a single implementation (concat, matches,
 * formatPrice, formatTimeStamp, toHashName). A change in behaviour therefore belongs in that
 * target and reaches every alias. The fixed patterns are compiled once in static fields and
 * reused, whereas matches compiles its caller's expression on every call.
 */
package com.pelrorio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    // a name passes the length check with at most this many characters of any kind...
    private static final int MAX_NAME_LENGTH = 4;
    // ...or with at most this many ASCII characters (an English name)
    private static final int MAX_ASCII_NAME_LENGTH = 20;

    /**
     * Used with matches(), the pattern must cover the whole input, so "12345678901" passes and a
     * 10-digit number or one with a "+" prefix fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("1\\d{10}");
    /**
     * A name needs at least one letter, and separators may repeat but cannot start or end it, so
     * "Ann-Lee" and "J. Lee" pass while " Ann" and "Ann." fail.
     */
    private static final Pattern ENGLISH_NAME_PATTERN = Pattern.compile("[A-Za-z]+([ .'-]+[A-Za-z]+)*");

    /**
     * Joins the string values of the parts without separator ("null" for a null part).
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // A null element is written as "null", but a null array gives an empty string.
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String joinToString(Object... parts) {
        return concat(parts);
    }

    public static String formatMessage(Object... parts) {
        return concat(parts);
    }

    /**
     * The url followed by the parameter parts, e.g. (url, "?", "a=1") or (url, "&download=true").
     */
    public static String appendParams(String url, String... params) {
        // The cast hands the strings over as the varargs array itself. Nothing is encoded and no
        // "?" or "&" is added, e.g. ("/x", "?", "p=1") gives "/x?p=1".
        return concat(url, concat((Object[]) params));
    }

    public static String appendSuffix(String name, String suffix) {
        return concat(name, suffix);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isAnyEmpty(String... texts) {
        // The loop stops at the first empty text, and a call with no texts returns false.
        for (String text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any text is null, empty or only white space.
     */
    public static boolean isAnyBlank(String... texts) {
        for (String text : texts) {
            // trim removes only characters up to U+0020, so text holding just a full-width space
            // (U+3000) is not blank.
            if (text == null || text.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWithinLength(String name) {
        // The limit counts UTF-16 chars, so four Chinese characters pass and a fifth fails, and a
        // character outside the BMP counts as two.
        return name != null && name.length() <= MAX_NAME_LENGTH;
    }

    public static boolean isAsciiLength(String name) {
        // The length is checked first, and then every char must be at most 127, so "Ann Lee" or
        // digits pass while an accented letter such as "é" fails.
        if (name == null || name.length() > MAX_ASCII_NAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchesNameLimit(String name) {
        return isWithinLength(name);
    }

    public static boolean matchesNameFormat(String name) {
        return isAsciiLength(name);
    }

    /**
     * A China mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Latin letters, words separated by space, dot, apostrophe or hyphen.
     */
    public static boolean isEnglishName(String name) {
        return name != null && ENGLISH_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Whether the whole input matches the regular expression; an empty expression sets no rule.
     */
    public static boolean matches(String input, String regex) {
        // A null or empty regex returns true even for a null input.
        if (isEmpty(regex)) {
            return true;
        }
        // The expression is compiled on each call, so an invalid one throws PatternSyntaxException
        // here rather than at class load.
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }

    public static boolean matchesRegular(String input, String regex) {
        return matches(input, regex);
    }

    /**
     * A price in fen as yuan with two decimals, e.g. 1990 gives "19.90".
     */
    public static String formatPrice(double fen) {
        // Locale.CHINA keeps the dot as decimal separator whatever the device language, e.g. 5
        // gives "0.05" and -250 gives "-2.50".
        return String.format(Locale.CHINA, "%.2f", fen / 100);
    }

    public static String formatMoney(double fen) {
        return formatPrice(fen);
    }

    public static String formatAmount(double fen) {
        return formatPrice(fen);
    }

    /**
     * A timestamp in seconds formatted with the pattern.
     */
    public static String formatTimeStamp(long seconds, String pattern) {
        // Date takes milliseconds, hence the factor 1000, e.g. 86400 is one day after the epoch.
        // The time zone is the device default, and a new formatter per call means no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static String formatTimestamp(long seconds, String pattern) {
        return formatTimeStamp(seconds, pattern);
    }

    /**
     * The page number as the string logged with load-more events.
     */
    public static String toPageString(int page) {
        return String.valueOf(page);
    }

    public static String getPageRange(int page) {
        return toPageString(page);
    }

    /**
     * The text in the color resource, with the last occurrence of part in the given size (px).
     */
    public static CharSequence buildSpannable(Context context, String text, String part, int textSizePx, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        // The color spans the whole text, including the part that is enlarged.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the final match, e.g. "100.00" with part "00" starts at index 4, the
        // two digits after the dot.
        int start = text.lastIndexOf(part);
        // An empty part would match at text.length() and give a zero-length span, so it is
        // skipped. A part that is not found leaves only the color.
        if (start >= 0 && part.length() > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(textSizePx), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The MD5 hex of the text, used as a file name.
     */
    public static String toHashName(String text) {
        return Md5Utils.md5(text);
    }

    public static String encode(String text) {
        return toHashName(text);
    }

    public static String encodeFileName(String text) {
        return toHashName(text);
    }

    /**
     * The last path segment of the url, without query.
     */
    public static String getFileNameFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // getLastPathSegment is null for a url with no path segment. The fallback takes everything
        // after the last '/', including any query, or the whole url when there is no '/'
        // (lastIndexOf -1 plus 1 is 0).
        return name != null ? name : url.substring(url.lastIndexOf('/') + 1);
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for the basic package info, and a missing package is left to the caller as
        // NameNotFoundException.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * The application's manifest meta-data value as a string, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the stored type, so an integer value such as 123 comes back as
            // "123" through String.valueOf.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and the method then returns null as for an absent
            // key.
            e.printStackTrace();
        }
        return null;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label "text" only describes the clip, which replaces whatever the clipboard
            // held.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }
}
