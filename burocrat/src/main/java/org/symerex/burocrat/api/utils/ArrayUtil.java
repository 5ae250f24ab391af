/*
 * Joins two arrays end to end into a new array, with one overload per element type used across the
 * API plus a generic fallback, and cuts a clipped slice from an array. Every method returns null
 * as soon as either input array is null. The object overloads copy through a LinkedList and use
 * toArray to get a typed array back; the boolean overload copies by index because a primitive
 * array cannot go through a List.
 */
package org.symerex.burocrat.api.utils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.client.IPageImpl;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.server.IArgImpl;
import org.symerex.burocrat.api.server.ICmdImpl;
import org.symerex.burocrat.api.server.IItemTypeImpl;

public class ArrayUtil
{
    /**
     * toArray(array1) reuses array1 when the joined list fits in it, which happens only when
     * array2 is empty. In that case array1 itself is returned, not a copy. Otherwise a new array
     * with array1's runtime component type is allocated.
     */
    public static <T extends Object> T[] append(T[] array1, T[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<T> list = new LinkedList<T>();
        for(T t : array1) list.add(t);
        for(T t : array2) list.add(t);
        return list.toArray(array1);
    }
    
    /**
     * Java picks this overload over the generic one for IArg[] arguments because it is more
     * specific. Passing an empty array to toArray always allocates a fresh result, so neither
     * input is ever returned.
     */
    public static IArg[] append(IArg[] array1, IArg[] array2)
    {
        if(array1 == null || array2 == null)
            return null;
            
        List<IArg> list = new LinkedList<IArg>();
        for(IArg arg : array1) list.add(arg);
        for(IArg arg : array2) list.add(arg);
        return list.toArray(new IArg[0]); 
    }

    public static ICmd[] append(ICmd[] array1, ICmd[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<ICmd> list = new LinkedList<ICmd>();
        for(ICmd cmd : array1) list.add(cmd);
        for(ICmd cmd : array2) list.add(cmd);
        return list.toArray(new ICmd[0]);
    }

    public static IItemType[] append(IItemType[] array1, IItemType[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<IItemType> list = new LinkedList<IItemType>();
        for(IItemType subItem : array1) list.add(subItem);
        for(IItemType subItem : array2) list.add(subItem);
        return list.toArray(new IItemType[0]);
    }

    public static IArgImpl[] append(IArgImpl[] array1, IArgImpl[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<IArgImpl> list = new LinkedList<IArgImpl>();
        for(IArgImpl arg : array1) list.add(arg);
        for(IArgImpl arg : array2) list.add(arg);
        return list.toArray(new IArgImpl[0]);
    }

    public static ICmdImpl[] append(ICmdImpl[] array1, ICmdImpl[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<ICmdImpl> list = new LinkedList<ICmdImpl>();
        for(ICmdImpl cmd : array1) list.add(cmd);
        for(ICmdImpl cmd : array2) list.add(cmd);
        return list.toArray(new ICmdImpl[0]);
    }

    public static IPageImpl[] append(IPageImpl[] array1, IPageImpl[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<IPageImpl> list = new LinkedList<IPageImpl>();
        for(IPageImpl page : array1) list.add(page);
        for(IPageImpl page : array2) list.add(page);
        return list.toArray(new IPageImpl[0]);
    }
    
    public static IItemPageImpl[] append(IItemPageImpl[] array1, IItemPageImpl[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<IItemPageImpl> list = new LinkedList<IItemPageImpl>();
        for(IItemPageImpl page : array1) list.add(page);
        for(IItemPageImpl page : array2) list.add(page);
        return list.toArray(new IItemPageImpl[0]);
    }

    public static boolean[] append(boolean[] array1, boolean[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        // The result length is the sum of both lengths, and array2 is shifted past array1. For
        // example, lengths 2 and 3 give a buffer of 5, and array2[0] lands at index 2.
        boolean[] buf = new boolean[array1.length + array2.length];
        for(int i = 0; i < array1.length; i++)
            buf[i] = array1[i];
        for(int i = 0; i < array2.length; i++)
            buf[i + array1.length] = array2[i];
        return buf;  
    }

    public static IItemTypeImpl[] append(IItemTypeImpl[] array1, IItemTypeImpl[] array2)
    {
        if(array1 == null || array2 == null)
            return null;

        List<IItemTypeImpl> list = new LinkedList<IItemTypeImpl>();
        for(IItemTypeImpl subItem : array1) list.add(subItem);
        for(IItemTypeImpl subItem : array2) list.add(subItem);
        return list.toArray(new IItemTypeImpl[0]);
    }
    
    /**
     * Copies indices from start up to end, exclusive, and stops early at the array's end. For
     * example, length 4 with start 2 and end 10 yields the elements at 2 and 3. If start is not
     * below end, the result is empty.
     */
    public static <T extends Object> T[] subArray(T[] array, int start, int end)
    {
        if(array == null)
            return null;
    
        List<T> list = new LinkedList<T>();
        for(int i = start; i < end && i < array.length; i++)
            list.add(array[i]);
        // copyOf with length 0 yields an empty array of the input's runtime type, so toArray
        // allocates a result of that same type.
        return list.toArray(Arrays.copyOf(array, 0));
    }
}
