/*
 * Looks up resources by name with a two-context fallback, reads and writes default shared
 * preferences, and sizes or draws drawables. Name lookups go through findResource or
 * resolveResource. These return a ResourceRef pairing the owning context with the id, and typed
 * getters then read the value, mostly mapping NotFoundException to a default. Int type codes index
 * resourceTypes, which the static block fills. Toggle states are written as hex AES ciphertext
 * through AesCrypto and read back by decryptPref with the same key.
 */
package app.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.misc.AesCrypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ResourceHelper
{
    /**
     * Resource type names indexed by the int type codes the lookup methods take. Indexes 3 and 10
     * both hold "color"; 7 and 8 have no case in getResourceValue, so they yield null there.
     */
    public static final String[] resourceTypes;

    // Scale that fits a width x height box into maxWidth x maxHeight
    public static float computeScaleFactor(int width, int height, int maxWidth, int maxHeight)
    {
        // Only shrinks: a box that already fits keeps 1.0. Height is fitted first, then width at
        // that scale. 200x400 into 100x100 gives 0.25 from height, with width 50 already fitting;
        // 400x100 keeps 1.0 for height, then width gives 100/400 = 0.25.
        boolean tooTall = height > maxHeight;
        float scale = 1.0F;
        if (tooTall) {
            scale = maxHeight / (1.0F * height);
        }
        float scaledWidth = width * scale;
        if (scaledWidth > maxWidth) {
            scale *= maxWidth / scaledWidth;
        }
        return scale;
    }

    public static float getFractionResource(Context context, Context fallbackContext, String name)
    {
        // The cast holds because index 5 makes getResourceValue return a Float; base and pbase of
        // 1 turn "50%" or "50%p" into 0.5. If the name is in neither context, the id is 0 and the
        // NotFoundException escapes.
        return ((Float)getResourceValue(context, fallbackContext, name, 5)).floatValue();
    }

    /**
     * Portrait returns the shorter side and
     * landscape the longer one, whatever order the metrics report; any other value returns
     * widthPixels as is.
     */
    public static int getOrientationWidth(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation) {
            if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                return displayMetrics.widthPixels;
            }
            return displayMetrics.heightPixels;
        }
        if (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                return displayMetrics.widthPixels;
            }
            return displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels;
    }

    public static int getColorResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        // If neither name nor fallbackName resolves, the id is 0 and getColor throws, which
        // becomes 0, a fully transparent color.
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 3);
        try
        {
            return resourceRef.context.getResources().getColor(resourceRef.resId);
        }
        catch (Resources.NotFoundException e)
        {
            return 0;
        }
    }

    public static int getResourceIdByType(Context context, String name, int typeIndex)
    {
        Resources resources = context.getResources();
        if (resources != null) {
            // Searches this context's own package. typeIndex must be 0 to 10 or the array access
            // throws, and a result of 0 means not found.
            return resources.getIdentifier(name, resourceTypes[typeIndex], context.getPackageName());
        }
        return 0;
    }

    public static int getResourceIdByName(Context context, String name, String type)
    {
        // A null context counts as not found instead of throwing.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawableById(Context context, int resId)
    {
        return context.getResources().getDrawable(resId);
    }

    public static Drawable rasterizeDrawable(Drawable drawable, int boundsWidth, int boundsHeight, int offsetY, int bitmapWidth, int bitmapHeight)
    {
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, boundsWidth, boundsHeight);
        // An opacity of -1 is PixelFormat.OPAQUE, so opaque drawables get RGB_565 without alpha
        // and all others get ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas up by offsetY crops the top: bounds 100x200, offsetY 50 and a
        // 100x100 bitmap keep rows 50 to 149.
        canvas.translate(0.0F, -offsetY);
        drawable.draw(canvas);
        return new BitmapDrawable(bitmap);
    }

    public static Drawable getViewDrawable(View view, int resId)
    {
        return view.getResources().getDrawable(resId);
    }

    public static Boolean getBooleanPref(Context context, String key, Boolean defaultValue)
    {
        // defaultValue is unboxed, so it must not be null.
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue.booleanValue()));
    }

    private static Object getResourceValue(Context context, Context fallbackContext, String name, int typeIndex)
    {
        // Resolves name alone, in context and then fallbackContext, and picks the getter by index.
        // The boxed type depends on the index (5 gives Float, 3 and 6 Integer), so callers' casts
        // must match.
        ResourceRef resourceRef = resolveResource(context, fallbackContext, name, resourceTypes[typeIndex]);
        switch (typeIndex)
        {
        case 0:
            return resourceRef.context.getResources().getXml(resourceRef.resId);
        case 1:
            return resourceRef.context.getResources().getDrawable(resourceRef.resId);
        case 2:
            return resourceRef.context.getResources().getString(resourceRef.resId);
        case 3:
            return Integer.valueOf(resourceRef.context.getResources().getColor(resourceRef.resId));
        case 4:
            return Float.valueOf(resourceRef.context.getResources().getDimension(resourceRef.resId));
        case 5:
            return Float.valueOf(resourceRef.context.getResources().getFraction(resourceRef.resId, 1, 1));
        case 6:
            return Integer.valueOf(resourceRef.context.getResources().getInteger(resourceRef.resId));
        case 9:
            return Boolean.valueOf(resourceRef.context.getResources().getBoolean(resourceRef.resId));
        case 10:
            return resourceRef.context.getResources().getColorStateList(resourceRef.resId);
        default:
            return null;
        }
    }

    public static Object getObjectResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        // Index 6 is "integer", as in getResourceValue.
        return Integer.valueOf(getIntResource(context, fallbackContext, name, fallbackName));
    }

    public static String getStringResource(Context context, String name)
    {
        // Index 2 is "string". IllegalAccessError is an Error, so catch blocks for Exception do
        // not stop it.
        int resId = getResourceIdByType(context, name, 2);
        if (resId == 0) {
            throw new IllegalAccessError("res not found : " + name);
        }
        return context.getString(resId);
    }

    public static String getSignalKey(String name)
    {
        // For "x" this gives "x_signal", the flag that saveToggleState flips.
        return name + "_signal";
    }

    public static void saveToggleState(Context context, String name, boolean enabled)
    {
        // For name "x" and true, the key is "x_enable" and the value "x_true"; isEnabled compares
        // against the same forms.
        String key = name + "_enable";
        String value = name + "_" + enabled;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try
        {
            key = AesCrypto.encrypt("YOUR_AES_KEY_16B", key);
            value = AesCrypto.encrypt("YOUR_AES_KEY_16B", value);
        }
        catch (Exception e)
        {
            // If encryption fails, the plain strings are stored. decryptPref falls back to the
            // plain key the same way and returns an undecodable value unchanged, so the state
            // still reads back.
            e.printStackTrace();
        }
        sharedPreferences.edit().putString(key, value).commit();
        String signalKey = getSignalKey(name);
        // Inverts the signal flag on every save, so its value changes even when the same state is
        // saved again.
        putBooleanPref(context, signalKey, !getBooleanPref(context, signalKey, Boolean.valueOf(false)).booleanValue());
    }

    public static void putLongPref(Context context, String key, long value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putBooleanPref(Context context, String key, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void drawDrawableAt(Canvas canvas, Drawable drawable, int x, int y, int width, int height)
    {
        // Bounds are one pixel larger than width and height; translating back afterwards leaves
        // the canvas offset as it was.
        drawable.setBounds(0, 0, 1 + width, 1 + height);
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }

    /**
     * Mirror of getOrientationWidth: portrait gives the longer side, landscape the shorter, and
     * any other orientation heightPixels unchanged. On a 1920x1080 landscape screen it returns
     * 1080.
     */
    public static int getOrientationHeight(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation) {
            if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                return displayMetrics.heightPixels;
            }
            return displayMetrics.widthPixels;
        }
        if (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                return displayMetrics.heightPixels;
            }
            return displayMetrics.widthPixels;
        }
        return displayMetrics.heightPixels;
    }

    public static long getLongPref(Context context, String key, long defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static ColorStateList getColorStateListResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        // Null when neither name resolves, since the id is then 0.
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 10);
        try
        {
            return resourceRef.context.getResources().getColorStateList(resourceRef.resId);
        }
        catch (Resources.NotFoundException e)
        {
            return null;
        }
    }

    public static Drawable getDrawableByName(Context context, String name)
    {
        // Same as getStringResource but for type "drawable", throwing IllegalAccessError when
        // missing.
        int resId = getResourceIdByName(context, name, resourceTypes[1]);
        if (resId == 0) {
            throw new IllegalAccessError("res not found : " + name);
        }
        return getDrawableById(context, resId);
    }

    public static String getFileNameWithoutExtension(String path)
    {
        if (path != null)
        {
            // Strips everything through the last slash, then from the last dot on. "/a/b.tar.gz"
            // gives "b.tar", "readme" stays "readme", ".rc" gives an empty string, and null
            // returns null.
            path = path.substring(1 + path.lastIndexOf('/'));
            int dotIndex = path.lastIndexOf('.');
            if (dotIndex != -1) {
                return path.substring(0, dotIndex);
            }
        }
        return path;
    }

    public static void putStringPref(Context context, String key, String value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanPrefWithResDefault(Context context, String key, int defaultResId)
    {
        // The default is read from resources before the preference, so an invalid defaultResId
        // throws even when the key is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, context.getResources().getBoolean(defaultResId));
    }

    public static int getIntPrefWithResDefault(Context context, String key, int defaultResId)
    {
        // Same eager default lookup as the boolean form, here with an integer resource.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, context.getResources().getInteger(defaultResId));
    }

    public static String getStringFromResources(Context context, Context fallbackContext, String name, String fallbackName)
    {
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 2);
        return resourceRef.context.getResources().getString(resourceRef.resId);
    }

    public static String getStringPref(Context context, String key, String defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean isEnabled(Context context, String name)
    {
        // True only when the stored value decrypts to name_true. A missing key gives name_false,
        // and a value that fails to decrypt stays hex; both give false.
        return TextUtils.equals(decryptPref(context, name + "_enable", name + "_false"), name + "_true");
    }

    public static float getDimensionResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 4);
        try
        {
            return resourceRef.context.getResources().getDimension(resourceRef.resId);
        }
        catch (Resources.NotFoundException e)
        {
            // Retries fallbackName in fallbackContext only; if it is missing there too, the second
            // NotFoundException escapes.
            return ((Float)getResourceValue(fallbackContext, fallbackContext, fallbackName, 4)).floatValue();
        }
    }

    public static Boolean getBooleanPrefByName(Context context, String key, String defaultResName)
    {
        // Index 9 is "bool". An unknown resource name gives id 0, and reading the default then
        // throws NotFoundException.
        return Boolean.valueOf(getBooleanPrefWithResDefault(context, key, getResourceIdByType(context, defaultResName, 9)));
    }

    public static void putIntPref(Context context, String key, int value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static float getFractionValue(Context context, Context fallbackContext, String name, String fallbackName)
    {
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 5);
        try
        {
            return resourceRef.context.getResources().getFraction(resourceRef.resId, 1, 1);
        }
        catch (Resources.NotFoundException e)
        {
            // Same retry as getDimensionResource, going through the Float path of
            // getResourceValue.
            return getFractionResource(fallbackContext, fallbackContext, fallbackName);
        }
    }

    public static int getIntPref(Context context, String key, int defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static String getStringPrefWithResDefault(Context context, String key, String defaultResName)
    {
        // The string default is resolved by name first, so a missing resource throws even when the
        // key is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getResources().getString(getResourceIdByType(context, defaultResName, 2)));
    }

    public static int getIntResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        // 0 is returned when neither name resolves.
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 6);
        try
        {
            return resourceRef.context.getResources().getInteger(resourceRef.resId);
        }
        catch (Resources.NotFoundException e)
        {
            return 0;
        }
    }

    private static String decryptPref(Context context, String key, String defaultValue)
    {
        try
        {
            // Encrypts the key name exactly as saveToggleState did. The lookup therefore matches
            // only if encryption gives the same output for the same input. On failure the plain
            // key is used, as the writer does.
            key = AesCrypto.encrypt("YOUR_AES_KEY_16B", key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try
        {
            byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes();
            // The stored value is hex-encoded ciphertext
            byte[] cipherBytes = new byte[value.length() / 2];
            for (int i = 0; i < value.length() / 2; i++) {
                // Two hex digits make one byte: "ff" parses to 255 and byteValue gives -1. The
                // integer division drops an odd trailing digit, and a non-hex pair throws
                // NumberFormatException, caught below.
                cipherBytes[i] = Integer.valueOf(value.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            value = new String(cipher.doFinal(cipherBytes));
        }
        catch (Exception e)
        {
            // On any failure the raw stored string is returned, not the default.
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBooleanResource(Context context, Context fallbackContext, String name, String fallbackName)
    {
        // false when neither name resolves.
        ResourceRef resourceRef = findResource(context, fallbackContext, name, fallbackName, 9);
        try
        {
            return resourceRef.context.getResources().getBoolean(resourceRef.resId);
        }
        catch (Resources.NotFoundException e)
        {
            return false;
        }
    }

    private static ResourceRef resolveResource(Context context, Context fallbackContext, String name, String type)
    {
        // Each context is searched in its own package, and the same name is tried in both. When
        // both miss, the ref carries fallbackContext and id 0, so reading from it throws
        // NotFoundException.
        int resId = getResourceIdByName(context, name, type);
        if (resId != 0) {
            return new ResourceRef(context, resId);
        }
        return new ResourceRef(fallbackContext, getResourceIdByName(fallbackContext, name, type));
    }

    public static ResourceRef findResource(Context context, Context fallbackContext, String name, String fallbackName, int typeIndex)
    {
        // The search runs name in context by type index, then fallbackName in context, then
        // fallbackName in fallbackContext. name itself is never tried in fallbackContext. With
        // name "btn" and fallbackName "base", the order is btn, base, base.
        int resId = getResourceIdByType(context, name, typeIndex);
        if (resId != 0) {
            return new ResourceRef(context, resId);
        }
        return resolveResource(context, fallbackContext, fallbackName, resourceTypes[typeIndex]);
    }

    static
    {
        // Runs at class load, before any static method, so every lookup sees the full table.
        String[] types = new String[11];
        types[0] = "xml";
        types[1] = "drawable";
        types[2] = "string";
        types[3] = "color";
        types[4] = "dimen";
        types[5] = "fraction";
        types[6] = "integer";
        types[7] = "array";
        types[8] = "id";
        types[9] = "bool";
        types[10] = "color";
        resourceTypes = types;
    }
}
