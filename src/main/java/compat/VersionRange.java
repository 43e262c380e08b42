/*
 * Holds one package's min, recommended and max versionCode thresholds.
 */
package compat;

final class VersionRange {
	
	public int minVersion;
	
	public int recommendVersion;
	
	public int maxVersion;
	

}
