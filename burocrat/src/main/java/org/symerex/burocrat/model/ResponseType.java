/*
 * Lists the kinds of response; parseObject returns the message string unchanged for every constant
 * except ITEM, which parses it into one item, and ITEM_LIST, which parses it into an item array.
 */
package org.symerex.burocrat.model;

import org.symerex.burocrat.api.model.IResponseType;

public enum ResponseType implements IResponseType {
    DID_NOTHING,
    MESSAGE,
    SUCCEEDED,
    FAILED,
    
    AUTHENTICATION_ERROR,
    MISSING_POWER,
    
    ITEM {
        @Override
        public Object parseObject(String str) {
            return Model.instance.parser().parseItem(str);
        }
    },
    
    ITEM_LIST {
        @Override
        public Object parseObject(String str) {
            return Model.instance.parser().parseItemArray(str);
        }
    };
    
    @Override
    public Object parseObject(String str){
        return str;
    }
    
}
