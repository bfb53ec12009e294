/*
 * Reads and writes one Properties file in the app's private storage, named when the object is
 * built. loadConfig returns null when the file is absent. Both methods print I/O errors instead of
 * throwing them, so callers only see a failure as missing or partial data.
 */
package ixvavio.logic;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 配置文件的读写。
 * 以Properties格式保存在应用的私有目录下，文件名由子类给出。
 */
public class SystemProperties {

	private String fileName;

	public SystemProperties(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 读取配置，文件还不存在时返回null。
	 */
	protected Properties loadConfig(Context context) {
		Properties prop = null;
		try {
			FileInputStream in = context.openFileInput(fileName);
			try {
				prop = new Properties();
				prop.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			// After a read error, whatever prop holds at that point is returned: null if opening
			// failed, or a possibly partly filled Properties object if loading failed.
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 保存配置，覆盖原文件。
	 */
	protected void saveConfig(Context context, Properties prop) {
		try {
			// MODE_PRIVATE replaces any existing file, so the full set of keys must be passed on
			// every save.
			FileOutputStream out = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			try {
				prop.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
