/*
 * An argument map that stands for one command call. getCmd reads the CMD value written by
 * Cmd.withArgs and resolves it through Model. It returns null when CMD is unset or the name is
 * unknown.
 */
package org.symerex.burocrat.model;

import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;

public class Command extends ArgObject implements ICommand {

    public Command(IArgValue... argValues) {
        super(argValues);
    }
    
    public Command(Map<IArg, String> args) {
        super(args);
    }

    @Override
    public ICmd getCmd() {
        String cmdName = getArg(Arg.CMD);
        if (cmdName == null)
            return null;
        return Model.instance.getCmd(cmdName);
    }

}
