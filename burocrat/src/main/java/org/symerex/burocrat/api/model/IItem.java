/*
 * A stored item: argument values plus parent, id, creation, access and modification times, a type
 * and a path, along with init, access and modify operations.
 */
package org.symerex.burocrat.api.model;

public interface IItem extends IArgObject {
    String getParent();
    String getId();
    String getCreationTime();
    String getAccessTime();
    String getModificationTime();

    IItemType getType();
    IItem[] getInitItems();

    boolean isPublic();
    boolean isRoot();

    String getPath();
    void init();
    void access();
    void modify();
}
