/*
 * A command request: argument values together with the command definition they target.
 */
package org.symerex.burocrat.api.model;

public interface ICommand extends IArgObject {
	ICmd getCmd();
}
