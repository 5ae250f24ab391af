/*
 * Defines the app's own commands, each with a description, an argument list and a set of flags.
 * Validation delegates to the argument list. withArgs builds an argument map from the list and
 * tags it with the command's name. Help and news strings are derived from the constant's name.
 */
package org.symerex.web.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgList;

public enum AppCmd implements ICmd {
	
	TEST("a test command");

	private String description;
	private IArgList argList;
	private Set<IFlag> flags;
	
	AppCmd(String description) {
		// Commands declared with only a description get a new empty ArgList and no flags.
		this(description, new ArgList(), new IFlag[0]);
	}
	
	AppCmd(String description, IArgList argList) {
		this(description, argList, new IFlag[0]);
	}

	AppCmd(String description, IArgList argList, IFlag[] flags) {
		this.description = description;
		this.argList = argList;
		this.flags = new HashSet<IFlag>();
		this.flags.addAll(Arrays.asList(flags));
	}
	
	public String description() {
		return description;
	}
	
	public IArgList argList() {
		return argList;
	}
	
	public IFlag[] flags() {
		return flags.toArray(new IFlag[0]);
	}
	
	public boolean hasFlag(IFlag flag) {
		return flags.contains(flag);
	}
	
	public IResponse validate(String agent, Map<IArg, String> args) {
		// The agent is ignored; only the arguments are checked against the command's list.
		return argList().validate(args);
	}
	
	public String getNews(String agent, Map<IArg, String> args) {
		return "#" + agent + " executed " + " command '" + name() + "'";
	}
	
	public String getHelpString() {
		String str = name().toLowerCase();
		while (str.length() < 15) str += ' ';
		
		str += description();
		
		return str;
	}
	
	public Map<IArg, String> withArgs(Object... values) {
		Map<IArg, String> map = argList().withArgs(values);
		// Adding Arg.CMD lets the map name the command itself, overwriting any CMD entry the list
		// produced.
		map.put(Arg.CMD, name());
		return map;
	}
	
	public static ICmd[] getValues() {
		return values();
	}

}
