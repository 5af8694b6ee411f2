package net.ib.notification.utils;

public class StringUtils
{

	/**
	 * 문자열의 비어있는지 여부 체크 처리
	 * 
	 * @param value 문자열
	 * @return 문자열이 비어있는지 여부
	 * @see <pre>
	 * StringUtils.isEmpty(&quot;&quot;) = true
	 * StringUtils.isEmpty(null) = true
	 * StringUtils.isEmpty(&quot;aa&quot;) = false
	 * </pre>
	 */
	public static boolean isEmpty( String value )
	{
		// Whitespace-only strings count as empty, so removeHyphens("  ") returns "".
		return value == null || value.trim().length() <= 0;
	}

	/**
	 * 전화번호의 하이픈을 제거
	 * 
	 * @param value 전화번호
	 * @return 하이픈이 제거된 전화번호
	 */
	public static String removeHyphens( String value )
	{
		if ( isEmpty( value ) )
			return "";

		return value.replace( "-", "" );
	}

	/**
	 * 전화번호의 하이픈과 '+' 문자를 제거
	 * 
	 * @param value 전화번호
	 * @return 하이픈과 '+' 문자가 제거된 전화번호
	 */
	public static String removePhoneSymbols( String value )
	{
		if ( isEmpty( value ) )
			return "";

		// For example, "+1-555-0100" becomes "15550100".
		return value.replace( "-", "" ).replace( "+", "" );
	}

}
