/*
 * Transliterates text to ASCII with Unidecode, for stripping accents or detecting them.
 */
package com.jalrolix.vtcc.userprofile.common.string;

import cz.jirutka.unidecode.Unidecode;

public class StringUtils {

	public static String removeAccent(String rawString){
		Unidecode unidecode = Unidecode.toAscii();
		return unidecode.decode(rawString.toLowerCase());
	}

	public static boolean containAccent(String rawString) {
		Unidecode unidecode = Unidecode.toAscii();
		// Case is ignored, so only transliterated characters count: "Hà" gives true, "HA" false.
		return !rawString.equalsIgnoreCase(unidecode.decode(rawString));
	}
}
