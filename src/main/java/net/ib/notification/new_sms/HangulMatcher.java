/*
 * Matches Korean text against queries made of initial consonants, and reduces single characters to
 * an initial-consonant key. containsInitials slides the query along the text. Where a query
 * character is an initial jamo and the text character is a precomposed syllable, it compares the
 * syllable's initial, computed by toInitialJamo; every other pair must be equal. toInitialKey uses
 * the same arithmetic with the folded singleInitialChars table, so tense consonants collapse to
 * plain ones.
 */
package net.ib.notification.new_sms;

/**
 * 한글 초성 분리 유틸
 */
public class HangulMatcher {
    // 초성 문자 배열
    private static final char[] singleInitialChars = new char[] {
            'ㄱ', 'ㄱ', 'ㄴ', 'ㄷ', 'ㄷ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅂ', 'ㅅ', 'ㅅ', 'ㅇ', 'ㅈ',
            'ㅈ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };

    // 초성 문자 모음 캐릭터 배열
    private static final char[] initialJamoChars = new char[] {
            0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
            0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };

    /**
     * 전체 문자열 중에 초성이 매칭되는지 찾음
     *
     * @param fullString 전체 검색 문자열
     * @param initials 찾는 초성 스트링
     * @return 존재여부
     */
    public static boolean containsInitials(String fullString, String initials) {
        // 전체 검색 문자열의 길이
        int originLen = fullString.length();
        // 파라미터 문자열의 길이
        int searchLen = initials.length();
        // 전체 문자열이 검색하는 문자열보다 짧으면 그만..
        if (originLen < searchLen) {
            return false;
        }
        // Tries every start offset. An empty query matches at offset 0 and returns true, and a
        // null argument throws NullPointerException.
        for (int begin = 0, end = originLen - searchLen; begin <= end; begin++) {
            int cur = begin;
            int i = 0;
            for (; i < searchLen; i++, cur++) {
                char initial = initials.charAt(i);
                // Example: text 홍길동 with query ㄱㄷ. At offset 0, ㅎ fails against ㄱ; at offset 1, 길
                // maps to ㄱ and 동 maps to ㄷ, so the result is true. A jamo in the text itself only
                // matches by plain equality.
                if (isInitialJamo(initial) && isHangulSyllable(fullString.charAt(cur))) {
                    if (toInitialJamo(fullString.charAt(cur)) != initial) {
                        break;
                    }
                } else if (fullString.charAt(cur) != initial) {
                    break;
                }
            }
            // Reaching the end of the query means every query character matched at this offset.
            if (i == searchLen) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the 11,172 precomposed syllables; compatibility jamo such as ㄱ lie outside this
     * range.
     */
    public static boolean isHangulSyllable(char c) {
        return c >= 0xAC00 && c <= 0xD7A3;
    }

    /**
     * 글자의 초성을 받아옴
     */
    private static char toInitialJamo(char hangulSyllable) {
        int base = 0xAC00;
        // Each initial spans 21 × 28 = 588 consecutive syllables, so 나 (0xB098) gives (45208 −
        // 44032) / 588 = 2, and index 2 is ㄴ.
        int interval = (21 * 28);
        int initialSequence = (hangulSyllable - base) / interval;
        return initialJamoChars[initialSequence];
    }

    /**
     * 초성인지 체크
     */
    public static boolean isInitialJamo(char c) {
        for (char jamo : initialJamoChars) {
            if (jamo == c) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnglishLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static char toInitialKey(char c) {
        if (isHangulSyllable(c)) {
            // Uses the same 588-syllable arithmetic, but indexes the folded table, so 까 (index 1)
            // becomes ㄱ.
            int idx = (c - 44032) / 588;
            return singleInitialChars[idx];
        }
        if (isEnglishLetter(c)) {
            return c;
        }
        // Digits, symbols, bare jamo and other scripts all share the '#' bucket, while English
        // letters keep their case.
        return '#';
    }
}
