/*
 * Shared string values. ROOT marks top-level items for ItemType.init and Item, and the admin and
 * guest values seed the two default users in Model.
 */
package org.symerex.burocrat.model;

public class Constants {
	
	public static final String NULL = "null";
	public static final String ROOT = "root";
	public static final String CONFIRMED = "confirmed";
	public static final String URL = "app.example";

	// default admin
	public static final String ADMIN = "admin";
	public static final String ADMIN_PASSWORD = "ADMIN_PASSWORD_PLACEHOLDER";
	public static final String ADMIN_EMAIL = "admin@app.example";

	// default guest
	public static final String GUEST = "guest";
	/**
	 * This is the literal word "null", not a Java null reference.
	 */
	public static final String GUEST_PASSWORD = Constants.NULL;
	public static final String GUEST_EMAIL = Constants.NULL;

}
