/*
 * Wraps an argument map as a stored item and reads its fixed fields by Arg key. The type name is
 * resolved through Model each time it is needed. init hands setup to the type, and access and
 * modify store the current time as decimal epoch milliseconds.
 */
package org.symerex.burocrat.model;

import java.util.Date;
import java.util.Map;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;

public class Item extends ArgObject implements IItem {
	
	public Item(IArgValue... args) {
		super(args);	
	}
	
	public Item(Map<IArg, String> args) {
	    super(args);
	}
	
	public String getId() {
		return getArg(Arg.ID);
	}
	
	public String getParent() {
		return getArg(Arg.PARENT);
	}
	
	public String getCreationTime() {
		return getArg(Arg.CREATED);
	}
	
	public String getAccessTime() {
		return getArg(Arg.ACCESSED);
	}
	
	public String getModificationTime() {
		return getArg(Arg.MODIFIED);
	}
	
	@Override
	public IItemType getType() {
		String typeId = getArg(Arg.TYPE);
		if (typeId == null)
			return null;
		else
			return Model.instance.getItemType(typeId);
	}
	
	public IItem[] getInitItems() {
		if (getType() != null)
			return getType().getInitItems(this);
		else
			return new IItem[] {};
	}
	
	public String getPath() {
		// A null or ROOT parent gives the bare id. Otherwise only the stored parent name is joined
		// with the id, without walking further up: parent users and id admin give
		// composePath("users", "admin").
		if (getParent() == null || getParent().equals(Constants.ROOT))
			return getId();
		else
			return Model.instance.parser().composePath(getParent(), getId());
	}
	
	public boolean isPublic() {
	    // True only when PUBLIC holds exactly "true". A missing value or "TRUE" gives false.
	    if (hasArg(Arg.PUBLIC) && getArg(Arg.PUBLIC).equals(Boolean.TRUE.toString()))
	        return true;
	    else
	        return false;
	}
	
	public boolean isRoot() {
        if (getParent() == null || getParent().equals(Constants.ROOT))
            return true;
        else
            return false;
	}
	
	public void init() {
		if (getType() != null)
			getType().init(this);
	}
	
	@Override
	public void access() {
		setArg(Arg.ACCESSED, Long.toString(new Date().getTime()));
	}
	
	@Override
	public void modify() {
		setArg(Arg.MODIFIED, Long.toString(new Date().getTime()));
	}

}
