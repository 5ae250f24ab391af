/*
 * Holds an argument map plus a path. Its text form comes from the shared parser's composeLink.
 * toURLString puts "/#" and the URL-encoded text after a given base, so base b gives b/# followed
 * by the encoded link.
 */
package org.symerex.burocrat.model;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.ILink;
import org.symerex.burocrat.api.utils.URLUtil;

public class Link extends ArgObject implements ILink {
	
	private String path;
	
	public Link(String path, Map<IArg, String> args) {
		super(args);
		this.path = path;
	}
	
	public Link(String path, IArgValue... args) {
		super(args);
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	@Override
	public String toString() {
		return Model.instance.parser().composeLink(this);
	}	
	
	@Override
	public String toURLString(String url) {
		return url + "/#" + URLUtil.encode(toString());
	}
}
