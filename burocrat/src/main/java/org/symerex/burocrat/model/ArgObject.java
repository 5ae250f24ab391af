/*
 * Wraps a map from arg keys to string values, with lookups and updates, text composed through the
 * model's parser, and equality defined by the map contents.
 */
package org.symerex.burocrat.model;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgObject;
import org.symerex.burocrat.api.model.IArgValue;

public class ArgObject implements IArgObject {

	private Map<IArg, String> map;
	
	/**
	 * Null values are skipped, and a later value for the same arg replaces an earlier one.
	 */
	public ArgObject(IArgValue... values) {
		this.map = new HashMap<IArg, String>();
		for (IArgValue value : values) {
			if (value != null) {
				map.put(value.getArg(), value.getValue());
			}
		}
	}
	
	/**
	 * Keeps the given map itself, so later changes made through either side are shared.
	 */
	public ArgObject(Map<IArg, String> map) {
		this.map = map;
	}
	
	@Override
	public Map<IArg, String> getArgs() {
		return map;
	}

	@Override
	public IArg[] getArgKeys() {
		return map.keySet().toArray(new IArg[] {});
	}

	@Override
	public String getArg(IArg key) {
		return map.get(key);
	}

	@Override
	public boolean hasArg(IArg key) {
		if (map.get(key) != null) return true;
		else return false;
	}

	@Override
	public void setArg(IArg key, String value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}
	
	@Override
	public String toString() {
		return Model.instance.parser().composeArgs(getArgs());
	}
	
	/**
	 * Any IArgObject with an equal map is equal, which matches hashCode hashing the same map.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IArgObject) {
			if (getArgs().equals(((IArgObject)obj).getArgs())) return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getArgs().hashCode();
	}

}
