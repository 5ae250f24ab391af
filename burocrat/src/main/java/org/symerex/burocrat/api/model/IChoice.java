/*
 * A named option that also carries a human-readable description.
 */
package org.symerex.burocrat.api.model;

public interface IChoice extends IEnum {
	String description();
}
