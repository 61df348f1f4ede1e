/* Stand-in for the maker's com.dratetro.utils.TextEncodings (not available): Base64 of UTF-8 text. */
package com.dratetro.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TextEncodings
{
	private TextEncodings()
	{
	}

	/** Base64 of the UTF-8 bytes of the text; null stays null. */
	public static String PlainToBase64(String plain)
	{
		if (plain == null)
			return null;
		return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
	}

	/** The UTF-8 text encoded in the Base64 string; null stays null.
	 * @throws IllegalArgumentException when the text is not Base64 */
	public static String Base64ToPlain(String base64)
	{
		if (base64 == null)
			return null;
		return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
	}
}
