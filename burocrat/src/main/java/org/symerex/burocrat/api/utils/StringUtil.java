package org.symerex.burocrat.api.utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * String helpers shared by the model and the server. Plain java.util code, so the GWT compiler
 * translates it too.
 */
public class StringUtil
{
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /**
     * Letters and digits only, so the text can be mailed and typed back as it is.
     */
    public static String randomString(int length)
    {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < length; i++)
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        return builder.toString();
    }

    /**
     * The path of each "#word" of the text, split on single spaces as NewsList reads them.
     */
    public static List<String> getHashtagPaths(String text)
    {
        List<String> paths = new LinkedList<String>();
        if(text == null)
            return paths;
        for(String word : text.split(" "))
        {
            if(word.startsWith("#") && word.length() > 1)
                paths.add(word.substring(1));
        }
        return paths;
    }
}
