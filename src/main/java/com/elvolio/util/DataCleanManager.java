package com.elvolio.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：内部、外部缓存目录和给定路径下的文件，数据库和配置保留。
 */
public class DataCleanManager {

	/** filepath 以 "/*" 结尾时删除该目录下的全部文件，否则删除该文件 */
	public void cleanApplicationData(Context context, String... filepath) {
		deleteFilesIn(context.getCacheDir());
		File externalCache = context.getExternalCacheDir();
		if (externalCache != null) { // 外部存储不可用时为 null
			deleteFilesIn(externalCache);
		}
		for (String path : filepath) {
			if (path.endsWith("/*")) {
				deleteFilesIn(new File(path.substring(0, path.length() - 2)));
			} else {
				File file = new File(path);
				deleteFilesIn(file);
				file.delete();
			}
		}
	}

	/** 删除目录下的全部文件和子目录，目录本身保留 */
	private void deleteFilesIn(File dir) {
		File[] files = dir.listFiles();
		if (files == null) { // 不存在或不是目录
			return;
		}
		for (File file : files) {
			// Children are emptied before their own delete, since File.delete fails on a non-empty
			// directory.
			deleteFilesIn(file);
			file.delete();
		}
	}
}
