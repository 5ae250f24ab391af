/*
 * Markers an arg can carry; ENCRYPTED is the single flag defined.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IFlag;

public enum ArgFlag implements IFlag {
	ENCRYPTED;
}
