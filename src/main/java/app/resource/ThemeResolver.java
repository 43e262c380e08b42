/*
 * Resolves keyboard look-and-feel resources by name from a selected theme package, falls back to
 * the host app's own resources, and caches the results per name and type. refreshTheme or
 * reapplyTheme drive applyTheme, which checks the package with the compatibility registry, clears
 * the cache, parses an optional name prefix, creates the theme package context, runs loadKeyStyles
 * to pre-seed the key text colours and key background, and then notifies every registered
 * ThemeListener. The typed getters all funnel into resolveResource. In theme mode 1 it also remaps
 * aliased names, tints bundled host icons and rasterizes the keyboard and suggestion-strip
 * backgrounds to the sizes taken from the SizeProvider. computeMetrics is a separate static helper
 * that turns the stored height preferences into keyboard dimensions and the shared keyboardScale.
 */
package app.resource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.fenvivel.emojikeyboard.BoolIds;
import com.fenvivel.emojikeyboard.DimenResources;
import com.fenvivel.emojikeyboard.DrawableRes;
import com.fenvivel.emojikeyboard.LayoutIds;
import com.fenvivel.emojikeyboard.StringIds;
import com.fenvivel.emojikeyboard.setting.Setting;
import com.fenvivel.emojikeyboard.ui.frame.KeyStateSets;

import compat.CompatResult;
import compat.PluginCompatRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class ThemeResolver {
    // Triples: requested name, name inside the theme package, compatible fallback name.
    private static final String[] aliasNames = {
        "sym_keyboard_smiley", "quickentry_face", "sym_keyboard_smiley", "indicator_icon", "indicator_icon", "compatible_indicator_icon", "key_font_size_scale", "key_font_size_scale", 
        "compatible_key_font_size_scale", "key_preview_offset", "key_preview_offset", "compatible_key_preview_offset", "key_vertical_padding", "key_vertical_padding", "compatible_key_vertical_padding", "key_horizontal_padding", 
        "key_horizontal_padding", "compatible_key_horizontal_padding", "key_has_gap", "key_has_gap", "compatible_key_has_gap"};
    public static int backgroundWidth = 0;
    // Bundled icons that are tinted with the key text color.
    private static Set bundledResourceNames = new HashSet();
    /**
     * Maps a style name read from theme strings to the code getFontStyle returns; the codes match
     * the values of Android's Typeface style constants.
     */
    private static final HashMap fontStyleCodes = new HashMap();
    /**
     * Shared by every instance: it starts at 1 and each computeMetrics call overwrites it through
     * applyKeyboardScale.
     */
    public static float keyboardScale = 0.0f;
    /**
     * Built in the static block from aliasNames, mapping a requested name to its ResourceAlias;
     * resolveResource consults it only while themeMode is 1.
     */
    private static final Map aliases = new HashMap();
    public static int offsetY = 0;
    public static int offsetX = 0;
    public static int keyboardWidth;
    // Emoji panel heights that EmojiLogic.createKeyboard sets: the fixed chrome, and one row of a sub-page.
    public static int emojiChromeHeight;
    public static int emojiRowHeight;
    public static int keyboardHeight;
    /**
     * Read only in applyTheme and by the mode 1 background handling in resolveResource; when null,
     * the key and strip sizes keep their previous values, which are 0 after construction.
     */
    SizeProvider sizeProvider;
    Context hostContext;
    /**
     * Colour that loadDrawable multiplies into bundled host icons; loadKeyStyles sets it in mode 1
     * to the function-key colour or to the default colour of the theme's list.
     */
    int keyTextColorValue;
    /**
     * Notified in insertion order after every applyTheme, whether or not the package was found;
     * release clears it.
     */
    LinkedList listeners;
    /**
     * Last name that refreshTheme applied; reapplyTheme passes it back, so it is null until
     * refreshTheme has run in mode 0.
     */
    private String currentTheme;
    /**
     * Holds resolved values of every type, not only drawables, keyed by CacheKey; each applyTheme
     * clears it and loadKeyStyles pre-seeds it.
     */
    private Map drawableCache;
    /**
     * True when the theme has list_selector_background_pressed but no btn_suggestion; in mode 1
     * this makes resolveResource build the suggestion button itself.
     */
    private boolean hasSuggestionSelector;
    int keyHeight;
    int keyWidth;
    int keyPadding;
    /**
     * Refreshed from key_font_size_scale on each loadKeyStyles call, in both modes.
     */
    private float fontScale;
    /**
     * 1 for packages with the second theme prefix, otherwise 0; starts at 1 and decides whether
     * aliasing, tinting, rasterizing and the key style set-up run.
     */
    int themeMode;
	/**
	 * Null until applyTheme sets it to the theme package context, or to hostContext when the
	 * package is not found.
	 */
	Context themeContext;
	/**
	 * Prepended to every lookup name sent to the theme context, while fallback names stay
	 * unprefixed; null means no prefix.
	 */
	String themePrefix;
	/**
	 * Suggestion strip height in pixels, read from a baseContext dimension, and set only when a
	 * SizeProvider is present.
	 */
	int stripHeight;
	Context baseContext;
    static  {
        for (int i = 0; i < aliasNames.length; i += 3) {
            ResourceAlias resourcealias = new ResourceAlias();
            resourcealias.alternateName = aliasNames[i + 1];
            resourcealias.compatibleName = aliasNames[i + 2];
            aliases.put(aliasNames[i], resourcealias);
        }
        bundledResourceNames.add("sym_keyboard_shift");
        bundledResourceNames.add("sym_keyboard_delete");
        bundledResourceNames.add("sym_keyboard_settings");
        bundledResourceNames.add("sym_keyboard_space");
        bundledResourceNames.add("sym_keyboard_return");
        bundledResourceNames.add("sym_keyboard_search");
        bundledResourceNames.add("sym_keyboard_tab");
        bundledResourceNames.add("sym_keyboard_mic");
        // Repeated names such as sym_keyboard_space and sym_keyboard_tab are stored once by the
        // set.
        bundledResourceNames.add("sym_keyboard_space");
        bundledResourceNames.add("sym_keyboard_shift_locked");
        bundledResourceNames.add("sym_keyboard_mic_off");
        bundledResourceNames.add("sym_keyboard_tab");
        bundledResourceNames.add("sym_keyboard_language_switch");
        bundledResourceNames.add("sym_keyboard_zwnj");
        bundledResourceNames.add("sym_keyboard_zwj");
        bundledResourceNames.add("sym_keyboard_smiley");
        bundledResourceNames.add("ic_ime_switcher");
        bundledResourceNames.add("emoji_0");
        bundledResourceNames.add("emoji_1");
        bundledResourceNames.add("emoji_2");
        bundledResourceNames.add("emoji_3");
        bundledResourceNames.add("emoji_4");
        bundledResourceNames.add("emoji_5");
        bundledResourceNames.add("emoji_highlight_0");
        bundledResourceNames.add("emoji_highlight_1");
        bundledResourceNames.add("emoji_highlight_2");
        bundledResourceNames.add("emoji_highlight_3");
        bundledResourceNames.add("emoji_highlight_4");
        bundledResourceNames.add("emoji_highlight_5");
        fontStyleCodes.put("normal", Integer.valueOf(0));
        fontStyleCodes.put("bold", Integer.valueOf(1));
        fontStyleCodes.put("italic", Integer.valueOf(2));
        fontStyleCodes.put("boldItalic", Integer.valueOf(3));
        keyboardScale = 1.0F;
        offsetX = 0;
        offsetY = 0;
        backgroundWidth = 0xffff6600;
    }

    /**
     * hostContext supplies fallback resources and the toasts; baseContext supplies preferences,
     * settings and the strip height. No theme is loaded until refreshTheme or reapplyTheme runs.
     */
    public ThemeResolver(Context context, Context baseContext) {
    	keyHeight = 0;
    	keyWidth = 0;
    	keyPadding = 0;
    	stripHeight = 0;
    	themeMode = 1;
    	listeners = new LinkedList();
    	fontScale = 1.0F;
    	themePrefix = null;
    	
        this.baseContext = baseContext;
        hostContext = context;
        drawableCache = new HashMap();
    }

    /**
     * ResourceHelper.findResource picks a context and id from the two name and context pairs with
     * type 1, and the drawable is loaded from whichever context it returns. A missing resource
     * yields null instead of an exception.
     */
    private Drawable loadDrawable(Context context, Context fallbackContext, String name, String fallbackName) {
        ResourceRef resourceref = ResourceHelper.findResource(context, fallbackContext, name, fallbackName, 1);
        Drawable drawable;
        try {
            drawable  = resourceref.context.getResources().getDrawable(resourceref.resId);
            // Only host icons from the bundled set are tinted, and only in mode 1. name is the
            // prefixed name, so with a prefix set no bundled name matches. applyTheme removes this
            // tint again.
            if(themeMode == 1 && resourceref.context == hostContext && bundledResourceNames.contains(name))
                drawable.setColorFilter(keyTextColorValue, PorterDuff.Mode.MULTIPLY);
        }
        catch(Resources.NotFoundException ex) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * type selects the kind: 1 drawable, 2 string, 3 int, 4 dimension, 5 fraction, 6 object, 9
     * boolean, 10 colour state list. Any other code returns null. uncached skips the cache for both
     * read and write.
     */
    private Object resolveResource(int type, String name, String fallbackName, boolean uncached) {
        Object obj = null;
        boolean cacheable = true;
        // The special cases below run only for mode 1 themes; in mode 0 the requested name and
        // fallback are used as they are.
        if(themeMode == 1) {
            // A fresh state list is built here: the pressed state shows the theme's selector and
            // every other state shows the host's own suggestion background. It is returned before
            // the cache is touched, so each call builds a new one.
            if(type == 1 && hasSuggestionSelector && "btn_suggestion".equals(name)) {
                int selectorId = ResourceHelper.getResourceIdByType(themeContext, "list_selector_background_pressed", 1);
                Drawable drawable = themeContext.getResources().getDrawable(selectorId);
                StateListDrawable statelistdrawable = new StateListDrawable();
                statelistdrawable.addState(new int[] {android.R.attr.state_pressed}, drawable);
                statelistdrawable.addState(new int[0], hostContext.getResources().getDrawable(DrawableRes.btn_suggestion_background));
                return statelistdrawable;
            }
            // An aliased name swaps both the theme name and the fallback. For example,
            // sym_keyboard_smiley is looked up as quickentry_face in the theme and as
            // sym_keyboard_smiley in the host. The cache key then uses the swapped name.
            ResourceAlias alias = (ResourceAlias)aliases.get(name);
            if(alias != null) {
                name = alias.alternateName;
                fallbackName = alias.compatibleName;
            }
        }
        // The key ignores themePrefix and themeMode, which is why applyTheme clears the cache
        // whenever either of them can change.
        CacheKey cachekey = new CacheKey(this, type, name);
        if(!uncached)
            obj = drawableCache.get(cachekey);
        // A cached null reads as a miss, so a resource that resolved to null is looked up again on
        // every call.
        if(obj == null) {
            switch(type) {
            // An unknown type code returns at once and stores nothing.
            default:
                return null;

            // Each branch sends the prefixed name to the theme context and the unprefixed fallback
            // to the host context.
            case 3:
                obj = ResourceHelper.getIntResource(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 2:
                obj = ResourceHelper.getStringFromResources(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 6:
                obj = ResourceHelper.getObjectResource(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 5:
                obj = ResourceHelper.getFractionValue(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 4:
                obj = ResourceHelper.getDimensionResource(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 9:
                obj = ResourceHelper.getBooleanResource(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 10:
                obj = ResourceHelper.getColorStateListResource(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                break;

            case 1:
                Drawable loaded = loadDrawable(themeContext, hostContext, prefixedName(themePrefix, name), fallbackName);
                obj = loaded;
                // State lists are not cached.
                if(obj instanceof StateListDrawable)
                    cacheable = false;
                else
                    cacheable = true;
                // Backgrounds are resized only when the sizes came from a SizeProvider and the
                // theme is mode 1; name here is the post-alias name, not the prefixed one.
                if(sizeProvider != null && themeMode == 1) {
                    // The keyboard background is rasterized to keyWidth by keyHeight plus
                    // stripHeight, for example 1080 by 600 plus 120, giving 1080 by 720. It is
                    // still cached unless the loaded drawable was a state list.
                    if("background".equals(name)) {
                        obj = ResourceHelper.rasterizeDrawable(loaded, keyWidth, keyHeight + stripHeight, stripHeight, keyWidth, keyHeight);
                        break;
                    }
                    // The suggestion strip becomes a two-layer drawable: underneath is the
                    // background rasterized with offset 0 and the strip height, and on top is the
                    // theme's strip drawable bounded to keyWidth by stripHeight.
                    if("keyboard_suggest_strip".equals(name)) {
                        Drawable background = loadDrawable(themeContext, hostContext, prefixedName(themePrefix, "background"), "background");
                        loaded.setBounds(0, 0, keyWidth, stripHeight);
                        Drawable layers[] = new Drawable[2];
                        layers[0] = ResourceHelper.rasterizeDrawable(background, keyWidth, keyHeight + stripHeight, 0, keyWidth, stripHeight);
                        layers[1] = loaded;
                        obj = new LayerDrawable(layers);
                    }
                }
                break;
            }
            if(cacheable && !uncached)
                drawableCache.put(cachekey, obj);
        }
        return obj;
    }

    /**
     * The requested name also serves as the fallback, so the host is searched under the same
     * unprefixed name unless a mode 1 alias replaces it.
     */
    private Object resolveResourceValue(int type, String name, boolean uncached) {
        return resolveResource(type, name, name, uncached);
    }

    /**
     * Accepts either of two package name prefixes. packageName must not be null.
     */
    public static boolean isThemePackage(String packageName) {
        return packageName.startsWith("com.fenvivel.emojikeyboard.themepack.") || packageName.startsWith("com.jb.gokeyboard.theme.");
    }

    /**
     * Returns 0 for the first prefix, 1 for the second and -1 for any other package; packageName
     * must not be null.
     */
    public static int themeTypeOf(String packageName) {
        if(packageName.startsWith("com.fenvivel.emojikeyboard.themepack."))
            return 0;
        return !packageName.startsWith("com.jb.gokeyboard.theme.") ? -1 : 1;
    }

    /**
     * As a side effect this overwrites the static keyboardScale before using it. Example: a stored
     * height 2 above the resource base gives a scale of 1.1. With a key height of 50 and an extra
     * height of 20, height is 220 and keyboardHeight is 242. The arrow row is scaled the same way
     * and added into totalHeight.
     */
    public static KeyboardMetrics computeMetrics(Context context)
    {
        Resources resources = context.getResources();
        KeyboardMetrics keyboardmetrics = new KeyboardMetrics();
        int arrowKeyHeight = 0;
        // Every orientation other than portrait reads the landscape preference.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            applyKeyboardScale(context, ResourceHelper.getIntPrefWithResDefault(context, "PortraitKeyboardheight", LayoutIds.defaultKeyboardHeight));
        else
            applyKeyboardScale(context, ResourceHelper.getIntPrefWithResDefault(context, "LandKeyboardheight", LayoutIds.defaultKeyboardHeight));
        // The arrow row height stays 0 unless the ArrowKey preference, which defaults to a
        // resource boolean, is on.
        if(ResourceHelper.getBooleanPrefWithResDefault(context, ThemeSettings.getInstance().getPrefKey("ArrowKey"), BoolIds.arrowKeyDefault))
            arrowKeyHeight = (int)resources.getDimension(DimenResources.arrowKeyHeight);
        float extraHeight = context.getResources().getDimension(DimenResources.keyboardExtraHeight);
        // Four key rows plus the extra dimension; the int cast truncates before the scale is
        // applied.
        int height = (int)(ThemeSettings.getInstance().getKeyHeight(context) * 4 + extraHeight);
        keyboardmetrics.width = ResourceHelper.getOrientationWidth(context);
        keyboardmetrics.keyboardHeight = (int)(height * keyboardScale);
        keyboardmetrics.arrowKeyHeight = (int)(arrowKeyHeight * keyboardScale);
        keyboardmetrics.totalHeight = keyboardmetrics.keyboardHeight + keyboardmetrics.arrowKeyHeight;
        keyboardmetrics.extraHeight = extraHeight;
        return keyboardmetrics;
    }

    /**
     * Each unit of the stored value above or below the resource base changes the scale by 5
     * percent: base plus 4 gives 1.2, base minus 4 gives 0.8, and base minus 20 gives 0.
     */
    private static void applyKeyboardScale(Context context, int storedHeight) {
        int base = context.getResources().getInteger(LayoutIds.keyboardHeightBase);
        keyboardScale = (storedHeight - base) * 0.05F + 1.0F;
    }
    /**
     * With no prefix the name comes back unchanged; otherwise the prefix is joined with no
     * separator, so prefix dark_ and name background give dark_background.
     */
    private static String prefixedName(String prefix, String name) {
        if(prefix != null)
            name = prefix + name;
        return name;
    }

    /**
     * Called from applyTheme after the cache is cleared and themeContext is set. It reads
     * fontScale in every mode. In mode 1 it also seeds the cache with the key text colour list and
     * the key background, computes the tint colour and decides hasSuggestionSelector. In mode 0
     * those keep their earlier values, which resolveResource and loadDrawable read only in mode 1.
     */
    private void loadKeyStyles() {
        fontScale = getFractionValue("key_font_size_scale");
        if(themeMode == 1) {
            ResourceRef resourceref = ResourceHelper.findResource(themeContext, hostContext, prefixedName(themePrefix, "key_text_color"), "key_text_color", 10);
            ColorStateList colorstatelist;
            // The theme has no key_text_color of its own, so a two-entry list is built. The
            // pressed state gets the keyTextColor value. All other states get the theme's
            // function_keyTextColor when it exists, otherwise that same value.
            if(resourceref.context == hostContext) {
                int normalColor = keyTextColorValue = getIntValue("keyTextColor", "key_text_color");
                int functionColorId = ResourceHelper.getResourceIdByType(themeContext, "function_keyTextColor", 3);
                if(functionColorId > 0)
                    keyTextColorValue = themeContext.getResources().getColor(functionColorId);
                int states[][] = {
                    KeyStateSets.PRESSED, StateSets.WILD_CARD
                };
                int colors[] = {
                    normalColor, keyTextColorValue
                };
                colorstatelist = new ColorStateList(states, colors);
            } else {
                colorstatelist = resourceref.context.getResources().getColorStateList(resourceref.resId);
                // With the theme's own list, the tint colour is the list's default colour, or -1
                // when no state matches.
                keyTextColorValue = colorstatelist.getColorForState(StateSets.WILD_CARD, -1);
            }
            // Seeding the cache here makes getColorStateList("key_text_color") return this list
            // without a lookup until the next applyTheme clears it.
            drawableCache.put(new CacheKey(this, 10, "key_text_color"), colorstatelist);
            ResourceRef keyResourceRef = ResourceHelper.findResource(themeContext, hostContext, prefixedName(themePrefix, "emoji_btn_keyboard_key"), "emoji_btn_keyboard_key", 1);
            Drawable keyBackground;
            // The theme has no emoji_btn_keyboard_key; if it supplies both function-key drawables,
            // a state list mixes them with the host's normal key drawable.
            if(keyResourceRef.context == hostContext) {
                int funcNormalId = ResourceHelper.getResourceIdByType(themeContext, "btn_keyboard_key_func_normal", 1);
                int funcPressedId = ResourceHelper.getResourceIdByType(themeContext, "btn_keyboard_key_func_pressed", 1);
                // The list is built only when both function-key drawables exist; otherwise the
                // host keyNormal is used as is.
                if(funcNormalId != 0 && funcPressedId != 0) {
                    StateListDrawable statelistdrawable = new StateListDrawable();
                    keyBackground = statelistdrawable;
                    Drawable keyNormal = ResourceHelper.getDrawableByName(hostContext, "emoji_btn_keyboard_key_normal");
                    Drawable funcNormal = themeContext.getResources().getDrawable(funcNormalId);
                    Drawable funcPressed = themeContext.getResources().getDrawable(funcPressedId);
                    // The wildcard set comes last, because StateListDrawable takes the first
                    // matching entry.
                    statelistdrawable.addState(new int[] {android.R.attr.state_single, android.R.attr.state_pressed}, funcPressed);
                    statelistdrawable.addState(KeyStateSets.FUNCTION_NORMAL, funcNormal);
                    statelistdrawable.addState(KeyStateSets.KEY_NORMAL, keyNormal);
                    statelistdrawable.addState(KeyStateSets.FUNCTION_PRESSED, funcPressed);
                    statelistdrawable.addState(KeyStateSets.KEY_RELEASED, keyNormal);
                    statelistdrawable.addState(KeyStateSets.PRESSED, keyNormal);
                    statelistdrawable.addState(KeyStateSets.KEY_IDLE, keyNormal);
                    statelistdrawable.addState(StateSets.WILD_CARD, funcNormal);
                } else {
                    keyBackground = keyResourceRef.context.getResources().getDrawable(keyResourceRef.resId);
                }
            } else {
                keyBackground = keyResourceRef.context.getResources().getDrawable(keyResourceRef.resId);
            }
            // Stored even when it is a state list, which resolveResource itself would not cache,
            // so getDrawable returns this one instance until the next applyTheme.
            drawableCache.put(new CacheKey(this, 1, "emoji_btn_keyboard_key"), keyBackground);
            // Reset on each call so that a previous theme's value does not carry over.
            hasSuggestionSelector = false;
            if(ResourceHelper.getResourceIdByType(themeContext, "btn_suggestion", 1) == 0 && ResourceHelper.getResourceIdByType(themeContext, "list_selector_background_pressed", 1) != 0)
                hasSuggestionSelector = true;
        }
    }

    /**
     * themeName is "package" or "package:prefix", where the prefix default means none. Returns
     * false when the package context cannot be created and the host is used instead. Listeners are
     * notified in both cases.
     */
    private boolean applyTheme(String themeName) {
    	int ok = 1;
        // Without a SizeProvider the four size fields keep the values from the previous call, or 0
        // after construction.
        if(sizeProvider != null) {
            keyHeight = sizeProvider.getRowHeight();
            keyWidth = sizeProvider.getKeyWidth();
            keyPadding = sizeProvider.getGap();
            stripHeight = baseContext.getResources().getDimensionPixelOffset(DimenResources.suggestStripHeight);
        }
        // Only the package part goes to the compatibility check and to createPackageContext.
        String packageName = themeName.split(":")[0];
        // The stored font choice is read but not used.
        PreferenceManager.getDefaultSharedPreferences(baseContext).getString("TypeFont", baseContext.getString(StringIds.defaultTypeFont));
        // A null result counts as compatible and status 0 passes. Statuses -3 and -1 show a long
        // toast with the result's label and fall back; any other status falls back silently.
        CompatResult compatresult = PluginCompatRegistry.getInstance(hostContext).checkCompatibility(hostContext, packageName);
        if(compatresult == null) {
        	ok = 1;
        } else {
            switch(compatresult.status) {
                case -3:
                	ok = 0;
                    Toast.makeText(hostContext, hostContext.getString(StringIds.trySomethingString, hostContext.getString(StringIds.pressString), compatresult.label), Toast.LENGTH_LONG).show();
                    break;

                case -1:
                	ok = 0;
                    Toast.makeText(hostContext, hostContext.getString(StringIds.checkString, compatresult.label), Toast.LENGTH_LONG).show();
                    break;

                case 0:
                	ok = 1;
                    break;

                default:
                	ok = 0;
                    break;
            }
        }
        // Fall back to the bundled theme when the requested one cannot be used.
        if(ok == 0) {
        	// The fallback is saved under KEY_THEME_NAME, and the name loses any prefix, so the
        	// bundled theme loads unprefixed.
        	packageName = hostContext.getPackageName();
            ResourceHelper.putStringPref(hostContext, "KEY_THEME_NAME", packageName);
            themeName = packageName;
        }
        // This runs with the outgoing themeMode, before it is reassigned below, because only mode
        // 1 tinted the cached bundled icons in loadDrawable.
        if(themeMode == 1) {
            for(Iterator iterator = drawableCache.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                CacheKey cachekey = (CacheKey)entry.getKey();
                Object obj = entry.getValue();
                if(cachekey.type == 1 && bundledResourceNames.contains(cachekey.name))
                    ((Drawable) (obj)).clearColorFilter();
            }

        }
        // Clearing drops every cached value so nothing from the previous theme, prefix or mode is
        // reused; loadKeyStyles refills part of it.
        drawableCache.clear();
        // Only the second prefix turns on mode 1; the first prefix and the host package give mode
        // 0.
        if(themeName.startsWith("com.jb.gokeyboard.theme."))
            themeMode = 1;
        else
            themeMode = 0;
        // Examples: pkg and pkg:default give no prefix, pkg:dark gives dark, and pkg:a:b gives a,
        // whatever the third part is.
        String parts[] = themeName.split(":");
        if(parts.length != 1 && (parts.length != 2 || !parts[1].equals("default")))
            themePrefix = parts[1];
        else
            themePrefix = null;
        boolean applied;
        try {
            // Listeners run after loadKeyStyles so they see the new key colours, and their return
            // values are ignored.
            themeContext = hostContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            loadKeyStyles();
            for(Object listener : listeners)
                ((ThemeListener)listener).onThemeChanged(this);

            applied = true;
        }
        catch(PackageManager.NameNotFoundException ex) {
            // When the package is missing, the host is used in mode 0, so no aliasing, tinting or
            // rasterizing applies, but themePrefix keeps the value parsed above.
            themeContext = hostContext;
            themeMode = 0;
            loadKeyStyles();
            for(Object listener : listeners)
                ((ThemeListener)listener).onThemeChanged(this);

            applied = false;
        }
        return applied;
    }

    /**
     * Reads the style name uncached and maps it through fontStyleCodes to 0 to 3. A name other
     * than normal, bold, italic or boldItalic, or a null string, throws NullPointerException on
     * unboxing.
     */
    public final int getFontStyle(String name, String fallbackName) {
        String style = (String)resolveResource(2, name, fallbackName, true);
        return ((Integer) fontStyleCodes.get(style)).intValue();
    }

    /**
     * Returns baseContext, not the theme package context.
     */
    public final Context getPackageContext() {
        return baseContext;
    }
    public final void setSizeProvider(SizeProvider sizeprovider) {
    	sizeProvider = sizeprovider;
    }
    public final void addListener(ThemeListener themelistener) {
        listeners.add(themelistener);
    }

    public final float getFontScale() {
        return fontScale;
    }

    /**
     * Unboxes the resolved value, so a resource that resolves to null throws NullPointerException;
     * the same holds for the other primitive getters below.
     */
    public final int getIntValue(String name, String fallbackName) {
        return ((Integer)resolveResource(3, name, fallbackName, false)).intValue();
    }

    public final ColorStateList getColorStateList(String name) {
        return (ColorStateList)resolveResourceValue(10, name, false);
    }

    public final ColorStateList getColorStateListWithName(String name, String fallbackName) {
        return (ColorStateList)resolveResource(10, name, fallbackName, false);
    }

    public final void reload() {
        refreshTheme();
    }

    public final int getIntResource(String name) {
        return ((Integer)resolveResourceValue(3, name, false)).intValue();
    }

    /**
     * Reads the chosen theme name from Setting and applies it only when ThemeSettings reports mode
     * 0; otherwise nothing changes and currentTheme keeps its old value.
     */
    public final void refreshTheme() {
        String themeName = Setting.getThemeName(baseContext);
        if(ThemeSettings.getMode() == 0) {
            currentTheme = themeName;
            applyTheme(themeName);
        }
    }

    public final Context getHostContext() {
        return hostContext;
    }

    public final boolean getBooleanValue(String name) {
        return ((Boolean)resolveResourceValue(9, name, false)).booleanValue();
    }

    /**
     * Strings skip the cache, so each call resolves the name again.
     */
    public final String getStringValue(String name) {
        return (String)resolveResourceValue(2, name, true);
    }

    /**
     * Re-runs applyTheme on the last name that refreshTheme applied, without rereading Setting;
     * currentTheme must already be set, since applyTheme splits it.
     */
    public final void reapplyTheme() {
        applyTheme(currentTheme);
    }

    public final float getDimensionValue(String name) {
        return ((Float)resolveResourceValue(4, name, false)).floatValue();
    }

    /**
     * Drops the listeners, both contexts, the SizeProvider and all cached values; static fields
     * such as keyboardScale are left as they are.
     */
    public final void release() {
        listeners.clear();
        hostContext = null;
        themeContext = null;
        sizeProvider = null;
        drawableCache.clear();
    }

    public final float getFractionValue(String name) {
        return ((Float)resolveResourceValue(5, name, false)).floatValue();
    }

    public final Drawable getDrawable(String name) {
        return (Drawable)resolveResourceValue(1, name, false);
    }

    /**
     * Bypasses the cache for both read and write, so the key background that loadKeyStyles seeded
     * is not returned. Each call loads a new drawable and, for background, rasterizes it again.
     */
    public final Drawable getDrawableUncached(String name) {
        return (Drawable)resolveResourceValue(1, name, true);
    }
	
}
