/*
 * Opens a UTF-8 reader on either a filesystem path or a classpath resource, chosen by the flag.
 */
package com.jalrolix.vtcc.userprofile.common.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class StreamReaderFactory {

	public static Reader read(String file, boolean isPath) throws UnsupportedEncodingException, FileNotFoundException {
        if (isPath){
            return new InputStreamReader(
                    new FileInputStream(file), "UTF-8"
            );
        } else {
            // A missing resource gives a null stream, so this throws NullPointerException rather
            // than FileNotFoundException.
            return new InputStreamReader(
                StreamReaderFactory.class.getClassLoader().getResourceAsStream(file), "UTF-8"
            );
        }
	}
}
