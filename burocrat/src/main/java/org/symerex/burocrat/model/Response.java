/*
 * Holds a response type and a message, and every constructor funnels into the two-argument one: no
 * argument gives DID_NOTHING, a boolean picks SUCCEEDED or FAILED, and items become text through
 * toString or the model's parser. getObject asks the type to turn the message back into a value,
 * and toString composes the whole response through the parser.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.model.IResponseType;

public class Response implements IResponse {

	private IResponseType type;
	private String message;

	public Response() {
		this(ResponseType.DID_NOTHING);
	}

	public Response(IResponseType type) {
		this(type, "");
	}

	public Response(boolean success) {
		this(success, "");
	}

	public Response(String message) {
		this(ResponseType.MESSAGE, message);
	}

	public Response(IItem item) {
		this(ResponseType.ITEM, item.toString());
	}

	public Response(IItem[] items) {
		this(ResponseType.ITEM_LIST, Model.instance.parser().composeItemArray(items));
	}

	public Response(boolean success, String message) {
		this(success ? ResponseType.SUCCEEDED : ResponseType.FAILED, message);
	}

	public Response(IResponseType type, String message) {
		this.type = type;
		this.message = message;
	}

	@Override
	public IResponseType getType() {
		return type;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public Object getObject() {
		return type.parseObject(getMessage());
	}

	/**
	 * Only SUCCEEDED counts as success, so MESSAGE, ITEM or DID_NOTHING responses all report
	 * false.
	 */
	@Override
	public boolean isSuccess() {
		return type.equals(ResponseType.SUCCEEDED);
	}

	@Override
	public String toString() {
		return Model.instance.parser().composeResponse(this);
	}

}
