/*
 * Pairs one argument with its string value. toString wraps the pair in a one-entry map, so the
 * shared parser formats it the same way it formats full argument maps.
 */
package org.symerex.burocrat.model;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgValue;

public class ArgValue implements IArgValue {

    private IArg arg;
    private String value;

    public ArgValue(IArg arg, String value) {
        this.arg = arg;
        this.value = value;
    }

    public IArg getArg() {
        return arg;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        Map<IArg, String> args = new HashMap<IArg, String>();
        args.put(arg, value);
        return Model.instance.parser().composeArgs(args);
    }

}
