/*
 * Loads the app configuration once from two JSON assets, whose names share an optional prefix read
 * from a string resource, and caches the merged object in a static field. The second asset's
 * object is the one kept, and a fixed set of keys in it is filled from the first asset and coerced
 * to string or boolean. Any failure to load or merge ends the process.
 */
package com.seldenix.base;

import android.content.Context;

import com.seldenix.base.utils.AssetLoader;
import com.seldenix.base.utils.LogUtil;
import com.seldenix.base.utils.ResUtil;

import org.json.JSONObject;

public class AppCfg {
	public static String buglyId = "buglyId";
	public static String isDebug = "isDebug";
	public static String getHighPermission = "getHighPermission";
	public static String skipAlertWndPermission = "skipAlertWndPermission";
	public static String channelId = "channelId";
	public static String showUserAgree = "showUserAgree";
	public static String userAgreeContent = "userAgreeContent";
	public static String cdn_append_plat = "cdn_append_plat";
	
	private static JSONObject cfg;
	
	public static JSONObject getCfg(Context ctx) {
		// Built only on the first call; later calls return the cached object whatever context is
		// passed.
		if (cfg == null) {
			String buildinKey = ResUtil.getString(ctx, "buildinKey");
			// A value still starting with "${" is an unfilled placeholder, so no prefix is used.
			if (buildinKey.startsWith("${"))
				buildinKey = "";
			
			String cfgBaseName = buildinKey + "fy_base_app.cfg";
			String cfgXSDKName = buildinKey + "fy_xsdk_app.cfg";
			JSONObject cfgBase = AssetLoader.load(ctx, cfgBaseName);
			if(cfgBase == null){
				LogUtil.e("load base app cfg failed! " + cfgBaseName);
				System.exit(1);
			}
			
			cfg = AssetLoader.load(ctx, cfgXSDKName);
			if(cfg == null) {
				LogUtil.e("load xsdk app cfg failed! " + cfgXSDKName);
				System.exit(1);
			}
			
			try {
				// pairs of key name and value type; missing values fall back to the base cfg
				String keyDescs[] = {
						buglyId, 					"string", 
						isDebug, 					"boolean", 
						getHighPermission, 			"boolean", 
						skipAlertWndPermission, 	"boolean",
						channelId,					"string",
						showUserAgree,				"boolean",
						userAgreeContent,			"string",
						cdn_append_plat,			"boolean"
				};
				// Entries come as name/type pairs, giving eight keys here.
				int kvCount = keyDescs.length / 2;
				for (int ii=0; ii<kvCount; ++ii) {
					String keyName = keyDescs[ii*2];
					String keyType = keyDescs[ii*2+1];
					if (keyType.equals("string")) {
						// A key absent from both files ends up as an empty string.
						cfg.put(keyName, cfg.optString(keyName, cfgBase.optString(keyName)));
						if (cfg.optString(keyName).startsWith("${"))
							cfg.put(keyName, "");
					} else if (keyType.equals("boolean")) {
						// A key absent from both files ends up false.
						cfg.put(keyName, cfg.optBoolean(keyName, cfgBase.optBoolean(keyName)));
					}
				}
				LogUtil.v("app cfg: " + cfg.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				System.exit(1);
			}
		}
		
		return cfg;
	}
}
