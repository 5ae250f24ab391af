package org.symerex.burocrat.api.utils;

import java.nio.charset.StandardCharsets;

/**
 * URL helpers without java.net, so the GWT compiler translates them too.
 */
public class URLUtil
{
    /** Left as they are: unreserved, and the reserved ones (but '#') that decodeURI keeps. */
    private static final String UNRESERVED = "-_.~;/?:@&=+$,";
    private static final String HEX = "0123456789ABCDEF";

    /**
     * Percent-encodes every UTF-8 byte but letters, digits and UNRESERVED, so that a history
     * token read back through decodeURI is the text itself.
     */
    public static String encode(String text)
    {
        StringBuilder builder = new StringBuilder();
        for(byte b : text.getBytes(StandardCharsets.UTF_8))
        {
            char c = (char) (b & 0xFF);
            if((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || UNRESERVED.indexOf(c) >= 0)
                builder.append(c);
            else
                builder.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
        }
        return builder.toString();
    }
}
