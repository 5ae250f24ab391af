/*
 * A named field type that builds a BurocratField for a given argument within a client.
 */
package org.symerex.burocrat.api.client;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IEnum;
import org.symerex.burocrat.client.BurocratField;

public interface IFieldTypeImpl extends IEnum {
    BurocratField buildField(IClient client, IArg arg);
}
