package app.resource;

import android.content.Context;

import com.fenvivel.emojikeyboard.ui.frame.Keyboard;

/**
 * A keyboard read from an xml layout for the given theme, and the state set that matches every
 * drawable state.
 */
public final class StateSets extends Keyboard
{
    public static final int[] WILD_CARD = new int[0];

    public StateSets(ThemeResolver theme, int xmlLayoutResId, Context context)
    {
        super(context, xmlLayoutResId);
    }
}
