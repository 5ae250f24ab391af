/*
 * A marker for named field kinds; it adds nothing to IEnum.
 */
package org.symerex.burocrat.api.model;

public interface IFieldType extends IEnum {}
