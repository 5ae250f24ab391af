/*
 * Default dependency that adds no arguments: it returns an empty list whatever the input holds.
 */
package org.symerex.burocrat.model;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgDependency;
import org.symerex.burocrat.api.model.IArgList;

public class ArgDependency implements IArgDependency {

	@Override
	public IArgList getArgList(Map<IArg, String> input) {
		return new ArgList();
	}

}
