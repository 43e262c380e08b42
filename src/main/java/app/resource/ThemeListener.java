/*
 * Callback that ThemeResolver runs after each theme application; the returned boolean is ignored.
 */
package app.resource;

public interface ThemeListener {
	public boolean onThemeChanged(ThemeResolver theresolver);
}
