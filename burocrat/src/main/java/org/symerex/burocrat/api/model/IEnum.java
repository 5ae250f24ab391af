/*
 * The base for named entries; name() matches the method every Java enum has, so enums can
 * implement it directly.
 */
package org.symerex.burocrat.api.model;

public interface IEnum {
	String name();
}
