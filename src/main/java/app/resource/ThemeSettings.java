package app.resource;

import android.content.Context;

import com.fenvivel.emojikeyboard.R;

/**
 * Keyboard settings that belong to the theme. Mode 0 is the only mode: themes come from the
 * KEY_THEME_NAME setting.
 */
public final class ThemeSettings
{
    private static final ThemeSettings instance = new ThemeSettings();

    public static ThemeSettings getInstance()
    {
        return instance;
    }

    public static int getMode()
    {
        return 0;
    }

    /**
     * The preference key of a theme setting. Example: ArrowKey gives KEY_ArrowKey.
     */
    public String getPrefKey(String name)
    {
        return "KEY_" + name;
    }

    /**
     * Height of one key row before scaling.
     */
    public int getKeyHeight(Context context)
    {
        return context.getResources().getDimensionPixelSize(R.dimen.key_height);
    }
}
