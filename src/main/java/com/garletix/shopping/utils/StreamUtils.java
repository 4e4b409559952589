/*
 * Reads an input stream fully into a String.
 */
package com.garletix.shopping.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * 将inputStream转成String
	 * @param is
	 * @return
	 */
	public static String toString(InputStream is) {
		String result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bys = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1; the stream is left open for the
			// caller to close.
			while ((len = is.read(bys)) != -1) {
				baos.write(bys, 0, len);
			}
			// Bytes are decoded with the platform default charset; on IOException the method
			// returns null.
			result = baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
