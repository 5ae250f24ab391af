package org.symerex.burocrat.client;

/**
 * Three named constants, ID, PASSWORD and USER, with no behavior attached.
 */
public enum BurocratCookie
{
    ID,
    PASSWORD,
    USER;
}
