/*
 * A marker for named flags; it adds nothing to IEnum.
 */
package org.symerex.burocrat.api.model;

public interface IFlag extends IEnum {}
