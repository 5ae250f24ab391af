/*
 * A named, described choice that also carries flags and can be asked whether it has a given flag.
 */
package org.symerex.burocrat.api.model;

public interface IFlagObject extends IChoice {
	IFlag[] flags();
	boolean hasFlag(IFlag flag);
}
