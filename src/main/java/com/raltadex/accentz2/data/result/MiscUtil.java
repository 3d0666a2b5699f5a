/*
 * Static Android helpers used across the app. They cover toasts shown in a custom layout with the
 * launcher icon above the text, showing and hiding the soft keyboard, reading assets and input
 * streams into one string, a stable UUID per URL, mapping a content uri to a file path, and checks
 * for network and external storage. The private constructor keeps the class from being
 * instantiated.
 */
package com.raltadex.accentz2.data.result;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenor.liulishuo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class MiscUtil {

    private MiscUtil() {
    }

    /**
     * Builds a log tag from the simple name of a class or of an object's class.
     *
     * @param o
     *            instance of object or cls
     * @return TAG
     */
    public static String getTag(Object o) {
        // A Class is named directly and any other object by its runtime class, so String.class and
        // "x" both give "<<tt>>.String".
        if (o instanceof Class<?>)
            return "<<tt>>." + ((Class<?>) o).getSimpleName();
        return "<<tt>>." + o.getClass().getSimpleName();
    }

    public static void toastShow(Context context, CharSequence text, int duration) {
        // A null context or null text shows nothing; otherwise the toast sits at the bottom,
        // raised by the size50dp dimension.
        if (context != null && text != null) {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.size50dp));
            showToast(context, toast, text.toString());
        }

    }

    private static void showToast(Context context, Toast toast, String text) {
        // setView replaces the view made by makeText, so what appears is this vertical layout with
        // the icon above the 25sp black text.
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setPadding(10, 10, 10, 10);
        lay.setBackgroundResource(R.drawable.bg_stroke_whole_blue);
        lay.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.ic_launcher);

        TextView v = new TextView(context);
        v.setPadding(10, 10, 10, 10);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
        v.setTextColor(context.getResources().getColorStateList(R.color.black));
        v.setText(text);

        lay.addView(img);
        lay.addView(v);
        toast.setView(lay);
        toast.show();
    }

    public static void toastShow(Context context, int textResId, int duration) {
        if (context != null) {
            // Unlike the text variant, this one centers the toast, and it resolves the string
            // through context.getString for the custom view.
            Toast toast = Toast.makeText(context, textResId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToast(context,toast,context.getString(textResId));
        }
    }

    public static void toastShortShow(Context context, CharSequence text) {
        toastShow(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastShortShow(Context context, int textResId) {
        toastShow(context, textResId, Toast.LENGTH_SHORT);
    }

    public static void showInputMethodView(Context context, EditText editText) {
        // The field takes focus first so the keyboard opens for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, 0);
    }

    public static void hideInputMethodView(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // A null editText throws NullPointerException on getWindowToken; it is caught, so
                // the call then does nothing.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } catch (NullPointerException e) {
            }

        }
    }

    public static String readAssets(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        // Returns "" for a null context, an empty file name or an unreadable asset (the
        // IOException is printed).
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                BufferedReader buffer = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)),
                        1024);
                String inputLine;
                while ((inputLine = buffer.readLine()) != null) {
                    // Lines are joined with no separator, so an asset holding "a" and "b" on two
                    // lines gives "ab".
                    content.append(inputLine);
                }
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }

    public static String urlToUUID(String url) {
        // Version 3 name-based UUID, so the same URL always maps to the same string; getBytes uses
        // the platform default charset.
        return UUID.nameUUIDFromBytes(url.getBytes()).toString();
    }

    /**
     * Resolves the file path of a content uri; other schemes, and providers without a data column,
     * give null.
     */
    public static String getFilePathByUri(ContentResolver cr, Uri uri) {
        String filePath = null;
        // Only "content" uris are looked up; any other scheme gives null.
        if (uri.getScheme().compareTo("content") == 0) {
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Providers without MediaStore's DATA column give -1, and the path stays null.
                if (column_index != -1) {
                    filePath = cursor.getString(column_index);
                }
            }
            cursor.close();
        }
        return filePath;
    }

    public static boolean isNetworkEnable(Context context) {
        // True only when a context is given and an active network exists and is connected.
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSDCardAvailable() {
        // Only the fully mounted state counts, so a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String inputstreamToString(InputStream is) {
        // Lines are joined without separators, as in readAssets; on an IOException the text read
        // so far is returned, and the stream is left open for the caller to close.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String content = "";
        String line = "";
        try {
            line = br.readLine();
            while (line != null) {
                content += line;
                line = br.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
