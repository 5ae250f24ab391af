/*
 * Server-side check for a named argument kind: it accepts or rejects a string value.
 */
package org.symerex.burocrat.api.server;

import org.symerex.burocrat.api.model.IEnum;

public interface IArgImpl extends IEnum {
    boolean validate(String str);
}
