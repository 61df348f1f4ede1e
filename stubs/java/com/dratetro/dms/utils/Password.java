/* Stand-in for the maker's com.dratetro.dms.utils Password (not available): a password given plain or as Base64 of the plain text. */
package com.dratetro.dms.utils;

import com.dratetro.utils.TextEncodings;

public class Password
{
	private String mPlain;

	public Password()
	{
		this("");
	}

	public Password(String text)
	{
		this(text, false);
	}

	/** @param encrypted true when text is the Base64 of the plain password */
	public Password(String text, boolean encrypted)
	{
		String s = (text == null) ? "" : text;
		mPlain = encrypted ? TextEncodings.Base64ToPlain(s) : s;
	}

	/** @return the plain password */
	public String toString()
	{
		return mPlain;
	}
}
