/*
 * Ignores the given map and always returns a new, empty, mutable HashMap on every call.
 */
package org.symerex.burocrat.model;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IValueDependency;

public class ValueDependency implements IValueDependency {

    @Override
    public Map<IArg, String> getValueMap(Map<IArg, String> valueMap) {
        return new HashMap<IArg, String>();
    }

}
