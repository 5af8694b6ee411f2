/*
 * Joins a value and a suffix with "##" and splits them apart again.
 */
package net.ib.notification.utils;

import app.log.Logger;

public class SuffixedStringUtils {
    /**
     * An empty original yields "" and drops the suffix: ("abc","x") gives "abc##x", but ("","x")
     * gives "".
     */
    public static String appendSuffix(String original, String suffix) {
        String modified;
        if (StringUtils.isEmpty(original) == true) {
            modified = "";
        } else {
            modified = new StringBuilder()
                    .append(original)
                    .append("##")
                    .append(suffix)
                    .toString();
        }

        return modified;
    }

    public static String stripSuffix(String suffixedString) {
        String trimmedString;
        if (StringUtils.isEmpty(suffixedString) == true) {
            trimmedString = "";
        } else {
            // Cuts at the first "##", so "a##b##c" strips to "a".
            if (suffixedString.contains("##") == true) {
                trimmedString = suffixedString.substring(0, suffixedString.indexOf("##"));
            } else {
                trimmedString = suffixedString;
            }
        }

        return trimmedString;
    }

    public static String extractSuffix(String suffixedString) {
        String suffix = null;
        if (StringUtils.isEmpty(suffixedString) == false) {
            if (suffixedString.contains("##") == true) {
                try {
                    // Takes everything from the first "##", then removes every "##", so "a##b##c"
                    // yields "bc". The result is null when the input is empty or has no separator.
                    suffix = suffixedString.substring(suffixedString.indexOf("##"), suffixedString.length());
                    suffix = suffix.replace("##", "");
                } catch (IndexOutOfBoundsException e) {
                    Logger.logThrowable(e);
                }
            }
        }

        return suffix;
    }
}
