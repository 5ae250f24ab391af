/*
 * Holds an ordered list of arg keys with a parallel array marking which are required, plus two
 * hooks computed from an input map: an arg dependency that yields further args and a value
 * dependency that yields a value map. validate and withArgs recurse into the list the arg
 * dependency returns, and append builds a new list whose hooks combine the hooks of both lists.
 */
package org.symerex.burocrat.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgDependency;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.model.IValueDependency;
import org.symerex.burocrat.api.utils.ArrayUtil;

public class ArgList implements IArgList {
	
	private IArg[] args;
	/**
	 * Same length and order as args; when built from separate arrays, the required entries come
	 * before the optional ones.
	 */
	private boolean[] required;
	private IArgDependency argDependency;
	private IValueDependency valueDependency;
	
	public ArgList() {
		this(new IArg[] {});
	}
	
	public ArgList(IArg... args) {
		this(args, new ArgDependency());
	}
	
	public ArgList(IArg[] requiredArgs, IArg[] optionalArgs) {
		this(requiredArgs, optionalArgs, new ArgDependency());
	}
	
	public ArgList(IArg[] requiredArgs, IArgDependency argDependency) {
		this(requiredArgs, new IArg[] {}, argDependency);
	}
	
	public ArgList(IArg[] requiredArgs, IArgDependency argDependency, IValueDependency valueDependency) {
		this(requiredArgs, new IArg[] {}, argDependency, valueDependency);
	}
	
	public ArgList(IArg[] requiredArgs, IArg[] optionalArgs, IArgDependency argDependency) {
		this(requiredArgs, optionalArgs, argDependency, new ValueDependency());
	}
	
	/**
	 * The boolean array starts all false and its first requiredArgs.length entries are then set,
	 * e.g. required {A, B} and optional {C} give args {A, B, C} and required {true, true, false}.
	 */
	public ArgList(IArg[] requiredArgs, IArg[] optionalArgs, IArgDependency argDependency, IValueDependency valueDependency) {
		this(ArrayUtil.append(requiredArgs, optionalArgs), new boolean[requiredArgs.length + optionalArgs.length], argDependency, valueDependency);
		for (int i = 0; i < requiredArgs.length; i++) {
			required[i] = true;
		}
	}
	
	public ArgList(IArg[] args, boolean[] required, IArgDependency argDependency, IValueDependency valueDependency) {
		this.args = args;
		this.required = required;
		this.argDependency = argDependency;
		this.valueDependency = valueDependency;
	}
	
	public IArg[] getArgs() {
		return args;
	}
	
	public boolean[] getRequired() {
		return required;
	}
	
	public IArgDependency getArgDependency() {
		return argDependency;
	}
	
	public IValueDependency getValueDependency() {
		return valueDependency;
	}

	@Override
	public int size() {
		return args.length;
	}

	@Override
	public IArg getArg(int i) {
		return args[i];
	}
	
	@Override
	public boolean isRequired(int i) {
		return required[i];
	}
	
	@Override
	public int getArgIndex(IArg arg) {
		for (int i = 0; i < size(); i++) {
			if (getArg(i).equals(arg)) return i;
		}
		return -1;
	}
	
	/**
	 * An arg that is not in the list counts as not required.
	 */
	@Override
	public boolean isRequired(IArg arg) {
		int i = getArgIndex(arg);
		if (i >= 0 && isRequired(i)) return true;
		else return false;
	}
	
	/**
	 * Required args must be present and valid, and optional ones must be valid only if present;
	 * the first failure returns a message naming the arg. The arg dependency then builds a list
	 * from the same map and, if that list is non-empty, its result is returned instead of success,
	 * so dependent args are checked recursively.
	 */
	@Override
	public IResponse validate(Map<IArg, String> map) {
		for (int i = 0; i < args.length; i++) {
			if (isRequired(i)) {
				if (!map.containsKey(args[i])) return new Response(false, "missing required argument '" + args[i] + "'");
				if (!args[i].validate(map.get(args[i])).isSuccess()) return new Response(false, "invalid argument '" + args[i] + "'");
			} else {
				if (map.containsKey(args[i]) && !args[i].validate(map.get(args[i])).isSuccess()) return new Response(false, "invalid argument '" + args[i] + "'");
			}
		}
		IArgList generatedArgs = argDependency.getArgList(map);
		if (generatedArgs.size() > 0) {
			return generatedArgs.validate(map);
		} else {
			return new Response(true);
		}
	}
	
	@Override
	public Map<IArg, String> withArgs(Object... values) {
		Map<IArg, String> map = new LinkedHashMap<>();
		for (int i = 0; i < values.length && i < size(); i++) {
			map.put(getArg(i), values[i].toString());
		}
		if (values.length > size()) {
			IArgList subList = getArgDependency().getArgList(map);
			Object[] subListValues = ArrayUtil.subArray(values, size(), size() + subList.size());
			map.putAll(subList.withArgs(subListValues));
		}
		return map;
	}
	
	@Override
	public IArgList append(final IArgList argList) {
		// The new list's hooks call this list's hooks and argList's hooks on the same input. In
		// the value map, argList's entries overwrite this list's entries on equal keys, and the
		// map returned by this list's value dependency is the one filled in.
		return new ArgList(ArrayUtil.append(args, argList.getArgs()), 
				ArrayUtil.append(required, argList.getRequired()),
				new IArgDependency() {
					@Override
					public IArgList getArgList(Map<IArg, String> input) {
						return getArgDependency().getArgList(input).append(argList.getArgDependency().getArgList(input));
					}
				}, new IValueDependency() {
					@Override
					public Map<IArg, String> getValueMap(Map<IArg, String> input) {
						Map<IArg, String> map = getValueDependency().getValueMap(input);
						map.putAll(argList.getValueDependency().getValueMap(input));
						return map;
					}
				});
	}

}
