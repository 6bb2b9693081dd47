package com.gemini.play;

/** Stand-in for the vendor's string helper. */
public class StringUtil {
    /** @return whether the value is null or its text is empty */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
