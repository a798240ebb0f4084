/*
 * Helpers that build string arrays: wrapping text into coloured lines of bounded length, joining
 * words, and appending to an array.
 */
package com.selvotec.chatboxes.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;

public class WUtils {
    /**
     * Splits text into lines of at most limit characters, each prefixed with DARK_AQUA. A line
     * breaks at the last space in its window, or mid-word if there is none. For "hello world" with
     * limit 8, the last space in "hello wo" is at 5, giving "hello" and then "world". An empty
     * message yields an empty array.
     */
    public static String[] wrapLines(String message, int limit) {
        List<String> finalMessage = new ArrayList<>();
        char[] chars = message.toCharArray();
        int lastSpace;
        int charCount;
        boolean endOfString = false;
        int end = 0;
        // After a break at a space, the next line starts past that space so it is not carried
        // over.
        for(int start = 0; start < chars.length; start = (end < chars.length && chars[end] == ' ') ? end + 1 : end) {
            charCount = 0;
            lastSpace = 0;
            while (charCount < limit) {
                if(chars[charCount + start] == ' ') {
                    lastSpace = charCount;
                }
                charCount++;
                if((charCount + start) == message.length()) {
                    endOfString = true;
                    break;
                }

            }
            end = endOfString ? message.length() : (lastSpace > 0) ? lastSpace + start: charCount + start;
            finalMessage.add(ChatColor.DARK_AQUA + message.substring(start, end));
        }
        return finalMessage.toArray(new String[finalMessage.size()]);
    }

    public static String concatenateStringArray(String[] message, CharSequence separator) {
        return String.join(separator, message);
    }

    /**
     * Returns a new array with message's elements followed by those of revisions.
     */
    public static String[] append(String[] message, String... revisions) {
        List<String> finalMessage = new ArrayList<String>(message.length + revisions.length);
        Collections.addAll(finalMessage, message);
        Collections.addAll(finalMessage, revisions);
        return finalMessage.toArray(new String[finalMessage.size()]);
    }
}
