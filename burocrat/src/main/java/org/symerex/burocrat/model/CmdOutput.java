package org.symerex.burocrat.model;

/**
 * The output for a command has the following structure:
 *   <response>: <data>
 * 
 * where <response> is the name of one of the constants below and <data>
 * is the message attached to it.
 */
public enum CmdOutput {
    
    AUTHENTICATION_ERROR,
    MISSING_POWER,
    SUCCEEDED,
    FAILED,
    DID_NOTHING,
    EMPTY;
    
    public static final String MESSAGE_SEPARATOR = ": ";
    
    public String getMessage(String output) {
        // Expects text built by withMessage on this same constant, e.g. "FAILED: no such item"
        // gives "no such item".
        return output.substring(name().length() + MESSAGE_SEPARATOR.length());
    }
    
    public String withMessage(String message) {
        return name() + MESSAGE_SEPARATOR + message;
    }
    
    public static String succeededOrFailed(boolean result, String message) {
        if (result)
            return SUCCEEDED.withMessage(message);
        else
            return FAILED.withMessage(message);
    }
    
    public static boolean isSuccess(String output) {
        // Checks only the prefix, so any text starting with "SUCCEEDED" counts, with or without a
        // message.
        return output.startsWith(SUCCEEDED.name());
    }

}
