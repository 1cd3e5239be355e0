// Plain stand-in for the share SDK's image media; the vendor's share service can't run here.
package com.umeng.socialize.media;

import android.content.Context;

/** 分享图片（资源 id）；分享面板只传文字，不读取它 */
public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
