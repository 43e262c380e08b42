package app.resource;

/**
 * Keyboard sizes in pixels that ThemeResolver.computeMetrics works out.
 */
public final class KeyboardMetrics
{
    public int width;
    public int keyboardHeight;
    public int arrowKeyHeight;
    public int totalHeight;
    public float extraHeight;
}
