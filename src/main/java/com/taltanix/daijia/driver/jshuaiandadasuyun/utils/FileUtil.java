/*
 * Small file helpers: reading a file or stream into one string, and deleting a file under a
 * directory on external storage. The delete and write calls do nothing unless the external storage
 * state is mounted.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 读取文件
	 */
	public static String readFile(File file) throws IOException {
		// Returns null when the path is missing or is not a regular file; closing the reader in
		// the stream overload also closes this stream.
		if (file.exists() && file.isFile()) {
			InputStream inputStream = new FileInputStream(file);
			return readFile(inputStream);
		}
		return null;
	}

	public static String readFile(InputStream inputStream) throws IOException {
		if (inputStream != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while (null != (line = reader.readLine())) {
				// Lines are joined without their line breaks, so "a\nb" reads back as "ab".
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		}
		return null;
	}
	
    /**
     * 读取输入流
     */
    public static String readByByte(InputStream inputStream) throws IOException {
        if (null == inputStream) return null;
        // Sizes the buffer from available() and fills it with one read call, then decodes it as
        // UTF-8.
        byte[] array = new byte[inputStream.available()];
        inputStream.read(array);
        inputStream.close();
        return new String(array,"UTF-8");
    }

    /**
     * 只检查存储卡是否挂载，不写入文件
     */
    public static void write(Context context, String dirName,String fileName, String xmlStr) throws IOException {
        if (!ExistSDCard()) return;
    }

	/**
	 * 根据路径删除指定文件
	 */
	public static void delete(String dirName, String fileName) {
		if (!ExistSDCard())
			return;
		File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		File dirFile = new File(sdDir, dirName);
		// A missing directory or file leaves nothing to delete, and no error is reported.
		if (dirFile.exists()) {
			File file = new File(dirFile, fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
    private static boolean ExistSDCard() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
