/*
 * Lists the commands the model knows, each with a description, an ArgList of accepted arguments
 * and a set of flags. withArgs writes the constant's name under CMD, and Command later resolves
 * that value back to the constant through Model, so the two round-trip. Validation is handed
 * entirely to the ArgList, and getHelpString and getNews build display text from the constant
 * name.
 */
package org.symerex.burocrat.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IResponse;

public enum Cmd implements ICmd {
	
	HELP("request a list of commands and their descriptions",
			new ArgList(new IArg[] {}, new IArg[] { Arg.HELP_CMD })),
	
	DO_NOTHING("does nothing"),
	
	AUTHENTICATE("validate the client's user credentials",
			new ArgList(Arg.ID, Arg.PASSWORD),
			new IFlag[] { CmdFlag.OPEN }),
	
	VALIDATE("validate a command without executing it",
	        new ArgList(Arg.COMMAND),
	        new IFlag[] { CmdFlag.OPEN }),
	
	GET("request the data for a single item",
	        new ArgList(Arg.PATH),
	        new IFlag[] { CmdFlag.OPEN }),
	
	QUERY("request the data for a set of items",
	        new ArgList(new IArg[] {}, new IArg[] { Arg.PATH, Arg.LIMIT, Arg.OFFSET, Arg.SORT, Arg.ASCENDING, Arg.FILTERS }),
	        new IFlag[] { CmdFlag.OPEN }),
	
	POST("add a new data item to the database",
	        new ArgList(Arg.ITEM),
	        new IFlag[] { CmdFlag.PUBLIC }),
	
	PUT("modify existing data in the database",
	        new ArgList(Arg.PATH, Arg.ARG, Arg.VALUE),
	        new IFlag[] { CmdFlag.PUBLIC }),
	
	DELETE("remove data from the database",
	        new ArgList(Arg.PATH),
	        new IFlag[] { CmdFlag.PUBLIC }),
	
	QUERY_LINKS("request the links for a given source or target",
	        new ArgList(new IArg[] {}, new IArg[] { Arg.TYPE, Arg.SOURCE, Arg.TARGET, Arg.LIMIT, Arg.OFFSET, Arg.SORT, Arg.ASCENDING }),
	        new IFlag[] { CmdFlag.OPEN }),
	
	QUERY_LINK_SOURCES("request the sources of links with a given target",
	        new ArgList(new IArg[] {}, new IArg[] { Arg.TYPE, Arg.TARGET, Arg.LIMIT, Arg.OFFSET, Arg.SORT, Arg.ASCENDING }),
	        new IFlag[] { CmdFlag.OPEN }),
	
	QUERY_LINK_TARGETS("request the targets of links with a given source",
	        new ArgList(new IArg[] {}, new IArg[] { Arg.TYPE, Arg.SOURCE, Arg.LIMIT, Arg.OFFSET, Arg.SORT, Arg.ASCENDING }),
	        new IFlag[] { CmdFlag.OPEN }),
	
	EMAIL("send an email",
	        new ArgList(Arg.RECIPIENT, Arg.SUBJECT, Arg.TEXT)),
    
    REGISTER("register a user",
            new ArgList(Arg.EMAIL, Arg.ID, Arg.PASSWORD, Arg.CONFIRM_PASSWORD),
            new IFlag[] { CmdFlag.PUBLIC, CmdFlag.OPEN }),
    
    CONFIRM_EMAIL("verifies a user's email address",
            new ArgList(Arg.ID, Arg.CONFIRMATION_CODE),
            new IFlag[] { CmdFlag.OPEN });
	
	// fields
	
	private String description;
	private IArgList argList;
	private Set<IFlag> flags;

	// constructors
	
	Cmd(String description) {
		// With only a description, the command gets an empty ArgList and no flags.
		this(description, new ArgList(), new IFlag[] {});
	}
	
	Cmd(String description, IArgList argList) {
		this(description, argList, new IFlag[] {});
	}
	
	Cmd(String description, IArgList argList, IFlag[] flags) {
		this.description = description;
		this.argList = argList;
		this.flags = new HashSet<IFlag>();
		// The flags are copied into a set, so a repeated flag is kept once and the caller's array
		// is not held.
		this.flags.addAll(Arrays.asList(flags));
	}
	
	// getters

	@Override
	public String description() {
		return description;
	}

	@Override
	public IArgList argList() {
		return argList;
	}
	
	@Override
	public IFlag[] flags() {
	    // Returns a new array on each call, in HashSet order rather than constructor order.
	    return flags.toArray(new IFlag[] {});
	}
	
	@Override
    public boolean hasFlag(IFlag flag) {
        return flags.contains(flag);
    }

	// methods

	@Override
	public IResponse validate(String agent, Map<IArg, String> args) {
		// The agent is ignored, so the result depends only on the args checked against this
		// command's ArgList.
		return argList().validate(args);
	}
	
	@Override
    public String getNews(String agent, Map<IArg, String> args) {
        // The text uses only the agent and the upper-case constant name, and leaves out the args.
        return "#" + agent + " executed  command '" + name() + "'";
    }
	
	@Override
    public String getHelpString() {
        String help = name().toLowerCase();
        // Pads the lower-case name to 15 characters so the descriptions line up: help (4
        // characters) gets 11 spaces. Names of 15 or more characters, such as query_link_sources
        // (18), get no padding, and the description follows directly.
        while (help.length() < 15) {
            help += " ";
        }
        help += description();
        return help;
    }
	
	public Map<IArg, String> withArgs(Object... keyValuePairs) {
	    Map<IArg, String> args = argList().withArgs(keyValuePairs);
	    // CMD is set after the ArgList builds the map, so any CMD pair the caller passes is
	    // replaced by this constant's name.
	    args.put(Arg.CMD, name());
	    return args;
	}
	
	public static ICmd[] getValues() {
		// values() returns a fresh array on each call.
		return values();
	}

}
