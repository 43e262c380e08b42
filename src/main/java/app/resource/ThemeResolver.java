package app.resource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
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

/**
 * Resolves keyboard drawables, colours and values from the selected theme package, falling back to
 * the host app's resources. Results are cached per type and name until the next theme is applied.
 */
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
     * Maps the style name read by getFontStyle to its code. Any other name has no entry.
     */
    private static final HashMap fontStyleCodes = new HashMap();
    /**
     * Shared by all instances and overwritten by applyKeyboardScale on every computeMetrics call.
     */
    public static float keyboardScale = 0.0f;
    private static final Map aliases = new HashMap();
    public static int offsetY = 0;
    public static int offsetX = 0;
    public static int keyboardWidth;
    // Emoji panel heights that EmojiLogic.createKeyboard sets: the fixed chrome, and one row of a sub-page.
    public static int emojiChromeHeight;
    public static int emojiRowHeight;
    public static int keyboardHeight;
    SizeProvider sizeProvider;
    Context hostContext;
    int keyTextColorValue;
    LinkedList listeners;
    private String currentTheme;
    private Map drawableCache;
    private boolean hasSuggestionSelector;
    int keyHeight;
    int keyWidth;
    int keyPadding;
    private float fontScale;
    int themeMode;
	Context themeContext;
	String themePrefix;
	int stripHeight;
	Context baseContext;
    static  {
        // Steps through the name triples by three, so the array length must stay a multiple of
        // three or the last read overruns. The first name of each triple becomes the lookup key.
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
     * themeContext stays null until applyTheme runs, so refreshTheme must be called before any
     * lookup.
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
     * Loads from the theme, or from the host when findResource falls back. Returns null when the
     * id does not resolve.
     */
    private Drawable loadDrawable(Context context, Context context1, String s1, String s2) {
        ResourceRef resourceref = ResourceHelper.findResource(context, context1, s1, s2, 1);
        Drawable drawable;
        try {
            drawable  = resourceref.context.getResources().getDrawable(resourceref.resId);
            // Only host icons from the bundled set are tinted, and only in mode 1. s1 is the
            // prefixed name, so with a prefix set no bundled name matches. applyTheme removes this
            // tint again.
            if(themeMode == 1 && resourceref.context == hostContext && bundledResourceNames.contains(s1))
                drawable.setColorFilter(keyTextColorValue, PorterDuff.Mode.MULTIPLY);
        }
        catch(Resources.NotFoundException ex) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * i selects the kind: 1 drawable, 2 string, 3 int, 4 dimension, 5 fraction, 6 object, 9
     * boolean, 10 colour state list. Any other code returns null. flag skips the cache for both
     * read and write.
     */
    private Object resolveResource(int i, String s1, String s2, boolean flag) {
        Object obj = null;
        boolean flag1 = true;
        if(themeMode == 1) {
            // The theme has a pressed selector but no suggestion button, so a pressed/default pair
            // is built on every call and never cached.
            if(i == 1 && hasSuggestionSelector && "btn_suggestion".equals(s1)) {
                int i1 = ResourceHelper.getResourceIdByType(themeContext, "list_selector_background_pressed", 1);
                Drawable drawable = themeContext.getResources().getDrawable(i1);
                StateListDrawable statelistdrawable = new StateListDrawable();
                statelistdrawable.addState(new int[] {android.R.attr.state_pressed}, drawable);
                statelistdrawable.addState(new int[0], hostContext.getResources().getDrawable(DrawableRes.btn_suggestion_background));
                return statelistdrawable;
            }
            // Aliases rewrite both names, and the cache key below uses the rewritten name. For
            // example, sym_keyboard_smiley looks up quickentry_face in the theme and falls back to
            // sym_keyboard_smiley.
            ResourceAlias resourcealias1 = (ResourceAlias)aliases.get(s1);
            if(resourcealias1 != null) {
                s1 = resourcealias1.alternateName;
                s2 = resourcealias1.compatibleName;
            }
        }
        CacheKey cachekey = new CacheKey(this, i, s1);
        if(!flag)
            obj = drawableCache.get(cachekey);
        // A stored null looks like a miss, so resources that resolve to null are looked up again
        // on every call.
        if(obj == null) {
            switch(i) {
            default:
                return null;

            case 3: // '\003'
                obj = ResourceHelper.getIntResource(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 2: // '\002'
                obj = ResourceHelper.getStringFromResources(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 6: // '\006'
                obj = ResourceHelper.getObjectResource(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 5: // '\005'
                obj = ResourceHelper.getFractionValue(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 4: // '\004'
                obj = ResourceHelper.getDimensionResource(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 9: // '\t'
                obj = ResourceHelper.getBooleanResource(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 10: // '\n'
                obj = ResourceHelper.getColorStateListResource(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                break;

            case 1: // '\001'
                Drawable drawable1 = loadDrawable(themeContext, hostContext, prefixedName(themePrefix, s1), s2);
                obj = drawable1;
                // State lists are not cached.
                if(obj instanceof StateListDrawable)
                    flag1 = false;
                else
                    flag1 = true;
                // Rasterizing needs the key sizes that applyTheme takes from sizeProvider. Without
                // a provider the drawable is returned as loaded.
                if(sizeProvider != null && themeMode == 1) {
                    // These checks see the unprefixed, alias-mapped name.
                    if("background".equals(s1)) {
                        obj = ResourceHelper.rasterizeDrawable(drawable1, keyWidth, keyHeight + stripHeight, stripHeight, keyWidth, keyHeight);
                        break;
                    }
                    // Stacks the strip over a rasterized copy of the theme background.
                    // LayerDrawable draws the first layer underneath.
                    if("keyboard_suggest_strip".equals(s1)) {
                        Drawable drawable2 = loadDrawable(themeContext, hostContext, prefixedName(themePrefix, "background"), "background");
                        drawable1.setBounds(0, 0, keyWidth, stripHeight);
                        Drawable adrawable[] = new Drawable[2];
                        adrawable[0] = ResourceHelper.rasterizeDrawable(drawable2, keyWidth, keyHeight + stripHeight, 0, keyWidth, stripHeight);
                        adrawable[1] = drawable1;
                        obj = new LayerDrawable(adrawable);
                    }
                }
                break;
            }
            // State lists and uncached requests are not stored. The rasterized background is
            // stored unless the loaded drawable was a state list.
            if(flag1 && !flag)
                drawableCache.put(cachekey, obj);
        }
        return obj;
    }

    private Object resolveResourceValue(int i, String s1, boolean flag) {
        return resolveResource(i, s1, s1, flag);
    }

    /**
     * Accepts either of two package name prefixes. s1 must not be null.
     */
    public static boolean isThemePackage(String s1) {
        return s1.startsWith("com.fenvivel.emojikeyboard.themepack.") || s1.startsWith("com.jb.gokeyboard.theme.");
    }

    /**
     * Returns 0 for the first prefix, 1 for the second and -1 for any other package.
     */
    public static int themeTypeOf(String s1) {
        if(s1.startsWith("com.fenvivel.emojikeyboard.themepack."))
            return 0;
        return !s1.startsWith("com.jb.gokeyboard.theme.") ? -1 : 1;
    }

    /**
     * Also updates the shared keyboardScale from the current orientation's height preference.
     * Height is four key rows plus extra height, then scaled: key height 50, extra 20 and scale
     * 1.1 give 242. The casts truncate.
     */
    public static KeyboardMetrics computeMetrics(Context context)
    {
        Resources resources = context.getResources();
        KeyboardMetrics keyboardmetrics = new KeyboardMetrics();
        int i = 0;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Every other value reads the
        // landscape preference.
        if(context.getResources().getConfiguration().orientation == 1)
            applyKeyboardScale(context, ResourceHelper.getIntPrefWithResDefault(context, "PortraitKeyboardheight", LayoutIds.defaultKeyboardHeight));
        else
            applyKeyboardScale(context, ResourceHelper.getIntPrefWithResDefault(context, "LandKeyboardheight", LayoutIds.defaultKeyboardHeight));
        // The arrow-key row height stays zero unless this preference is on.
        if(ResourceHelper.getBooleanPrefWithResDefault(context, ThemeSettings.getInstance().getPrefKey("ArrowKey"), BoolIds.arrowKeyDefault))
            i = (int)resources.getDimension(DimenResources.arrowKeyHeight);
        float f1 = context.getResources().getDimension(DimenResources.keyboardExtraHeight);
        int j = ResourceHelper.getOrientationWidth(context);
        int k = (int)(ThemeSettings.getInstance().getKeyHeight(context) * 4 + f1);
        keyboardmetrics.width = j;
        keyboardmetrics.keyboardHeight = (int)((float)k * keyboardScale);
        keyboardmetrics.arrowKeyHeight = (int)((float)i * keyboardScale);
        keyboardmetrics.totalHeight = keyboardmetrics.keyboardHeight + keyboardmetrics.arrowKeyHeight;
        keyboardmetrics.extraHeight = f1;
        return keyboardmetrics;
    }

    /**
     * Each step of the stored value above the base integer adds 5%: base 10 with stored 12 gives
     * 1.10, and stored 8 gives 0.90. A stored value 20 below base gives 0.
     */
    private static void applyKeyboardScale(Context context, int i) {
        int j = context.getResources().getInteger(LayoutIds.keyboardHeightBase);
        float f1 = (float)(i - j) * 0.05F;
        keyboardScale = f1 + 1.0F;
    }
    /**
     * A null prefix leaves the name unchanged. Prefix blue with name background gives
     * bluebackground.
     */
    private static String prefixedName(String s1, String s2) {
        if(s1 != null)
            s2 = s1 + s2;
        return s2;
    }

    /**
     * Must run after the cache is cleared, because it seeds the key_text_color and
     * emoji_btn_keyboard_key entries that later lookups return.
     */
    private void loadKeyStyles() {
        // fontScale is read in both modes. The rest applies only to mode 1.
        fontScale = getFractionValue("key_font_size_scale");
        if(themeMode == 1) {
            ResourceRef resourceref = ResourceHelper.findResource(themeContext, hostContext, prefixedName(themePrefix, "key_text_color"), "key_text_color", 10);
            ColorStateList colorstatelist;
            // The theme has no key_text_color, so pressed keys use keyTextColor and all other
            // states use function_keyTextColor when the theme defines it.
            if(resourceref.context == hostContext) {
                int normalColor = keyTextColorValue = getIntValue("keyTextColor", "key_text_color");
                int i = ResourceHelper.getResourceIdByType(themeContext, "function_keyTextColor", 3);
                if(i > 0)
                    keyTextColorValue = themeContext.getResources().getColor(i);
                // The wildcard set must stay last, because ColorStateList takes the first matching
                // entry.
                int ai[][] = {
                    KeyStateSets.PRESSED, StateSets.WILD_CARD
                };
                int ai1[] = {
                    normalColor, keyTextColorValue
                };
                colorstatelist = new ColorStateList(ai, ai1);
            } else {
                colorstatelist = resourceref.context.getResources().getColorStateList(resourceref.resId);
                // keyTextColorValue is the tint loadDrawable applies; here it is the list's
                // default colour.
                keyTextColorValue = colorstatelist.getColorForState(StateSets.WILD_CARD, -1);
            }
            drawableCache.put(new CacheKey(this, 10, "key_text_color"), colorstatelist);
            ResourceRef resourceref1 = ResourceHelper.findResource(themeContext, hostContext, prefixedName(themePrefix, "emoji_btn_keyboard_key"), "emoji_btn_keyboard_key", 1);
            Drawable obj;
            if(resourceref1.context == hostContext) {
                int j = ResourceHelper.getResourceIdByType(themeContext, "btn_keyboard_key_func_normal", 1);
                int k = ResourceHelper.getResourceIdByType(themeContext, "btn_keyboard_key_func_pressed", 1);
                // The list is built only when both function-key drawables exist; otherwise the
                // host drawable is used as is.
                if(j != 0 && k != 0) {
                    StateListDrawable statelistdrawable = new StateListDrawable();
                    obj = statelistdrawable;
                    Drawable drawable = ResourceHelper.getDrawableByName(hostContext, "emoji_btn_keyboard_key_normal");
                    Drawable drawable1 = themeContext.getResources().getDrawable(j);
                    Drawable drawable2 = themeContext.getResources().getDrawable(k);
                    // The wildcard set comes last, because StateListDrawable takes the first
                    // matching entry.
                    statelistdrawable.addState(new int[] {android.R.attr.state_single, android.R.attr.state_pressed}, drawable2);
                    statelistdrawable.addState(KeyStateSets.FUNCTION_NORMAL, drawable1);
                    statelistdrawable.addState(KeyStateSets.KEY_NORMAL, drawable);
                    statelistdrawable.addState(KeyStateSets.FUNCTION_PRESSED, drawable2);
                    statelistdrawable.addState(KeyStateSets.KEY_RELEASED, drawable);
                    statelistdrawable.addState(KeyStateSets.PRESSED, drawable);
                    statelistdrawable.addState(KeyStateSets.KEY_IDLE, drawable);
                    statelistdrawable.addState(StateSets.WILD_CARD, drawable1);
                } else {
                    obj = resourceref1.context.getResources().getDrawable(resourceref1.resId);
                }
            } else {
                obj = resourceref1.context.getResources().getDrawable(resourceref1.resId);
            }
            drawableCache.put(new CacheKey(this, 1, "emoji_btn_keyboard_key"), obj);
            hasSuggestionSelector = false;
            // True only when the theme lacks btn_suggestion but has a pressed list selector.
            // resolveResource then builds the suggestion background.
            if(ResourceHelper.getResourceIdByType(themeContext, "btn_suggestion", 1) == 0 && ResourceHelper.getResourceIdByType(themeContext, "list_selector_background_pressed", 1) != 0)
                hasSuggestionSelector = true;
        }
    }

    /**
     * s1 is "package" or "package:prefix", where the prefix default means none. Returns false when
     * the package context cannot be created and the host is used instead. Listeners are notified
     * in both cases.
     */
    private boolean applyTheme(String s1) {
    	int ok = 1;
        // Without a size provider, the key sizes from the previous call are kept.
        if(sizeProvider != null) {
            keyHeight = sizeProvider.getRowHeight();
            keyWidth = sizeProvider.getKeyWidth();
            keyPadding = sizeProvider.getGap();
            stripHeight = baseContext.getResources().getDimensionPixelOffset(DimenResources.suggestStripHeight);
        }
        String s2 = s1.split(":")[0];
        // The stored font choice is read but not used.
        PreferenceManager.getDefaultSharedPreferences(baseContext).getString("TypeFont", baseContext.getString(StringIds.defaultTypeFont));
        CompatResult compatresult = PluginCompatRegistry.getInstance(hostContext).checkCompatibility(hostContext, s2);
        // No result or status 0 accepts the theme. Statuses -3 and -1 show a message first, and
        // any other status rejects silently.
        if(compatresult == null) {
        	ok = 1;
        } else {
            switch(compatresult.status) {
                case -3: // '\375'
                	ok = 0;
                    Toast.makeText(hostContext, hostContext.getString(StringIds.trySomethingString, hostContext.getString(StringIds.pressString), compatresult.label), 1).show();
                    break;

                case -1: // '\377'
                	ok = 0;
                    Toast.makeText(hostContext, hostContext.getString(StringIds.checkString, compatresult.label), 1).show();
                    break;

                case 0: // '\0'
                	ok = 1;
                    break;

                default:
                	ok = 0;
                    break;
            }
        }
        // Fall back to the bundled theme when the requested one cannot be used.
        if(ok == 0) {
        	// The fallback is saved under KEY_THEME_NAME and replaces the whole theme string,
        	// dropping any prefix.
        	s2 = hostContext.getPackageName();
            ResourceHelper.putStringPref(hostContext, "KEY_THEME_NAME", s2);
            s1 = s2;
        }
        // Uses the previous mode, since only mode 1 tinted. This must run before the cache is
        // cleared, or the tinted drawables can no longer be reached.
        if(themeMode == 1) {
            for(Iterator iterator = drawableCache.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                CacheKey cachekey = (CacheKey)entry.getKey();
                Object obj = entry.getValue();
                if(cachekey.type == 1 && bundledResourceNames.contains(cachekey.name))
                    ((Drawable) (obj)).clearColorFilter();
            }

        }
        drawableCache.clear();
        if(s1.startsWith("com.jb.gokeyboard.theme."))
            themeMode = 1;
        else
            themeMode = 0;
        String as[] = s1.split(":");
        // pkg gives null, pkg:default gives null and pkg:blue gives blue. With more parts, the
        // second part is used.
        if(as.length != 1 && (as.length != 2 || !as[1].equals("default")))
            themePrefix = as[1];
        else
            themePrefix = null;
        boolean flag;
        try {
            // Flag 2 is Context.CONTEXT_IGNORE_SECURITY. Listeners run after loadKeyStyles so they
            // see the new key colours, and their return values are ignored.
            themeContext = hostContext.createPackageContext(s2, 2);
            loadKeyStyles();
            ThemeListener themelistener1;
            for(Iterator iterator1 = listeners.iterator(); iterator1.hasNext(); themelistener1.onThemeChanged(this))
                themelistener1 = (ThemeListener)iterator1.next();

            flag = true;
        }
        catch(PackageManager.NameNotFoundException ex) {
            // The package is missing, so everything resolves from the host in mode 0.
            themeContext = hostContext;
            themeMode = 0;
            loadKeyStyles();
            ThemeListener themelistener2;
            for(Iterator iterator2 = listeners.iterator(); iterator2.hasNext(); themelistener2.onThemeChanged(this))
                themelistener2 = (ThemeListener)iterator2.next();

            flag = false;
        }
        return flag;
    }

    /**
     * Skips the cache. The resolved string must be one of the four fontStyleCodes names.
     */
    public final int getFontStyle(String s1, String s2) {
        String s3 = (String)resolveResource(2, s1, s2, true);
        int i = ((Integer) fontStyleCodes.get(s3)).intValue();
        if(i == 0)
            return 0;
        else
            return i;
    }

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

    public final int getIntValue(String s1, String s2) {
        return ((Integer)resolveResource(3, s1, s2, false)).intValue();
    }

    public final ColorStateList getColorStateList(String s1) {
        return (ColorStateList)resolveResourceValue(10, s1, false);
    }

    public final ColorStateList getColorStateListWithName(String s1, String s2) {
        return (ColorStateList)resolveResource(10, s1, s2, false);
    }

    public final void reload() {
        refreshTheme();
    }

    public final int getIntResource(String s1) {
        return ((Integer)resolveResourceValue(3, s1, false)).intValue();
    }

    /**
     * Applies only when the ThemeSettings mode is 0. The name is kept for reapplyTheme.
     */
    public final void refreshTheme() {
        String s1 = Setting.getThemeName(baseContext);
        if(ThemeSettings.getMode() == 0) {
            currentTheme = s1;
            applyTheme(s1);
        }
    }

    public final Context getHostContext() {
        return hostContext;
    }

    public final boolean getBooleanValue(String s1) {
        return ((Boolean)resolveResourceValue(9, s1, false)).booleanValue();
    }

    /**
     * Strings are never read from or written to the cache.
     */
    public final String getStringValue(String s1) {
        return (String)resolveResourceValue(2, s1, true);
    }

    /**
     * currentTheme must already have been set by refreshTheme.
     */
    public final void reapplyTheme() {
        applyTheme(currentTheme);
    }

    public final float getDimensionValue(String s1) {
        return ((Float)resolveResourceValue(4, s1, false)).floatValue();
    }

    /**
     * Afterwards hostContext is null, so the resolver cannot be used again.
     */
    public final void release() {
        listeners.clear();
        hostContext = null;
        themeContext = null;
        sizeProvider = null;
        drawableCache.clear();
    }

    public final float getFractionValue(String s1) {
        return ((Float)resolveResourceValue(5, s1, false)).floatValue();
    }

    public final Drawable getDrawable(String s1) {
        return (Drawable)resolveResourceValue(1, s1, false);
    }

    /**
     * Loads a fresh drawable and leaves the cache untouched.
     */
    public final Drawable getDrawableUncached(String s1) {
        return (Drawable)resolveResourceValue(1, s1, true);
    }
	
}
