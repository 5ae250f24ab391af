/*
 * Looks up IEnum values by name without regard to case, either by a linear scan or by filling a
 * map keyed by the upper-cased name.
 */
package org.symerex.burocrat.api.utils;

import java.util.Map;

import org.symerex.burocrat.api.model.IEnum;

public class EnumUtil
{
    public static <T extends IEnum> T getValue(T[] values, String name)
    {
        for(T value : values)
        {
            // Returns the first match, or null when no name matches.
            if(value.name().equalsIgnoreCase(name))
                return value;
        }
        return null;
    }
    
    public static <T extends IEnum> void putAll(Map<String, T> map, T[] values)
    {
        for(T value : values)
            map.put(value.name().toUpperCase(), value);
    }
}
