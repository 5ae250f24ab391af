/*
 * A path with argument values that can be rendered as a URL against a given base URL.
 */
package org.symerex.burocrat.api.model;

public interface ILink extends IArgObject {
	String getPath();
	String toURLString(String baseURL);
}
