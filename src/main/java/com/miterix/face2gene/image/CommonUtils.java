/*
 * Stateless static helpers for hashing, screen metrics, input validation, parsing Retrofit error
 * bodies and tinting drawables. None of them reads or writes shared state apart from the public
 * debug flag, so each call stands on its own.
 */
package com.miterix.face2gene.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class CommonUtils {

    public static boolean debugEnabled = false;

    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on that encoding
            // for any non-ASCII text.
            byte[] digest = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // ORing with 0x100 forces a third hex digit, so substring(1, 3) always yields
                // exactly two digits. For example, byte 0x0F becomes 0x10F, then "10f", then "0f".
                // Byte -1 masks to 255, becomes 0x1FF, and gives "ff".
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            // Null is returned only when the runtime has no MD5 provider, and callers must handle
            // that null.
            return null;
        }
    }

    public static Point getDisplaySize(Activity activity) {
        Display display;
        display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    public static boolean isValidEmail(String target) {
        // TextUtils.isEmpty makes both null and "" return false before the pattern is run.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    public static boolean isValidUrl(String target) {
        return !TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches();
    }


    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;

        // The pattern requires at least one digit, at least one ASCII letter and seven or more
        // characters of any kind. For example, "abc1234" passes, while "abcdefg" (no digit) and
        // "ab12" (too short) fail.
        final String PASSWORD_PATTERN = "^(?=.*\\d)(?=.*[A-Za-z]).{7,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        // Null is rejected only after the pattern has been compiled, and it returns false rather
        // than throwing.
        if (password == null) return false;
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    @Nullable
    public static <T> T parseErrorBody(Response response, Class type) {
        try {
            // Reads a copy of Retrofit's buffered error body, so its callers can still read it.
            String errorStr = response.errorBody().source().buffer().clone().readUtf8();
            // The cast is unchecked, so a T that does not match type fails at the caller's use
            // site, not here. A missing error body or malformed JSON lands in the catch block and
            // yields null.
            T errorBody = (T) new Gson().fromJson(errorStr, type);
            return errorBody;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isFdnaEmail(String text) {


        if(text == null) return false;

        String domain = text.substring(text.lastIndexOf("@") + 1, text.length());

        return domain.equalsIgnoreCase(Face2GeneApplication.getAppContext().getString(R.string.fdna_domain_name));
    }

    // Returns a tinted, mutated copy of the drawable, or null if it cannot be loaded
    public static Drawable tintDrawable(Context context, @DrawableRes int drawableId, @ColorRes int colorId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (drawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId));
            drawable.invalidateSelf();
            return drawable;

        } else {
            return null;
        }
    }
}
