/*
 * Supplies the key gap, key width and row height that ThemeResolver reads when it applies a theme.
 */
package app.resource;

public interface SizeProvider {
	public int getGap();
	
	public int getKeyWidth();
	
	public int getRowHeight();
	
}
