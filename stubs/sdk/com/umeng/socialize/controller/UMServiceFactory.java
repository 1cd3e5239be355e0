// Plain stand-in for the share SDK's service factory; the vendor's share service can't run here.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
