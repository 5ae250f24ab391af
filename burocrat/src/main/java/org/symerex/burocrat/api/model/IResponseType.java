/*
 * A named response kind that turns payload text back into an object.
 */
package org.symerex.burocrat.api.model;

public interface IResponseType extends IEnum {
	Object parseObject(String object);
}
