/*
 * The application's schema: all arguments, commands and item types, each also looked up by name,
 * plus initial items and the parser.
 */
package org.symerex.burocrat.api.model;

public interface IModel {
	IArg[] getArgs();
	ICmd[] getCmds();
	IItemType[] getItemTypes();

	IArg getArg(String name);
	ICmd getCmd(String name);
	IItemType getItemType(String name);

	IItem[] getInitItems();
	IParser parser();
}
