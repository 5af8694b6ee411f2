/*
 * Limits text typed into a field by its encoded byte size in the given charset, working through
 * the InputFilter contract: returning null keeps the typed source, and an empty string drops it.
 */
package net.ib.notification.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLengthFilter implements InputFilter
{

	protected int maxBytes;
	private String charsetName;

	public ByteLengthFilter( String charsetName )
	{
		this.charsetName = charsetName;
	}

	public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
	{
		// 입력 후의 전체 문자열을 만든다.
		String prefix = new String();
		prefix += dest.subSequence( 0, dstart );

		String midfix = prefix + source.subSequence( start, end );

		String subfix = midfix + dest.subSequence( dend, dest.length() );

		// 대체되지 않고 남는 기존 문자열의 길이
		int offset = dest.length() - ( dend - dstart );

		// 남은 바이트 수에서 기존 문자열의 길이를 뺀 만큼만 입력을 허용한다.
		offset = getRemainingBytes( subfix ) - offset;

		// Example with a single-byte charset and maxBytes 10: dest "ab" plus typed "cd" gives 10
		// remaining, minus 2 kept chars is 8, which is at least 2 typed, so null accepts all of
		// it.
		if ( offset <= 0 )
			return "";

		if ( offset >= end - start )
			return null;

		return source.subSequence( start, start + offset );
	}

	protected int getRemainingBytes( String subjectText )
	{
		int byteLength = getByteLength( subjectText ) - subjectText.length();
		return maxBytes - byteLength;
	}

	public int getByteLength( String subjectText )
	{
		try
		{
			return subjectText.getBytes( charsetName ).length;
		}
		catch ( UnsupportedEncodingException e )
		{
			return 0;
		}
	}
}
