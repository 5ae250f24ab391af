/*
 * Declares no constants, so getValues returns an empty array, and validate accepts any argument.
 */
package org.symerex.burocrat.server;

import org.symerex.burocrat.api.server.IArgImpl;

public enum ArgImpl implements IArgImpl {

    ;

    @Override
    public boolean validate(String validArg) {
        return true;
    }
    
    public static IArgImpl[] getValues(){
        return ArgImpl.values();
    }

}
