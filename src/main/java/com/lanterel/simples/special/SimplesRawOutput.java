/*
 * Copies a raw resource byte for byte into a file, creating missing folders and overwriting any
 * file already at the path. Any I/O failure is passed on to the caller.
 */
package com.lanterel.simples.special;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把raw资源输出到文件
 */
public class SimplesRawOutput {

	private Context context = null;

	public SimplesRawOutput(Context context){
		this.context = context;
	}

	/**
	 * 输出raw资源,目录不存在时先创建
	 * @param resid raw资源id
	 * @param outputPath 输出文件路径
	 */
	public void output(int resid, String outputPath) throws IOException{
		// Opened first, so a missing resource leaves no empty file behind.
		InputStream is = context.getResources().openRawResource(resid);
		OutputStream os = null;
		try {
			File file = new File(outputPath);
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			os = new FileOutputStream(file);
			// Copies in 8 KB chunks and writes only the count read each time, so a short last
			// chunk adds no extra bytes.
			byte [] buffer = new byte[8192];
			int data = -1;
			while((data = is.read(buffer)) != -1){
				os.write(buffer, 0, data);
			}
		} finally {
			is.close();
			// os is still null if the file could not be opened; the input stream is closed in
			// every case.
			if(os != null){
				os.close();
			}
		}
	}
}
