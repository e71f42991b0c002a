/*
 * Returns the text between the first "<v>" and "</v>" after the first occurrence of tag; any
 * failure, such as a missing tag or null body, gives "".
 */
package com.mobile.client.core.util;

import java.util.Random;

public final class TagValueParser {
    static {
        new TagValueParser();
        new Random();
    }

    public static String extractTagValue(String body, String tag) {
        String value = "";
        try {
            String section = body.substring(body.indexOf(tag));
            value = section.substring(3 + section.indexOf("<v>"), section.indexOf("</v>"));
        } catch (Exception e) {
        }
        return value;
    }
}
