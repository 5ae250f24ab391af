/*
 * Declares no constants, so no value of this flag type exists.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IFlag;

public enum ItemTypeFlag implements IFlag {

    ;

}
