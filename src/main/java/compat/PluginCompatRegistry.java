/*
 * Loads a table of per-package version thresholds from an XML resource on the first getInstance
 * call and keeps it in a lazily created singleton, then grades installed target apps against it.
 * checkCompatibility looks up the package's range, reads the installed versionCode and an optional
 * "minVersion" string resource from the target app, and returns a CompatResult with a status code.
 * It returns null when the package is not listed or its version is at or above the recommended
 * one.
 */
package compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.fenvivel.emojikeyboard.IntIds;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.resource.ResourceHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PluginCompatRegistry {

	/** key - 应用的包名 ；value - VersionRange(该版应用的最小版本信息) **/
	Map versionRanges = new HashMap();

	private static PluginCompatRegistry instance = null;

	private PluginCompatRegistry() {}

	/**
	 * Only the first call parses; later calls return the cached instance and ignore their context
	 * argument.
	 */
	public static PluginCompatRegistry getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		instance = new PluginCompatRegistry();

		XmlResourceParser parser = context.getResources()
				.getXml(IntIds.pluginCompat);

		if (parser == null) {
			return null;
		}
		try {			
			/** 每一个<ver>元素解析为一个VersionRange对象，存入versionRanges Map中 */
			while (true) {
				// Each start tag named "ver" with a non-empty pkname yields one range; missing
				// attributes default to min 0, recommend 0 and max 65536, and the loop stops at
				// END_DOCUMENT.
				int eventType = parser.next();
				if (TextUtils.equals(parser.getName(), "ver")
						&& eventType == XmlPullParser.START_TAG) {
					String pkgName = parser.getAttributeValue(
							null, "pkname");
					if (!TextUtils.isEmpty(pkgName)) {
						VersionRange versionRange = new VersionRange();
						versionRange.minVersion = parser
								.getAttributeIntValue(null, "min", 0);
						versionRange.recommendVersion = parser
								.getAttributeIntValue(null, "recommend", 0);
						versionRange.maxVersion = parser
								.getAttributeIntValue(null, "max", 65536);						
						// A repeated pkname replaces the earlier entry.
						instance.versionRanges.put(pkgName, versionRange);
						
					}
				}
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		parser.close();
		return instance;
	}
	
	/**
	 * 获取版本信息极其适配结果
	 * @param currentContext 当前输入法服务的context
	 * @param pkgName 适配的目标包名
	 * @return 适配结果
	 */
	public final CompatResult checkCompatibility(Context currentContext, String pkgName) {		
		// Unlisted packages return null before any PackageManager lookup.
		VersionRange verRange = (VersionRange) this.versionRanges.get(pkgName);		
		if (verRange == null)
			return null;		
		CompatResult result = null;
		try {			
			// Throws NameNotFoundException when the target is not installed, which the outer catch
			// turns into status -2.
			Context pkgContext = currentContext.createPackageContext(pkgName,
					Context.CONTEXT_IGNORE_SECURITY);			
			PackageInfo pkgInfo = currentContext.getPackageManager()
					.getPackageInfo(pkgName, 0);
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			int minAppVer = 0;			
			try{
				// The target's "minVersion" string resource gives the lowest versionCode of this
				// app it needs; if the resource is missing, the value stays 0 and the check below
				// passes.
				minAppVer = Integer.valueOf(ResourceHelper.getStringResource(pkgContext, "minVersion"));				
			}catch(Resources.NotFoundException | IllegalAccessError e){}				
			// If this app's own versionCode is below the target's requirement, the result is
			// status -3 whatever the range says.
			if(minAppVer <= currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 0).versionCode){
				int pkgVer = pkgInfo.versionCode;		
				// Example with min 10 and recommend 20: versionCode 5 gives -1, 15 gives 0, and 20
				// or more returns null; with the default recommend of 0 status 0 never occurs.
				if (pkgVer < verRange.minVersion) // 最低版本适配
				{			
					result = new CompatResult();
					result.status = -1;
					result.label = pkgContext.getPackageManager()
							.getApplicationLabel(appInfo).toString();
				} else if (pkgVer >= verRange.minVersion
						&& pkgVer < verRange.recommendVersion) // 非兼容版本
				{
					result = new CompatResult();
					result.status = 0;
					result.label = pkgContext.getPackageManager()
							.getApplicationLabel(appInfo).toString();
				} else
					return null;
			}else{
				result = new CompatResult();
				result.status = -3;
				result.label = pkgContext.getPackageManager()
						.getApplicationLabel(appInfo).toString();
			}
		} catch (PackageManager.NameNotFoundException ex) {			
			result = new CompatResult();
			// No label is available because the package could not be resolved.
			result.status = -2; // 未安装
			result.label = null;
		}

		return result;
	}
}
