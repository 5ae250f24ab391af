/*
 * Pairs one argument with its value as a string.
 */
package org.symerex.burocrat.api.model;

public interface IArgValue {
	IArg getArg();
	String getValue();
}
