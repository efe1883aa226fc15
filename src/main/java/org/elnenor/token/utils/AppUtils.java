/*
 * Collects app-wide helpers behind one lazily created instance. They cover masking of account
 * numbers and payment addresses, amount parsing, rounding and formatting, and date parsing and
 * arithmetic built on SimpleDateFormat. They also manipulate the fragment back stack and title bar
 * of an AppCompatActivity, show dialogs, snackbars and a loader dialog, and build, parse and share
 * QR images. Many methods reach each other through getInstance(), so showLoader and hideLoader
 * share the loaderDialog field of that single instance. The AsyncTask inner classes fetch the
 * customer profile or meta info through TspInteractionManager on a background thread, then copy
 * configuration values into PreferenceStore and notify callbacks on the main thread. The date
 * helpers chain together: currentDate and parseDate feed hoursBetween, minutesBetween, addMinutes
 * and the QR expiry check.
 */
package org.elnenor.token.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import permission.LocationPermissionRequester;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import androidx.core.content.ContextCompat;
import strings.StringPadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.ResponseCallback;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.MetaResponse;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.model.Token;

import response.ResponseParser;
import wallet.AnalyticsTracker;
import wallet.UpiQrDetails;

/**
 * This class holds methods that do not fit into other utility classes.
 */
public class AppUtils {

    /**
     * Input filter for text fields: returning "" drops the whole inserted chunk and returning
     * source keeps it unchanged, so one rejected character rejects everything typed or pasted at
     * once.
     */
    public InputFilter spaceFilter = (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend);

    /**
     * Created on the first getInstance call and reused afterwards; it also carries the
     * loaderDialog that showLoader and hideLoader share.
     */
    private static AppUtils instance;
    /**
     * Holds only the dialog most recently built by showLoader; each call replaces it, so
     * hideLoader can reach no earlier loader.
     */
    public Dialog loaderDialog;

    private AppUtils() {
    }

    /**
     * Reverses in place by recursion: removes the head, reverses the rest, then appends the head,
     * e.g. [1,2,3] loses 1, the rest becomes [3,2], and adding 1 gives [3,2,1]. The list must
     * support remove and add, and recursion depth equals the list size.
     */
    public static <T> List<T> reverse(List<T> list) {
        if (list.size() > 1) { // Otherwise, do nothing.
            T value = list.remove(0);
            reverse(list);
            list.add(value);
        }
        return list;
    }

    /**
     * A case-insensitive match on the five known codes returns a localized description, and null
     * returns "". Any other code comes back wrapped with a leading space, e.g. "XY" gives " (XY)",
     * so callers can append it straight after their own text.
     */
    public static String getErrorDescription(Context context, String erroCode) {
        if (erroCode == null) {
            return "";
        }
        if (erroCode.equalsIgnoreCase("TV1")) {
            return context.getResources().getString(R.string.err_code_tv1_desc);
        } else if (erroCode.equalsIgnoreCase("TV2")) {
            return context.getResources().getString(R.string.err_code_tv2_desc);
        } else if (erroCode.equalsIgnoreCase("TV3")) {
            return context.getResources().getString(R.string.err_code_tv3_desc);
        } else if (erroCode.equalsIgnoreCase("TV4")) {
            return context.getResources().getString(R.string.err_code_tv4_desc);
        } else if (erroCode.equalsIgnoreCase("ZM")) {
            return context.getResources().getString(R.string.err_code_zm_desc);
        } else {
            return " (" + erroCode + ")";
        }
    }

    /**
     * Builds the instance on first use without locking and returns the same object on every later
     * call.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Show share window
     */
    private void shareUri(Context context, Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the target app. ActivityNotFoundException is caught, so a
        // device with no handler shows a toast instead of crashing.
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Failed to Share!", Toast.LENGTH_LONG).show();
        }
    }

    private void shareFile(File RESULT, Activity activity) {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared by the app whose paths cover the file. Unlike shareUri, nothing here catches a
        // failure to start the chooser.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", RESULT);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(shareIntent, ""));
    }

    public static String maskNumber(String Number) {
        // Strings longer than four characters keep their last four, e.g. "1234567890" becomes
        // "XXXXXX7890". A null argument throws inside the try and yields the fixed "XXXXXXX".
        try {
            char[] chars = Number.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars.length > 4) {
                    if (i < chars.length - 4) // keep only the last four characters
                        chars[i] = 'X';
                } else {
                    // Four or fewer characters keep only the last two, e.g. "1234" becomes "XX34"
                    // and "12" stays "12".
                    if (i < chars.length - 2)
                        chars[i] = 'X';
                }
            }
            String value = new String(chars);
            return value;
        } catch (Exception e) {
            return "XXXXXXX";
        }
    }

    private void showTitleBack(Context context) {
        // The cast sits outside the try, so a context that is not an AppCompatActivity throws
        // ClassCastException to the caller. Only a null view inside the try is caught and logged.
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            ImageView titleBackIV = (ImageView) activity.findViewById(R.id.iv_title_back);
            titleBackIV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }

    }

    private SimpleDateFormat dateFormat(String format) {
        // A fresh formatter per call means no parse state is shared between callers. Locale.US
        // keeps month and day names and digits independent of the device language.
        return new SimpleDateFormat(format, Locale.US);
    }

    private void hideTitleBack(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            ImageView titleBackIV = (ImageView) activity.findViewById(R.id.iv_title_back);
            titleBackIV.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Unwraps JSON that was embedded as a string. Literal backslash-r-backslash-n text is removed
     * first, then quotes around nested objects, then every remaining backslash. Example:
     * {"a":"{\"b\":1}"} becomes {"a":{\"b\":1}} and finally {"a":{"b":1}}. Because all backslashes
     * go, escapes inside ordinary string values are removed as well.
     */
    public static String cleanJson(String jsonString) {
        return jsonString.replaceAll("\\\\r\\\\n", "").replace("\"{", "{").replace("}\",", "},").replace("}\"", "}").replace("\\", "");
    }

    private static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The chunk is rejected when any character is both a Unicode space character and Java
        // whitespace, such as a plain space or a line separator. A no-break space is a space
        // character but not Java whitespace, so it is let through.
        for (int i = start; i < end; i++) {
            if (!Character.isAlphabetic(source.charAt(i)) && Character.isSpaceChar(source.charAt(i)) && Character.isWhitespace(source.charAt(i))) {
                return "";
            }
        }
        return source;
    }


    private static void dismissAndOk(Dialog dialog, ConfirmListener listener, View v) {
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog. With a null listener the button only closes the dialog.
        dialog.dismiss();
        if (listener != null) {
            listener.onOk();
        }
    }

    private static void dismissAndCancel(Dialog dialog, ConfirmListener listener, View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void dismissSnackbar(Snackbar snackbar, View v) {
        snackbar.dismiss();
    }

    public static long generateRandomNumber(int digCount) {
        // The number is built as text, one digit at a time, and then parsed. Because the first
        // digit is 1 to 9, the result has exactly digCount digits, e.g. digCount 4 gives 1000 to
        // 9999. digCount 0 throws ArrayIndexOutOfBoundsException. With 19 digits the value can
        // exceed Long.MAX_VALUE, and from 20 digits up it always does; in both cases parseLong
        // throws NumberFormatException.
        SecureRandom rnd = new SecureRandom();
        char[] digits = new char[digCount];
        // the first digit is never zero
        digits[0] = (char) (rnd.nextInt(9) + '1');
        for (int i = 1; i < digCount; i++)
            digits[i] = (char) (rnd.nextInt(10) + '0');

        return Long.parseLong(new String(digits));
    }

    private Bitmap overlayBitmap(Bitmap topBitmap, Bitmap bottomBitmap) {
        int widthBottom = bottomBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), widthBottom, bottomBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // The bottom image is drawn with the identity matrix at the origin, so the new bitmap
        // starts as an exact copy and the input bitmaps stay untouched.
        canvas.drawBitmap(bottomBitmap, new Matrix(), null);

        // An overlay larger than the base in either dimension is refused with an exception, so the
        // offsets below are never negative. Callers that catch Exception, such as createQrBitmap2,
        // turn this into a null result.
        if (canvasWidth - topBitmap.getWidth() < 0 || canvasHeight - topBitmap.getHeight() < 0) {
            throw new RuntimeException("Integer overflow/underflow!");
        }

        // Centres the overlay, e.g. a 200x200 logo on a 1000x1000 QR gives dX = dY = (1000 - 200)
        // / 2 = 400.
        int dX = (canvasWidth - topBitmap.getWidth()) / 2;
        int dY = (canvasHeight - topBitmap.getHeight()) / 2;

        canvas.drawBitmap(topBitmap, dX, dY, null);
        return bitmap;
    }

    /**
     * Returns null rather than throwing on unparsable text, so every caller must handle null.
     * SimpleDateFormat is lenient by default and parses from the start of the text, so trailing
     * extra characters are ignored.
     */
    public Date parseDate(String date, String format) {
        Date d = null;
        try {
            d = dateFormat(format).parse(date);
        } catch (ParseException p) {
            //logging is not required, parsing exception might be part of logic
        }
        return d;
    }

    public void popFragmentsTo(Context context, int count) {
        try {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            // The loop starts at 1, so count - 1 entries are popped, e.g. count 3 pops two.
            // popBackStack only enqueues the pop; the FragmentManager carries it out later on the
            // main thread.
            for (int i = 1; i < count; i++) {
                fm.popBackStack();
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.commit();
        } catch (IllegalStateException ise) {
            AppLogger.getInstance().logException(ise);
        } finally {
            AppLogger.getInstance().logMessage("TAG_FINALLY", context.getResources().getString(R.string.str_desc_tag_finally));
        }
    }

    public String formatDate(Date date, String format) {
        // A null date throws NullPointerException here; reformatDate relies on catching that.
        return dateFormat(format).format(date.getTime());
    }

    public void popFragmentsIfAbove(Context context, int count) {
        AppCompatActivity activity = (AppCompatActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        // Nothing is popped unless the back stack holds at least count entries, e.g. count 2 with
        // one entry leaves the stack alone. popTwoFragments applies the same rule with count fixed
        // at 2.
        if (fm.getBackStackEntryCount() >= count) {
            for (int i = 0; i < count; i++) {
                fm.popBackStack();
            }
        }
    }

    public Double roundToTwoDecimals(double value) {
        // The value is rounded through text. DecimalFormat rounds HALF_EVEN by default, so 3.14159
        // gives 3.14 and the exact tie 0.125 gives 0.12. Formatting uses the default locale, so
        // where the decimal separator is a comma, parseDouble cannot read the text back and throws
        // NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return Double.parseDouble(decimalFormat.format(value));
    }

    public void popTwoFragments(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();

        if (fm.getBackStackEntryCount() >= 2) {
            for (int i = 0; i < 2; i++) {
                fm.popBackStack();
            }
        }
    }

    public String formatTwoDecimals(String amountString) {
        // Non-numeric or null input throws from parseDouble; numeric input gains two decimals,
        // e.g. "5" gives "5.00".
        double d = Double.parseDouble(amountString);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(d);
    }

    public double parseAmount(String strAmount) {
        double amount = 0;
        // Commas are treated as grouping separators and removed before parsing, e.g. "1,234.50"
        // gives 1234.5. Null input throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        if (strAmount.contains(",")) {
            String strAmountValue = strAmount.replace(",", "");
            if (strAmountValue.contains(".") && (strAmountValue.split("\\.").length == 0)) {
                strAmountValue = "0" + strAmount;
            }
            amount = Double.parseDouble(strAmountValue);
        } else if (strAmount.contains(".")) {
            // split drops trailing empty strings, so the length is 0 only for text made of dots
            // alone. "." then becomes "0." and parses to 0.0.
            if (strAmount.split("\\.").length == 0) {
                strAmount = "0" + strAmount;
            }
            amount = Double.parseDouble(strAmount);
        } else {
            amount = Double.parseDouble(strAmount);
        }
        return amount;
    }

    public String formatAmount(double amount) {
        // The default locale decides the decimal separator, so the text may be "7.00" or "7,00";
        // roundAmount splits on either separator for that reason.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amount);
    }

    /**
     * The slide animations are set only when animate is true. The keyboard is hidden before the
     * transaction starts.
     */
    public void replaceFragment(Context context, Fragment fragment, String tag, int layoutId, boolean shouldAddToBackStack, boolean animate) {
        if (context != null) {
            try {
                // A null context skips everything, including the finally-block log. Exceptions
                // from the cast or the transaction are logged rather than thrown.
                DialogHelper.getInstance().hideKeyboard(context);
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                if (animate) {
                    // Custom animations apply only to operations added after this call, so they
                    // must come before replace. The four resources are enter, exit, pop-enter and
                    // pop-exit.
                    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
                if (shouldAddToBackStack) {
                    // The entry is named by tag, so a pop by that name can find it. Without the
                    // entry, Back does not undo this replacement.
                    transaction.addToBackStack(tag);
                }
                transaction.replace(layoutId, fragment, tag);
                transaction.commit();
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            } finally {
                AppLogger.getInstance().logMessage("TAG_FINALLY", context.getResources().getString(R.string.str_desc_tag_finally));
            }
        }
    }

    /**
     * Splits the amount greedily from the largest denomination down. Each count is the quotient
     * truncated by the int cast, and the amount is reduced by % before the next step. Every one of
     * the ten denominations gets an entry, even with a count of zero, and any remainder below 0.5
     * is dropped. Example: 2787.5 gives one each of 2000, 500, 50, 20, 10, 5, 2 and 0.5, plus two
     * of 100 and none of 1.
     */
    public List<Token> splitIntoTokens(double amount) {
        List<Token> tokenList = new ArrayList<>();
        double totalAmount = amount;

        double tkn2000count = amount / 2000;
        amount = amount % 2000;
        tokenList.add(new Token(2000, (int) tkn2000count));

        double tkn500count = amount / 500;
        amount = amount % 500;
        tokenList.add(new Token(500, (int) tkn500count));

        double tkn100count = amount / 100;
        amount = amount % 100;
        tokenList.add(new Token(100, (int) tkn100count));

        double tkn50count = amount / 50;
        amount = amount % 50;
        tokenList.add(new Token(50, (int) tkn50count));

        double tkn20count = amount / 20;
        amount = amount % 20;
        tokenList.add(new Token(20, (int) tkn20count));

        double tkn10count = amount / 10;
        amount = amount % 10;
        tokenList.add(new Token(10, (int) tkn10count));

        double tkn5count = amount / 5;
        amount = amount % 5;
        tokenList.add(new Token(5, (int) tkn5count));

        double tkn2count = amount / 2;
        amount = amount % 2;
        tokenList.add(new Token(2, (int) tkn2count));

        // The remainder left after the 2 step is at most 1.5, so the 1 count is 0 or 1. The modulo
        // is applied only afterwards, leaving the fractional part for the 0.5 step; e.g. 1.5 gives
        // one 1 and then 0.5 / 0.5 = one 0.5.
        double tkn1count = amount / 1;
        tokenList.add(new Token(1, (int) tkn1count));

        amount = amount % 1;
        double tknd5count = amount / 0.5;
        tokenList.add(new Token(0.5, (int) tknd5count));

        // The logged counts are the quotients before truncation, e.g. 787.5 / 500 logs 1.575 while
        // the token list holds a count of 1.
        AppLogger.getInstance().logMessage("Amount to be change  : ", String.valueOf(totalAmount));

        AppLogger.getInstance().logMessage("Rs 2000 token in change : ", String.valueOf(tkn2000count));
        AppLogger.getInstance().logMessage("Rs 500 token in change : ", String.valueOf(tkn500count));
        AppLogger.getInstance().logMessage("Rs 100 token in change : ", String.valueOf(tkn100count));
        AppLogger.getInstance().logMessage("Rs 50 token in change : ", String.valueOf(tkn50count));
        AppLogger.getInstance().logMessage("Rs 20 token in change : ", String.valueOf(tkn20count));
        AppLogger.getInstance().logMessage("Rs 10 token in change : ", String.valueOf(tkn10count));
        AppLogger.getInstance().logMessage("Rs 5 token in change : ", String.valueOf(tkn5count));
        AppLogger.getInstance().logMessage("Rs 2 token in change : ", String.valueOf(tkn2count));
        AppLogger.getInstance().logMessage("Rs 1 token in change : ", String.valueOf(tkn1count));

        AppLogger.getInstance().logMessage("Total of token amount is  : ", String.valueOf(((tkn500count * 500) + (tkn100count * 100) + (tkn50count * 50) + (tkn20count * 20) + (tkn10count * 10) + (tkn5count * 5) + (tkn2count * 2) + (tkn1count * 1) + (tknd5count * 0.5))));
        return tokenList;
    }

    public String getDensityLabel(Context context) {

        // 320, 480 and 640 are the platform xhdpi, xxhdpi and xxxhdpi densities. Any other value,
        // such as 240, 400 or 560, falls to the common label.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case 320:
                return context.getString(R.string.text_high);
            case 480:
                return context.getString(R.string.text_high);
            case 640:
                return context.getString(R.string.text_high);
            default:
                return context.getString(R.string.text_common);
        }
    }

    public void setLightStatusBar(Activity activity, int statusBarColor) {
        // Below API 23 neither the flag nor the colour changes. The OR keeps every other system UI
        // flag already set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Expects a JSON object holding a "captures" array and reads "data" from its first element. A
     * non-object root throws ClassCastException and an empty array throws
     * IndexOutOfBoundsException. String.valueOf yields the element's JSON text, so a string value
     * keeps its quotes, e.g. {"captures":[{"data":"abc"}]} gives "\"abc\"", and an absent key
     * gives "null".
     */
    public String extractQrData(String qrResult) {
        JsonParser parser = new JsonParser();
        JsonObject rootObj = (JsonObject) parser.parse(qrResult);
        JsonObject capturesObj = rootObj.getAsJsonArray("captures").get(0).getAsJsonObject();
        String data = String.valueOf(capturesObj.get("data"));
        return data;
    }

    public void clearLightStatusBar(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); // get current flag
            if (flags != 0) {
                flags ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;   // remove light status bar flag
                activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                activity.getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    public void setTitleBar(Context context, String title) {

        // The cast is outside the try and throws to the caller for a non-AppCompatActivity. A null
        // title, an empty title or an absent tv_title hides the whole bar. A visible bar gets
        // white text and the white back arrow.
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            AppCompatTextView titleTV = (AppCompatTextView) activity.findViewById(R.id.tv_title);
            AppCompatImageView titleBackIV = (AppCompatImageView) activity.findViewById(R.id.iv_title_back);
            if (titleTV != null && title != null && !title.isEmpty()) {
                activity.findViewById(R.id.rl_title_bar).setVisibility(View.VISIBLE);
                titleTV.setText(title);
                titleTV.setTextColor(ContextCompat.getColor(context, R.color.white));
                titleBackIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_white));
            } else {
                activity.findViewById(R.id.rl_title_bar).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Returns a new list in the original order without RECEIVE transactions and without FAILURE or
     * FAILED ones, compared ignoring case. A null type or status throws NullPointerException.
     */
    public List<WalletTransaction> filterTransactions(List<WalletTransaction> transactions) {

        List<WalletTransaction> transactionList = new ArrayList<>();
        if (transactions.size() > 0) {
            for (int i = 0; i < transactions.size(); i++) {
                if (!transactions.get(i).getTxnType().equalsIgnoreCase("RECEIVE") && !transactions.get(i).getTxnStatus().equalsIgnoreCase("FAILURE")
                        && !transactions.get(i).getTxnStatus().equalsIgnoreCase("FAILED")) {
                    transactionList.add(transactions.get(i));
                }
            }
        }
        return transactionList;
    }

    public void setWindowBackground(Activity activity, int resource) {
        activity.getWindow().setBackgroundDrawableResource(resource);
    }

    public Uri saveBitmapToFile(Context activity, Bitmap bm) throws IOException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        Date date = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", date);
        File RESULT = new File(activity.getExternalCacheDir() + "_QR" + date + ".jpeg");
        // From API 26 the file is created first with owner read-write and world-read permission.
        // createFile throws FileAlreadyExistsException out of this method if the file exists, and
        // Date.toString in the name has one-second resolution, so two saves in the same second
        // collide.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileAttribute<Set<PosixFilePermission>> attribute =
                    PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-r--r--"));
            Files.createFile(RESULT.toPath(), attribute);
        }

        FileOutputStream fileOutputStream;
        // Write failures are only logged, so the content URI below is returned even when the file
        // holds no image.
        try {
            fileOutputStream = new FileOutputStream(String.valueOf(RESULT));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException fnfe) {
            AppLogger.getInstance().logMessage("Error", "Error Msg:" + fnfe.getLocalizedMessage());
        } catch (IOException ioe) {
            AppLogger.getInstance().logMessage("Error", "Error Msg: " + ioe.getLocalizedMessage());
        }
        return FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", RESULT);
    }

    public void setSecureFlag(boolean secureFlag, AppCompatActivity activity) {
        // FLAG_SECURE stops screenshots and keeps the window content off non-secure displays and
        // the recent-apps preview; clearing it restores both.
        if (secureFlag) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Returns whole hours between now and date, taken as an absolute value and truncated, e.g.
     * with "HH:mm" and now 10:00, date 13:59 gives 3 and 06:30 also gives 3. Now is formatted and
     * reparsed with the same format, so detail finer than the format is dropped. A parse failure
     * on either side gives 0.
     */
    public int hoursBetween(String date, String format) {
        long diff = 0;
        int hours = 0;
        Date startD = parseDate(currentDate(format), format);
        Date endD = parseDate(date, format);

        if (startD != null && endD != null) {
            diff = endD.getTime() - startD.getTime();
            hours = (int) (diff / (60 * 60 * 1000));
        }
        if (hours < 0) {
            hours = (-1) * hours;
        }

        return hours;
    }

    public void shareQrBitmap(Context context, Bitmap bitmap) throws IOException {

        Intent Share = new Intent(Intent.ACTION_SEND);
        Share.setType("image/jpeg");
        Share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.title_scan_qr_pay));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, context.getResources().getString(R.string.title_erupee_qr_code));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // The file name is fixed, so each share reuses the same file. On API 26 and later,
        // deleteIfExists clears the previous one so createFile cannot fail with
        // FileAlreadyExistsException.
        File RESULT = new File(context.getExternalCacheDir() + "_QR.jpeg");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileAttribute<Set<PosixFilePermission>> attribute =
                    PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-r--r--"));
            Files.deleteIfExists(RESULT.toPath());
            Files.createFile(RESULT.toPath(), attribute);
        }

        // As in saveBitmapToFile, write errors are only logged and the share still goes ahead with
        // whatever the file holds.
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(String.valueOf(RESULT));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException fnfe) {
            AppLogger.getInstance().logMessage("Error", "Error Msg:" + fnfe.getLocalizedMessage());
        } catch (IOException ioe) {
            AppLogger.getInstance().logMessage("Error", "Error Msg: " + ioe.getLocalizedMessage());
        }
        Share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", RESULT));

        context.startActivity(Intent.createChooser(Share, context.getResources().getString(R.string.title_erupee_qr_code)));
    }

    public String lastChars(int digCount, String accno) {
        // Returns the last digCount characters, or the whole string when it is not longer, e.g. 4
        // of "123456789" gives "6789" and 4 of "12" gives "12".
        if (accno.length() > digCount) {
            return accno.substring(accno.length() - digCount);
        } else {
            return accno;
        }
    }

    public String maskUpi(String vpa) {

        if (!TextUtils.isEmpty(vpa) && vpa.length() > 0) {
            String lastChars = AppUtils.getInstance().lastChars(4, vpa);
            // A vpa shorter than four characters makes this substring throw
            // StringIndexOutOfBoundsException.
            String firstChars = vpa.substring(0, vpa.length() - 4);
            String masked = AppUtils.getInstance().maskWithChar(firstChars, firstChars.length(), "X") + lastChars;
            return masked;
        } else {
            return vpa;
        }
    }

    public void showBottomMenu(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            // A null view throws inside the try and is only logged.
            View bottomMenuRL = activity.findViewById(R.id.rl_bottom_menu);
            bottomMenuRL.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * The first count characters, or all of a shorter text.
     */
    public String firstChars(int count, String text) {
        return text.length() > count ? text.substring(0, count) : text;
    }

    /**
     * The text with padding repeated after it until it is length characters long.
     */
    public String padToLength(String text, int length, String padding) {
        // The whole padding string is appended each time, so the result can overshoot, e.g. "ab",
        // 5, "xy" gives "abxyxy" with six characters. An empty padding with text shorter than
        // length never ends the loop.
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.append(padding);
        }
        return builder.toString();
    }

    /**
     * The same list, sorted by amount, largest first.
     */
    public List<Token> sortTokensDesc(List<Token> tokens) {
        // Sorts the given list in place; comparing second with first gives descending order, and
        // the same list object is returned.
        Collections.sort(tokens, (first, second) -> Double.compare(second.getAmount(), first.getAmount()));
        return tokens;
    }

    public String maskWithChar(String s, int count, String replaceWith) {
        return StringPadUtils.leftPad(s, count, replaceWith);
    }

    public void showAlert(Context context, String serverErrMsg, String title, String fallBackMessage) {
        if (serverErrMsg != null && serverErrMsg != "") {
            (new PopupManager()).showOkPopup(context, title, serverErrMsg);
        } else {
            (new PopupManager()).showOkPopup(context, title, fallBackMessage);
        }
    }

    public String maskVpa(String vpa) {
        // Only text with exactly one '@' and a non-empty name part is changed, and the domain
        // after '@' is kept as given. "a@b@c" splits into three parts and "name@" into one,
        // because split drops the trailing empty part, so both come back unchanged.
        if (!TextUtils.isEmpty(vpa) && vpa.contains("@")) {
            List<String> upiList = Arrays.asList(vpa.split("@"));
            if (upiList.size() == 2 && upiList.get(0) != null && upiList.get(0) != null && upiList.get(0).length() > 0) {
                String lastChars = AppUtils.getInstance().lastChars(4, upiList.get(0));
                String masked = AppUtils.getInstance().maskWithChar(lastChars, upiList.get(0).length(), "X") + "@" + upiList.get(1);
                return masked;
            } else {
                return vpa;
            }
        } else {
            return vpa;
        }
    }

    /**
     * Show Loader Dialog
     */
    public void showLoader(Context context, String loaderText) {
        // The cast happens before any try, so a context that is not an AppCompatActivity throws to
        // the caller. The layout is inflated without a parent because a Dialog hosts it.
        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.small_layout_loader, null);
        AppCompatTextView progressBar = (AppCompatTextView) layout.findViewById(R.id.tv_progress_message);
        AppCompatImageView poweredbyAIV = (AppCompatImageView) layout.findViewById(R.id.iv_loader_powered_by);
        progressBar.setText(loaderText);
        progressBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.text_fade));
        poweredbyAIV.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        try {
            // Each call builds a new Dialog and overwrites the shared field without dismissing a
            // loader already on screen.
            loaderDialog = new Dialog(context);
            // A window feature must be requested before content is set, so this precedes
            // setContentView.
            loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (loaderDialog.getWindow() != null) {
                try {
                    loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loaderDialog.setContentView(layout);
                    // Not cancelable, so Back does not close the loader; only hideLoader or a
                    // failure below dismisses it.
                    loaderDialog.setCancelable(false);
                    if (context != null && !loaderDialog.isShowing())
                        loaderDialog.show();
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                    if (loaderDialog != null)
                        loaderDialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Returns a random color from the mdcolor_300 array resource.
     *
     * @return a random color, or black if the array is missing
     */
    public int getRandomColor(Context context) {
        // The array is looked up by name at runtime; getIdentifier returns 0 when no such array
        // exists, which leads to the black fallback.
        int colArr = context.getResources().getIdentifier("mdcolor_300", "array", context.getApplicationContext().getPackageName());
        if (colArr != 0) {
            TypedArray ta = context.getResources().obtainTypedArray(colArr);
            int n = ta.length();
            SecureRandom random = new SecureRandom();
            // nextFloat is in [0, 1), so truncating its product with n gives an index from 0 to n
            // - 1, e.g. n = 10 and 0.73 give index 7.
            int rand = (int) (random.nextFloat() * n);
            int randomAndroidColor = ta.getColor(rand, Color.BLACK);
            // The TypedArray is recycled after the colour int has been read out, returning it to
            // the shared pool.
            ta.recycle();
            return randomAndroidColor;
        }
        return Color.BLACK;
    }

    public void showOkCancelDialog(Context context, String popUpTitle, String popUpSubMessage, String positive, String negative, boolean isCancellable, ConfirmListener confirmListener) {
        // The title, message and each button are hidden when their text is null or empty. A hidden
        // button can never be clicked, so its listener method is never called.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View customView = mInflater.inflate(R.layout.popup_ok_cancel_title_sub_message, null, false);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancellable);
        // requireNonNull throws NullPointerException if the dialog has no window. The feature
        // request has to come before setContentView.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first means only width and dimAmount differ when they are
        // applied.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        TextView titleTV = (TextView) customView.findViewById(R.id.tv_popup_title);
        TextView subMessageTV = (TextView) customView.findViewById(R.id.tv_popup_message);
        Button okB = (Button) customView.findViewById(R.id.btn_popup_ok);
        Button cancelB = (Button) customView.findViewById(R.id.btn_popup_cancel);

        if (popUpTitle != null && !popUpTitle.isEmpty())
            titleTV.setText(popUpTitle);
        else
            titleTV.setVisibility(View.GONE);
        if (popUpSubMessage != null && !popUpSubMessage.isEmpty())
            subMessageTV.setText(popUpSubMessage);
        else
            subMessageTV.setVisibility(View.GONE);
        // Width is 92% of the screen width, truncated, e.g. 1080 px gives 993 px.
        layoutParams.width = (int) (dm.widthPixels * 0.92f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.dimAmount = 0.5f;
        if (positive != null && !positive.isEmpty())
            okB.setText(positive);
        else
            okB.setVisibility(View.GONE);
        if (negative != null && !negative.isEmpty())
            cancelB.setText(negative);
        else
            cancelB.setVisibility(View.GONE);

        okB.setOnClickListener(v -> dismissAndOk(dialog, confirmListener, v));
        // Both buttons dismiss before notifying. When isCancellable is true, Back cancels the
        // dialog without calling onOk or onCancel.
        cancelB.setOnClickListener(v -> dismissAndCancel(dialog, confirmListener, v));
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public int minutesBetween(String startDate, String endDate, String sessionDateFormat) {
        Date sDate = parseDate(startDate, sessionDateFormat);
        Date eDate = parseDate(endDate, sessionDateFormat);
        // A failed parse of either argument leaves null here and throws NullPointerException;
        // parseUpiUri catches it.
        long diff = eDate.getTime() - sDate.getTime();

        // Signed minutes from start to end, truncated toward zero, e.g. 10:00:00 to 10:02:30 gives
        // 2 and the reverse gives -2.
        int diffInMinutes = (int)
                TimeUnit.MILLISECONDS.toMinutes(diff);
        AppLogger.getInstance().logMessage("Minutes :", "" + diffInMinutes);
        return diffInMinutes;
    }

    public void showSnackbar(Context context, View parentView, String text, String buttonText, int textColor, int backgroundColor, int buttonTextColor) {
        int snackbarDuration = Snackbar.LENGTH_LONG;
        final Snackbar snackBar = Snackbar.make(parentView, text, snackbarDuration);

        // textColor, backgroundColor and buttonTextColor are colour resource ids resolved through
        // ContextCompat, not colour ints.
        snackBar.setTextColor(ContextCompat.getColor(context, textColor));
        snackBar.setActionTextColor(ContextCompat.getColor(context, buttonTextColor));
        snackBar.setBackgroundTint(ContextCompat.getColor(context, backgroundColor));
        snackBar.setAction(buttonText, v -> dismissSnackbar(snackBar, v));
        snackBar.show();
    }

    /*call to fetch customer meta info having cust profile*/
    public void fetchCustomerProfile(Context context, ResponseCallback<CommonResponse> callback) {
        // An empty phone number is used when none is stored. execute() runs the task on
        // AsyncTask's serial executor, and the callback fires on the main thread.
        String userId = PreferenceStore.getInstance(context).getString("PHONE_NUMBER", "");
        new AppUtils.CustProfileTask(context, userId, callback).execute();
    }

    public void sortTokensAsc(List<Token> investList) {
        // Sorts in place in ascending amount order; sortTokensByAmount gives the same order but
        // also returns the list.
        Collections.sort(investList, new Comparator<Token>() {
            @Override
            public int compare(Token o1, Token o2) {
                return (Double.valueOf(o1.getAmount()).compareTo(o2.getAmount()));
            }
        });
    }

    public UpiQrDetails parseUpiUri(String upiPickUri) {
        UpiQrDetails qrDetails = new UpiQrDetails();
        if (!TextUtils.isEmpty(upiPickUri) && upiPickUri.startsWith("upi") || upiPickUri.startsWith("DigitalRupee")) {
            // The flag is true for the "upi" prefix and false for the other accepted scheme.
            qrDetails.setUpi(upiPickUri.startsWith("upi"));
            // Before parsing, "%20" becomes a space, "%40" becomes "@", every other "%" becomes a
            // space and "+" becomes "%2B". getQueryParameter decodes "%2B" back to a literal "+"
            // instead of turning "+" into a space. A key absent from the query leaves its field
            // null.
            Uri uri = Uri.parse(upiPickUri.replace("%20", " ").replace("%40", "@").replace("%", " ").replace("+", "%2B"));
            qrDetails.setPayeeAddress(uri.getQueryParameter("pa"));
            qrDetails.setPayeeName(uri.getQueryParameter("pn"));
            qrDetails.setAmount(uri.getQueryParameter("am"));
            qrDetails.setCurrency(uri.getQueryParameter("cu"));
            qrDetails.setOrgId(uri.getQueryParameter("orgid"));
            qrDetails.setQrTimestamp(uri.getQueryParameter("QRts"));
            qrDetails.setQrExpire(uri.getQueryParameter("QRexpire"));
            qrDetails.setTxnRef(uri.getQueryParameter("tr"));
            qrDetails.setMerchantCode(uri.getQueryParameter("mc"));
            qrDetails.setTxnNote(uri.getQueryParameter("tn"));
            qrDetails.setMinAmount(uri.getQueryParameter("mam"));
            qrDetails.setMerchantId(uri.getQueryParameter("mid"));
            qrDetails.setMerchantTerminalId(uri.getQueryParameter("mtid"));
            qrDetails.setQrMedium(uri.getQueryParameter("qrMedium"));
            qrDetails.setPinCode(uri.getQueryParameter("pinCode"));
            qrDetails.setVersion(uri.getQueryParameter("ver"));
            qrDetails.setMode(uri.getQueryParameter("mode"));
            try {
                // Expiry is checked only when both timestamps are present. Both values are read
                // with a pattern whose " 05:30" tail is literal text, so QRexpire must end with
                // exactly that tail. Expired means more than one minute has passed, e.g. expiry
                // 10:00:00 and now 10:02:00 give 2 and count as expired, while 10:01:59 gives 1
                // and does not. A parse failure throws, is logged, and leaves expired unset.
                if (qrDetails.getQrTimestamp() != null && !qrDetails.getQrTimestamp().isEmpty()
                        && qrDetails.getQrExpire() != null && !qrDetails.getQrExpire().isEmpty()) {
                    // expired once more than a minute has passed since the expiry time
                    qrDetails.setExpired(minutesBetween(qrDetails.getQrExpire(), currentDate("yyyy-MM-dd'T'HH:mm:ss 05:30"), "yyyy-MM-dd'T'HH:mm:ss 05:30") > 1);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
            return qrDetails;
        }
        return null;
    }

    /**
     * Receives the button choice from showOkCancelDialog: onOk for the positive button and
     * onCancel for the negative one.
     */
    public interface ConfirmListener {

        void onCancel();

        void onOk();
    }

    /**
     * Takes a screenshot of the activity's root view and shares it as an image.
     */
    public void captureScreen(Activity context) throws IOException {

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        FileOutputStream fileOutputStream = null;
        // the stream is closed again below only if sharing was never reached
        boolean shareStarted = false;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            // getExternalFilesDir returns null when external storage is unavailable; the next line
            // then throws and the outer catch logs it.
            File directory = cw.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (!directory.exists()) {
                directory.mkdirs();

            }

            // Clears the owner's execute permission on the directory and grants the owner read and
            // write.
            directory.setExecutable(false);
            directory.setReadable(true);
            directory.setWritable(true);

            File RESULT = new File(directory, now + ".jpg");
            View v1 = context.getWindow().getDecorView().getRootView();
            // The root decor view's drawing cache is enabled just long enough to build the bitmap
            // from it, then disabled again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            fileOutputStream = new FileOutputStream(RESULT);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // The stream was closed on the previous line, so setting the flag keeps the finally
            // block from closing it twice. An exception before that line leaves the flag false and
            // the finally block closes the stream. A failure of that close propagates as
            // IOException.
            shareStarted = true;
            shareFile(RESULT, context);

        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        } finally {
            if (fileOutputStream != null && !shareStarted) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * The result is the first lengthFrom1 characters of the bank code plus 32 uppercase hex digits
     * from a UUID.
     */
    public String generateTxnId(int lengthFrom1) {
        UUID uuid = UUID.randomUUID();
        String myRandom = uuid.toString();
        myRandom = myRandom.replace("-", "");
        String secretNumber = NetworkConstants.bankCodeHdfc + myRandom.toUpperCase(Locale.ENGLISH);
        // lengthFrom1 must not exceed the bank code length plus 32, or substring throws. With 32,
        // as the profile tasks pass, the code takes the first characters and the remaining 32
        // minus its length are hex digits.
        String strRepValue = secretNumber.substring(0, lengthFrom1);
        return strRepValue;
    }

    public void shareViewImage(Activity context, View viewToShare) throws IOException {
        // The view must already be laid out; a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewToShare.draw(canvas);
        Uri uri = saveBitmapToFile(context, bitmap);
        shareUri(context, uri);
    }

    public double roundAmount(double amount) {
        String amountToRound = formatAmount(amount);
        String[] amountStringArr;
        double amountInt = 0.0;
        double amountFraction = 0.0;
        // formatAmount follows the locale, so the fraction is separated by '.' or ','. The second
        // part holds hundredths as a two-digit number.
        if (amountToRound.contains(".")) {
            amountStringArr = amountToRound.split("\\.");
        } else {
            amountStringArr = amountToRound.split(",");
        }

        switch (amountStringArr.length) {
            case 1:
                amountFraction = Double.parseDouble(amountStringArr[1]);
                break;
            case 2:
                amountInt = Double.parseDouble(amountStringArr[0]);
                amountFraction = Double.parseDouble(amountStringArr[1]);
                break;
        }

        if (amountStringArr.length > 0) {
            // Hundredths up to 25 round down, 26 to 75 give the whole part plus .5, and above 75
            // round up, e.g. 12.20 gives 12.0, 12.60 gives 12.5 and 12.80 gives 13.0.
            if (amountFraction <= 25) {
                amount = Math.floor(amount);
            } else if (amountFraction <= 50 || amountFraction <= 75) {
                amount = amountInt + .5;
            } else {
                amount = Math.ceil(amount);
            }
        } else {
            amount = 0.0;
        }
        return amount;
    }

    public void vibrate(Context context, long vibrateDuration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds. API 26 and later use a one-shot effect at default
        // amplitude; older devices use the plain duration call. The VIBRATE permission is needed
        // either way.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(vibrateDuration);
        }
    }

    public List<Token> sortTokensByAmount(List<Token> investList) {
        // Sorts the given list in place in ascending amount order and returns that same list.
        Collections.sort(investList, new Comparator<Token>() {
            @Override
            public int compare(Token o1, Token o2) {
                return Double.compare(o1.getAmount(), o2.getAmount());
            }
        });
        return investList;
    }

    public SpannableString styledSpan(int start, int end, int color, String text) {
        // Both spans cover [start, end). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge unstyled, and indexes outside the text throw IndexOutOfBoundsException.
        SpannableString string = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        StyleSpan iSpan = new StyleSpan(Typeface.NORMAL);
        string.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(iSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public String reformatDate(String dateStr, String from, String to) {
        String reformatted;
        // An unparsable dateStr makes parseDate return null and formatDate throw, so the catch
        // returns the input unchanged. Example: "14:05" from "HH:mm" to "hh:mm a" gives "02:05
        // PM".
        try {
            Date date = parseDate(dateStr, from);
            reformatted = formatDate(date, to);
        } catch (Exception e) {
            reformatted = dateStr;
        }
        return reformatted;
    }

    public List<Token> mapToTokens(HashMap<Double, Integer> tokenMap) {
        // One Token per map entry, in HashMap iteration order rather than by amount; the sort
        // helpers put the list in order.
        List<Token> tokens = new ArrayList<>();
        for (Map.Entry<Double, Integer> tokenEntry : tokenMap.entrySet()) {
            tokens.add(new Token(tokenEntry.getKey(), tokenEntry.getValue()));
        }
        return tokens;
    }

    public String generateTxnIdDefault() {
        return generateTxnId(NetworkConstants.defaultLength);
    }

    public String addMinutes(String startDate, int minutesToAdd, String format) {
        // Parsing uses Locale.US through parseDate and formatting uses the default locale. An
        // unparsable start leaves null, and Calendar.setTime throws NullPointerException. Minutes
        // carry into hours and days, e.g. "10:50" plus 15 gives "11:05".
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate(startDate, format));
        cal.add(Calendar.MINUTE, minutesToAdd);
        return sdf.format(cal.getTime());
    }

    public String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String myRandom = uuid.toString();
        // A UUID string has 36 characters; removing the four hyphens leaves exactly 32 hex digits,
        // so the substring keeps all of them in upper case.
        String secretNumber = myRandom.replace("-", "").toUpperCase(Locale.ENGLISH);
        String strRepValue = secretNumber.substring(0, 32);
        return strRepValue;
    }

    public String formatIndianAmount(double minPayableAmount) {
        // DecimalFormat groups by the size of the last group in the pattern, so digits are grouped
        // in threes, e.g. 1234567 gives "1,234,567". With no fraction part the value is rounded
        // HALF_EVEN to a whole number, so 2.5 gives "2". Locale.ROOT fixes ',' as the separator.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ROOT);
        formatter.applyPattern("#,###,###,###");
        return formatter.format(minPayableAmount);
    }

    public String articleFor(String str, String template) {
        // Only lowercase a, e, i, o and u pick "an "; everything else, uppercase vowels included,
        // picks "a ". Example: "Send %s" with "owl" gives "Send an owl". Null or empty str passes
        // null to String.format, which prints "null" for %s.
        char firstChar = (str == null || TextUtils.isEmpty(str)) ? 0 : str.charAt(0);
        return String.format(template, TextUtils.isEmpty(str) ? null : (firstChar == 'a' || firstChar == 'e' || firstChar == 'i' || firstChar == 'o' || firstChar == 'u') ? "an " + str : "a " + str);
    }

    public void hideBottomMenu(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            // A view that is not a RelativeLayout throws ClassCastException inside the try and is
            // only logged.
            RelativeLayout bottomMenuRL = (RelativeLayout) activity.findViewById(R.id.rl_bottom_menu);
            if (bottomMenuRL != null) {
                bottomMenuRL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    public double percentOf(int value, int total) {
        // The division is done in int before widening, so 1 of 3 gives 33.0, not 33.33. value *
        // 100 overflows int once value exceeds 21474836, and a zero on either side gives 0.0.
        return value != 0 && total != 0 ? value * 100 / total : 0.0;
    }

    public void hideLoader(Context context) {
        // The cast precedes the try and throws for a non-AppCompatActivity. The dialog is
        // dismissed only while showing and while the activity is not destroyed, and the field
        // keeps the dialog afterwards.
        Activity activity = (AppCompatActivity) context;
        try {
            if (loaderDialog != null && loaderDialog.isShowing() && activity != null && !activity.isDestroyed()) {
                loaderDialog.dismiss();
                loaderDialog.cancel();
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    public void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id resolved through ContextCompat.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Shows or hides the activity's title bar.
     */
    public void setToolbarVisibility(AppCompatActivity activity, int visibility) {
        View titleBar = activity.findViewById(R.id.rl_title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    public void hideTitleBar(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            RelativeLayout titleBarRL = (RelativeLayout) activity.findViewById(R.id.rl_title_bar);
            if (titleBarRL != null) {
                titleBarRL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    public void setTitleBarColors(Context context, int backgroundColor, int textColor) {
        AppCompatActivity activity = (AppCompatActivity) context;
        try {
            // backgroundColor and textColor are colour ints, not resource ids. The back arrow
            // changes to the dark drawable only when textColor equals the black resource colour;
            // otherwise the arrow drawable is left as it was. An absent tv_title or iv_title_back
            // throws inside the try and is only logged.
            RelativeLayout titleBarRL = (RelativeLayout) activity.findViewById(R.id.rl_title_bar);
            TextView titleTV = (TextView) activity.findViewById(R.id.tv_title);
            AppCompatImageView titleBackIV = (AppCompatImageView) activity.findViewById(R.id.iv_title_back);
            if (titleBarRL != null) {
                titleBarRL.setBackgroundColor(backgroundColor);
                if (textColor == ContextCompat.getColor(context, R.color.black)) {
                    titleTV.setTextColor(textColor);
                    titleBackIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back_arrow));
                } else {
                    titleTV.setTextColor(textColor);
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    public boolean isLocationEnabled(Context context) {
        // Above API 23, location counts as on when location_mode is anything but 0, the off mode;
        // an absent setting returns false. API 23 and below fall through to the provider list,
        // where any non-empty value means enabled.
        if (Build.VERSION.SDK_INT > 23) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0;
            } catch (Settings.SettingNotFoundException e) {
                AppLogger.getInstance().logException(e);
                return false;
            }
        }
        return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed"));
    }

    public boolean isNetworkConnected(Context context) {
        // Reads the active network through ConnectivityManager, which needs the
        // ACCESS_NETWORK_STATE permission. No active network gives false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public String decodeBase64(String encoded) {
        if (encoded != null && !TextUtils.isEmpty(encoded)) {
            // NO_WRAP matches encodeBase64, and malformed input makes Base64.decode throw
            // IllegalArgumentException. The bytes are read as UTF-8.
            byte[] decoded = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(decoded, StandardCharsets.UTF_8);
        }
        return "";
    }

    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$");
        if (email == null) {
            return false;
        }
        return pattern.matcher(email).matches();
    }

    public Bitmap createShareQrBitmap(Context context, int layoutId, int height, int width, Bitmap qrBitmap) {
        // At 320 dpi the requested size is replaced by 800 x 1000. The padding below then makes
        // the bitmap 25 px wider and 50 px taller, e.g. 825 x 1050.
        if (context.getResources().getDisplayMetrics().densityDpi == 320) {
            height = 1000;
            width = 800;
        }
        width += 25;
        height += 50;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        AppCompatImageView qrCodeIV = (AppCompatImageView) view.findViewById(R.id.iv_qr_user_qr_code);
        AppCompatTextView shareInfoTV = (AppCompatTextView) view.findViewById(R.id.tv_share_qr_info);
        String userName = PreferenceStore.getInstance(context).getString("USER_NAME", "");
        String shareInfo = context.getResources().getString(R.string.title_scan_qr_pay) + "\n to " + userName;
        // An empty stored user name makes indexOf return 0, so the whole text is coloured.
        int start = shareInfo.indexOf(userName);
        int end = shareInfo.length();
        shareInfoTV.setText(AppUtils.getInstance().styledSpan(start, end, ContextCompat.getColor(context, R.color.primary_color), shareInfo));
        qrCodeIV.setImageBitmap(qrBitmap);
        view.setDrawingCacheEnabled(true);
        // The layout is inflated without a parent, so it must be measured EXACTLY to the bitmap
        // size and laid out before its drawing cache holds anything to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.drawBitmap(view.getDrawingCache(), 0.0f, 0.0f, new Paint());
        return bitmap;
    }

    public boolean isMobileNumber(String number) {
        // True for any 10-character text that is not made only of ASCII letters, e.g. "abcdefghij"
        // gives false and "12345abcde" gives true. A null number throws NullPointerException.
        return !Pattern.matches("[a-zA-Z]+", number) && number.length() == 10;
    }

    public Bitmap createShareQrBitmapWithAmount(Context context, int layoutId, int height, int width, Bitmap qrBitmap, String amount) {
        if (context.getResources().getDisplayMetrics().densityDpi == 320) {
            height = 1000;
            width = 800;
        }
        width += 25;
        height += 50;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        ImageView qrCodeIV = (ImageView) view.findViewById(R.id.iv_qr_user_qr_code);
        AppCompatTextView shareInfoTV = (AppCompatTextView) view.findViewById(R.id.tv_share_qr_info);
        String userName = PreferenceStore.getInstance(context).getString("USER_NAME", "");
        // The span runs from the currency sign to just before the line break, so the sign and
        // amount are coloured and the name is not.
        String shareInfo = "Scan this QR to pay e\u20b9 " + amount + "\n to " + userName;
        int start = shareInfo.indexOf("e\u20b9");
        int end = shareInfo.indexOf("\n to " + userName);
        shareInfoTV.setText(AppUtils.getInstance().styledSpan(start, end, ContextCompat.getColor(context, R.color.red), shareInfo));
        qrCodeIV.setImageBitmap(qrBitmap);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.drawBitmap(view.getDrawingCache(), 0.0f, 0.0f, new Paint());
        return bitmap;
    }

    public boolean isTenDigitNumber(String number) {
        // Both anchors make the match cover the whole text, so only exactly ten ASCII digits pass.
        // A null number throws NullPointerException.
        Matcher matcher = Pattern.compile("^\\d{10}$").matcher(number);
        return matcher.find() && matcher.group().equals(number);
    }

    public String encodeBase64(String text) {
        if (text != null && !TextUtils.isEmpty(text)) {
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // decodeBase64 reverses this.
            return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }
        return "";
    }

    public boolean isMobileNumberVpa(CharSequence vpa) {
        boolean isMobileVpa = false;
        // True only with exactly one '@' and a name part of exactly ten digits, e.g.
        // "1234567890@bank". Character.isDigit also accepts non-ASCII digits, and "@bank" has an
        // empty name part and gives false.
        if (!TextUtils.isEmpty(vpa) && vpa.toString().contains("@")) {
            List<String> upiList = Arrays.asList(vpa.toString().split("@"));
            if (upiList.size() == 2 && upiList.get(0) != null) {
                for (int i = 0; i < upiList.get(0).length(); i++) {
                    if (!Character.isDigit(upiList.get(0).charAt(i))) {
                        return false;
                    }
                }
                if (upiList.get(0) != null && upiList.get(0).length() == 10) {
                    isMobileVpa = true;
                }
            }
        }
        return isMobileVpa;
    }

    public void refreshCustomerProfile(Context context, ResponseCallback<Void> callback) {
        // Same flow as fetchCustomerProfile, except the callback receives null and is called only
        // on success.
        String userId = PreferenceStore.getInstance(context).getString("PHONE_NUMBER", "");
        new AppUtils.CustProfileVoidTask(context, userId, callback).execute();
    }

    /**
     * An inner class tied to an AppUtils instance. Execution order is onPreExecute, doInBackground
     * and onPostExecute, and onPreExecute is where tspManager gets set.
     */
    public final class CustProfileTask extends AsyncTask<Void, Void, String> {

        private final ResponseCallback<CommonResponse> callback;
        public Context context;
        private final String phoneNumber;
        private TspInteractionManager tspManager;

        public CustProfileTask(Context context, String phoneNumber, ResponseCallback<CommonResponse> callback) {
            this.phoneNumber = phoneNumber;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... flag) {
            String txnId = AppUtils.getInstance().generateTxnId(32);
            DeviceInfo did = DeviceInfoHelper.getInstance().getDeviceInfo();
            // Runs on a background thread. tspManager was set in onPreExecute on the main thread
            // before this runs.
            return tspManager.fetchCustomerProfile(txnId, did, phoneNumber);
        }

        @Override
        public void onPostExecute(final String result) {
            // The shared loader is hidden first, whatever the result.
            AppUtils.getInstance().hideLoader(context);
            final CommonResponse custProfile = (new ResponseParser()).parse(result, "getCustProfile");
            List<AccountListItem> profileAccountInfoList = new ArrayList<>();
            // Only the success code stores the profile configuration. A non-numeric sessionTime
            // makes parseLong throw on the main thread. When max_token_sdk is absent, "300" is
            // stored instead.
            if (custProfile != null && custProfile.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                PreferenceStore.getInstance(context).putLong("session_time", Long.parseLong(custProfile.appConfig.sessionTime));
                PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_PER_TRANSACTION", custProfile.appConfig.max_txn_token);
                PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_PER_LOAD", custProfile.appConfig.max_load_token);
                String tsp_name = custProfile.appConfig.tsp_name;
                if (tsp_name != null && !tsp_name.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_NAME", custProfile.appConfig.tsp_name);
                }
                String tsp_vpa = custProfile.appConfig.tsp_vpa;
                if (tsp_vpa != null && !tsp_vpa.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_VPA", custProfile.appConfig.tsp_vpa);
                }

                String tsp_wallet_address = custProfile.appConfig.tsp_wallet_address;
                if (tsp_wallet_address != null && !tsp_wallet_address.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_WALLET_ADDRESS", custProfile.appConfig.tsp_wallet_address);
                }

                String max_token_sdk = custProfile.appConfig.max_token_sdk;
                if (max_token_sdk != null && !max_token_sdk.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_IN_SDK", custProfile.appConfig.max_token_sdk);
                } else {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_IN_SDK", "300");
                }

                // At least one wallet entry is required. The accounts-available flag is set only
                // when accounts exist and is never cleared here, while setAccounts gets an empty
                // list when there are none.
                if (custProfile.walletDetailList.get(0).accountDetails.size() > 0) {
                    profileAccountInfoList.addAll(custProfile.walletDetailList.get(0).accountDetails);
                    AnalyticsTracker.getInstance().setAccountsAvailable(true);
                }
                AnalyticsTracker.getInstance().setAccounts(profileAccountInfoList);
                AnalyticsTracker.getInstance().setProfile(custProfile);

                if (callback != null) {
                    callback.onResult(custProfile);
                }
            } else if (custProfile != null && custProfile.errCode.equalsIgnoreCase(NetworkConstants.cbdcError1099)) {
                if (callback != null) {
                    callback.onResult(custProfile);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        }
    }

    public final class MetaFetchTask extends AsyncTask<Void, Void, MetaResponse> {

        public Context context;
        public String txnId;
        /**
         * Obtained when the task is constructed, not in onPreExecute as in the profile tasks.
         */
        private final TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);

        public MetaFetchTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public MetaResponse doInBackground(Void... params) {
            // The id is kept in a public field so it can be read after the task runs. The
            // remaining Txn fields are fixed values apart from the stored phone number, the org id
            // and the timestamp.
            txnId = AppUtils.getInstance().generateTxnIdDefault();
            Txn txn = new Txn();
            txn.setMobile(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
            txn.setId(txnId);
            txn.setTxnType("META");
            txn.setRefCategory("META");
            txn.setAmount("0");
            txn.setRefUrl("http://upi");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            txn.setTs(CLUtilities.getInstance().getCurrentTimestamp());
            txn.setPurpose("56");
            return tspManager.fetchMetaInfo(txnId, txn);
        }

        @Override
        public void onPostExecute(MetaResponse metaResponseDetails) {

            // On success the name, VPA and wallet address are stored as returned. The two limits
            // are stored only when non-empty.
            if (metaResponseDetails != null && metaResponseDetails.isStatus()) {
                AppLogger.getInstance().logMessage("Meta Response", new Gson().toJson(metaResponseDetails));
                PreferenceStore.getInstance(context).putString("PF_META_TSP_NAME", metaResponseDetails.getTspName());
                PreferenceStore.getInstance(context).putString("PF_META_TSP_VPA", metaResponseDetails.getTspVpa());
                PreferenceStore.getInstance(context).putString("PF_META_TSP_WALLET_ADDRESS", metaResponseDetails.getTspWalletAddress());


                if (metaResponseDetails.getMaxNumberOfTokenInSDK() != null && !metaResponseDetails.getMaxNumberOfTokenInSDK().isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_IN_SDK", metaResponseDetails.getMaxNumberOfTokenInSDK());
                }
                if (metaResponseDetails.getMaxNumberOfTokenInTxn() != null && !metaResponseDetails.getMaxNumberOfTokenInTxn().isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_PER_TRANSACTION", metaResponseDetails.getMaxNumberOfTokenInTxn());
                }

                if (metaResponseDetails.getTspVpa() != null && metaResponseDetails.getTspVpa() != "") {
                    if (metaResponseDetails.getTspVpa().contains("@")) {
                        // The handle is the second split part, the text between the first and
                        // second '@', e.g. "tsp@handle" gives "handle".
                        String[] vpaArr = metaResponseDetails.getTspVpa().split("@");

                        if (vpaArr.length > 1) {
                            PreferenceStore.getInstance(context).putString("PF_META_TSP_HANDLE", vpaArr[1]);
                        }
                    }
                }
                AnalyticsTracker.getInstance().setMetaLoaded(true);
            } else {
                // Runs on the main thread, so a popup can be shown directly. A server message is
                // preferred; otherwise the generic meta error text is used.
                if (metaResponseDetails != null && metaResponseDetails.getMsg() != null && !TextUtils.isEmpty(metaResponseDetails.getMsg())) {
                    AppUtils.getInstance().showAlert(context, metaResponseDetails.getMsg(), context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_err_meta_details));

                } else {
                    (new PopupManager()).showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_err_meta_details));

                }
            }
        }
    }

    /**
     * Same steps as CustProfileTask, but the callback receives null and runs only for the success
     * code; every error outcome produces no callback.
     */
    public final class CustProfileVoidTask extends AsyncTask<Void, Void, String> {

        private final ResponseCallback<Void> callback;
        public Context context;
        private final String phoneNumber;
        private TspInteractionManager tspManager;

        public CustProfileVoidTask(Context context, String phoneNumber, ResponseCallback<Void> callback) {
            this.phoneNumber = phoneNumber;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... flag) {
            String txnId = AppUtils.getInstance().generateTxnId(32);
            DeviceInfo did = DeviceInfoHelper.getInstance().getDeviceInfo();
            return tspManager.fetchCustomerProfile(txnId, did, phoneNumber);
        }

        @Override
        public void onPostExecute(final String result) {
            AppUtils.getInstance().hideLoader(context);
            final CommonResponse custProfile = (new ResponseParser()).parse(result, "getCustProfile");
            List<AccountListItem> profileAccountInfoList = new ArrayList<>();
            if (custProfile != null && custProfile.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                PreferenceStore.getInstance(context).putLong("session_time", Long.parseLong(custProfile.appConfig.sessionTime));
                PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_PER_TRANSACTION", custProfile.appConfig.max_txn_token);
                PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_PER_LOAD", custProfile.appConfig.max_load_token);
                String tsp_name = custProfile.appConfig.tsp_name;
                if (tsp_name != null && !tsp_name.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_NAME", custProfile.appConfig.tsp_name);
                }
                String tsp_vpa = custProfile.appConfig.tsp_vpa;
                if (tsp_vpa != null && !tsp_vpa.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_VPA", custProfile.appConfig.tsp_vpa);
                }

                String tsp_wallet_address = custProfile.appConfig.tsp_wallet_address;
                if (tsp_wallet_address != null && !tsp_wallet_address.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_TSP_WALLET_ADDRESS", custProfile.appConfig.tsp_wallet_address);
                }

                String max_token_sdk = custProfile.appConfig.max_token_sdk;
                if (max_token_sdk != null && !max_token_sdk.isEmpty()) {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_IN_SDK", custProfile.appConfig.max_token_sdk);
                } else {
                    PreferenceStore.getInstance(context).putString("PF_META_MAX_TOKEN_IN_SDK", "300");
                }

                if (custProfile.walletDetailList.get(0).accountDetails.size() > 0) {
                    profileAccountInfoList.addAll(custProfile.walletDetailList.get(0).accountDetails);
                    AnalyticsTracker.getInstance().setAccountsAvailable(true);
                }
                AnalyticsTracker.getInstance().setAccounts(profileAccountInfoList);
                AnalyticsTracker.getInstance().setProfile(custProfile);

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        }
    }

    public void fetchData(Context context) {
        // The task starts only when a connection is active; otherwise an alert is shown and
        // nothing is fetched.
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            new MetaFetchTask(context).execute();
        } else {
            PopupManager customPopup = new PopupManager();
            customPopup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_no_internet));
        }
    }

    public HashMap<Double, Integer> tokensToMap(List<Token> tokens) {
        HashMap<Double, Integer> tokenMap = new HashMap<>();
        for (int i = 0; i < tokens.size(); i++) {
            // Keyed by amount, so a later duplicate replaces the earlier count instead of adding
            // to it, e.g. (100, 2) then (100, 3) gives {100.0=3}.
            tokenMap.put(tokens.get(i).getAmount(), tokens.get(i).getCount());
        }
        return tokenMap;
    }

    public Bitmap createQrBitmap2(Context context, String merchantName, String upiHandle, String strAmount) {
        try {
            // A fixed default org id is used when the bank name matches none of the three
            // branches.
            String orgId = "000000";
            String bankname = CLUtilities.getInstance().getBankName();
            if (bankname.equalsIgnoreCase("ICICI")) {
                orgId = "400014";
            } else if (bankname.equalsIgnoreCase("IDFC")) {
                orgId = "400054";
            } else if (bankname.equalsIgnoreCase("SBI")) {
                orgId = "159002";
            }
            String qrString = "";
            // Without an amount a pay URI is built; with an amount a collect URI also carries the
            // amount and currency. Only spaces in the merchant name are escaped, as %20.
            if (!(strAmount != null && !strAmount.isEmpty())) {
                qrString = "DigitalRupee://ver=01&pay?pa=" + upiHandle + "&pn=" + merchantName.replace(" ", "%20") + "&mode=19&orgid=" + orgId + "&qrMedium=02";
            } else {
                qrString = "DigitalRupee://ver=01&collect?pa=" + upiHandle + "&am=" + strAmount + "&pn=" + merchantName.replace(" ", "%20") + "&cu=INR&mode=22&orgid=" + orgId + "&qrMedium=02";
            }

            // Encodes a 1000 x 1000 QR matrix and centres the logo on it. Any exception, including
            // overlayBitmap refusing a logo larger than the code, is logged and gives null.
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = multiFormatWriter.encode(qrString, BarcodeFormat.QR_CODE, 1000, 1000);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap qrBitmap = encoder.createBitmap(bitMatrix);
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.square_erupee);
            qrBitmap = overlayBitmap(logo, qrBitmap);

            return qrBitmap;
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            return null;
        }
    }

    public String buildQrUri(Context activity, String merchantName, String upiHandle, String strAmount) {
        String qrString = "";
        String mode = "22";
        String orgId = CLUtilities.getInstance().getProdOrgId();
        CLUtilities.getInstance().getBankName();
        // Characters after the seconds are literal in SimpleDateFormat, so "+05:30" is written as
        // fixed text, not computed from the time zone.
        final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss+05:30";
        String validFrom = currentDate(dateFormat);

        // Without an amount the URI carries only the current QRts. With one it also carries
        // QRexpire, 15 minutes after validFrom, e.g. a T10:00:00 start expires at T10:15:00.
        if (!(strAmount != null && !strAmount.isEmpty())) {
            qrString = "DigitalRupee://pay?pa=" + upiHandle + "&pn=" + merchantName.replace(" ", "%20") + "&mode=19&orgid=" + orgId + "&QRts=" + AppUtils.getInstance().currentDate(dateFormat) + "&ver=01&qrMedium=02";
        } else {
            String qrExpire = addMinutes(validFrom, 15, dateFormat);
            qrString = "DigitalRupee://collect?pa=" + upiHandle + "&am=" + strAmount + "&pn=" + merchantName.replace(" ", "%20") + "&cu=INR&mode=" + mode + "&orgid=" + orgId + "&QRts=" + validFrom + "&QRexpire=" + qrExpire + "&ver=01&qrMedium=02";
        }

        AppLogger.getInstance().logMessage("QR Uri", qrString);
        return qrString;
    }

    public boolean requestLocationPermission(Context context, Activity activity) {
        // The result is read right after the request call and is true only if both fine and coarse
        // location are held at that moment.
        LocationPermissionRequester.INSTANCE.requestPermissions(context, activity);
        return PermissionHelper.getInstance().hasPermission(context, Manifest.permission.
                ACCESS_FINE_LOCATION) && PermissionHelper.getInstance().hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public String stripHtml(Context context, String targetText) {
        // Removes every run from '<' to the next '>' but leaves entities, e.g. "<b>Hi</b> &amp;
        // you" gives "Hi &amp; you".
        String deductedText = targetText.replaceAll("<[^>]*>", "");
        return deductedText;
    }

    public String bankNameOf(String bankName) {
        // The first three branches compare whole names ignoring case. The last two use contains,
        // which is case-sensitive, so only lowercase fragments match. No match gives "".
        if (bankName.equalsIgnoreCase("sbi") || bankName.equalsIgnoreCase("state bank of india")) {
            return "SBI";
        } else if (bankName.equalsIgnoreCase("idfc") || bankName.equalsIgnoreCase("idfc bank") || bankName.equalsIgnoreCase("idfc first bank") || bankName.equalsIgnoreCase("idfc first")) {
            return "IDFC";
        } else if (bankName.equalsIgnoreCase("icici") || bankName.equalsIgnoreCase("icici bank") || bankName.equalsIgnoreCase("icic")) {
            return "ICICI";
        } else if (bankName.contains("barb")) {
            return "Bank of Baroda";
        } else if (bankName.contains("hdfc")) {
            return "HDFC BANK";
        } else {
            return "";
        }
    }

    /**
     * Each match must start with header and end with footer; both are cut off, and the inner text
     * is appended in bold after the plain text before it. Example: "a <b>x</b> c" with
     * "<b>.*?</b>", "<b>" and "</b>" gives "a x c" with x bold.
     */
    public SpannableStringBuilder boldenMatches(String inputString, String regExPatternStr, String header, String footer) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        StringBuffer strBuffer = new StringBuffer();
        Pattern inputStringPattern = Pattern.compile(regExPatternStr);
        Matcher inputMatcher = inputStringPattern.matcher(inputString);

        while (inputMatcher.find()) {

            strBuffer.setLength(0);
            String matchContatiningHTML = inputMatcher.group();
            String omittedHTML = matchContatiningHTML.substring(header.length(), matchContatiningHTML.length() - footer.length());
            // The buffer is cleared before each match, so it holds only the plain text since the
            // last match plus the inner text. appendReplacement reads '$' and '\' in that inner
            // text as group references and escapes.
            inputMatcher.appendReplacement(strBuffer, omittedHTML);

            ssbuilder.append(strBuffer.toString());
            int boldStart = ssbuilder.length() - omittedHTML.length();
            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, ssbuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        strBuffer.setLength(0);
        inputMatcher.appendTail(strBuffer);
        ssbuilder.append(strBuffer.toString());
        return ssbuilder;
    }

    public String bankNameFromVpa(String vpa) {
        String bankname = "";
        // Looks up the part after '@' in a fixed table, ignoring case. Text without exactly one
        // '@', or with an unknown handle, gives "".
        if (!TextUtils.isEmpty(vpa) && vpa.contains("@")) {
            List<String> upiList = Arrays.asList(vpa.split("@"));
            if (upiList.size() == 2 && upiList.get(0) != null && upiList.get(1) != null) {
                if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("dricic")) {
                    bankname = "ICICI BANK";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("dridfc")) {
                    bankname = "IDFC FIRST BANK";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("drsbi")) {
                    bankname = "STATE BANK OF INDIA";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("dryesb")) {
                    bankname = "YES BANK";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("drbob")) {
                    bankname = "Bank of Baroda";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("drhdfcbank")) {
                    bankname = "HDFC BANK";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("drhdfc")) {
                    bankname = "HDFC BANK";
                } else if (upiList.get(1) != null && upiList.get(1).equalsIgnoreCase("drubi")) {
                    bankname = "Union BANK";
                }
            }
        }
        return bankname;
    }

    public String currentDate(String s) {
        // Uses the device's default locale and time zone, unlike parseDate, which parses with
        // Locale.US.
        return new SimpleDateFormat(s, Locale.getDefault()).format(new Date());
    }

    public void openAppSettings(Context context, String pushSettingsAction) {
        // pushSettingsAction is an intent action such as
        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pointed at this package. NEW_TASK lets a
        // non-activity context start it, and nothing here catches ActivityNotFoundException.
        Intent i = new Intent(pushSettingsAction);
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public String currentDateTimeText() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Both formatters use the default locale and time zone, giving 12-hour time, " on ", then
        // day, full month name and year.
        SimpleDateFormat tfmt = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        return tfmt.format(date) + " on " + df.format(date);
    }

    public void sendSms(Context context, String mobileNumber, String msg) {
        try {
            Uri smsUri = Uri.fromParts("sms", mobileNumber, null);
            // Opens an SMS app with the number and body filled in; nothing is sent without the
            // user. Any failure to start it shows a toast.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
            sendIntent.putExtra("sms_body", msg);
            context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.text_sms_app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public String formatUtcNow(String dateFormat) {
        // The time zone is forced to GMT while the locale stays the device default, so the digits
        // show UTC time in that locale's style.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String nowAsISO = sdf.format(new Date());
        return nowAsISO;
    }

    public void openWhatsApp(Context context, String mobileNumber, String msg) {
        try {
            // The lookup throws NameNotFoundException when the app's package cannot be found,
            // which leads to the not-installed toast. The number is prefixed with a fixed country
            // code and the message is appended without URL-encoding.
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            String urlWhatsApp = "https://wa.me/" + "+91" + mobileNumber + "?text=" + msg;
            Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWhatsApp));
            ii.setPackage("com.whatsapp");
            context.startActivity(ii);

        } catch (PackageManager.NameNotFoundException ne) {
            Toast.makeText(context, context.getResources().getString(R.string.text_whats_app_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
