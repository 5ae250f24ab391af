/*
 * A two-value choice printed as "true" or "false", the same text as Boolean.toString, which Item
 * compares against.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IChoice;

public enum BooleanChoice implements IChoice {
    TRUE, FALSE;

    @Override
    public String description() {
        return toString();
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }

}
