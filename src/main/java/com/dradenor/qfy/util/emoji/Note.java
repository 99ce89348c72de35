/*
 * Pairs one token with its drawable id; only code in this package can construct one.
 */
package com.dradenor.qfy.util.emoji;

public class Note
{
	private String mText;
	private int mIconRes;

	Note(String text, int iconRes)
	{
		mText = text;
		mIconRes = iconRes;
	}

	public String getText()
	{
		return mText;
	}

	public int getIconRes()
	{
		return mIconRes;
	}
}
