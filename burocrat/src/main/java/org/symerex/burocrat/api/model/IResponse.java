/*
 * A result with a type, a message, a payload object and a success flag.
 */
package org.symerex.burocrat.api.model;

public interface IResponse {
	IResponseType getType();
	String getMessage();
	Object getObject();
	boolean isSuccess();
}
