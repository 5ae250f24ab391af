/*
 * Flags carried by Cmd constants and tested through Cmd.hasFlag.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IFlag;

public enum CmdFlag implements IFlag {
    
    PUBLIC,
    
    OPEN;

}
