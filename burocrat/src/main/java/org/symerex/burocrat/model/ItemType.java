/*
 * Defines the item types as a tree rooted at ITEM. Each type has a plural, used as container id
 * and path prefix, plus its own args, container types and flags. The getAll methods, flags and
 * hasFlag combine a type's own values with its ancestors'. init runs down the chain from ITEM,
 * filling defaults such as CREATED, ID, PARENT and PUBLIC before any subtype override changes
 * them.
 */
package org.symerex.burocrat.model;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IFlag;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.api.utils.StringUtil;

public enum ItemType implements IItemType {
	
	ITEM("items",
		"the root type of all items",
		null,
		new ArgList(),
		new IItemType[] {},
		new IFlag[] {}) {
		
			// ITEM is the top of the chain, so these defaults are set before any subtype's init
			// runs. PUBLIC becomes "true" only when it is unset.
			@Override
			public void init(IItem item) {
				super.init(item);
				item.setArg(Arg.CREATED, Long.toString(new Date().getTime()));
				if (!item.hasArg(Arg.PUBLIC)) {
				    item.setArg(Arg.PUBLIC, Boolean.TRUE.toString());
				}
			}
	
	},
	
	CONTAINER("containers",
		"an item that contains other items",
		ITEM,
		new ArgList(Arg.PARENT),
		new IItemType[] {},
		new IFlag[] {}),
	
	NEWS("news",
	        "a record of a command that was executed",
	        ITEM,
	        new ArgList(Arg.AGENT, Arg.COMMAND, Arg.PUBLIC),
	        new IItemType[] {},
	        new IFlag[] {}) {
	    
	        @Override
	        public void init(IItem item) {
	            super.init(item);
	            // This runs after super.init has set PARENT to ROOT, so it moves news items under
	            // the "news" container that Model seeds.
	            item.setArg(Arg.PARENT, plural());
	        }
	    
	},
		
	LINK("links",
		"a directional relation between two items",
		ITEM,
		new ArgList(Arg.SOURCE, Arg.TARGET),
		new IItemType[] {},
		new IFlag[] {}) {
		
			@Override
			public void init(IItem item) {
				super.init(item);
				// NOTIFICATION has no init of its own, so its chain reaches this override, and
				// notifications are placed under "links" too.
				item.setArg(Arg.PARENT, plural());
			}
	
	},	
	
	NOTIFICATION("notifications",
		"a link between news and an item",
		LINK,
		new ArgList(),
		new IItemType[] {},
		new IFlag[] {}),    
	
	METADATA("metadatas",
	        "information about the site's data",
	        ITEM,
	        new ArgList(Arg.VERSION),
	        new IItemType[] {},
	        new IFlag[] {}) {
	    
	        @Override
	        public String generateId(IItem item) {
	            // This is the only generateId override, so metadata items get the id "metadata",
	            // while other types fall back to null from ITEM.
	            return name().toLowerCase();
	        }
	    
	},
	
	POWER("powers",
        "a permission to execute a command with certain restrictions",
        ITEM,
        new ArgList(Arg.COMMAND),
        new IItemType[] {},
        new IFlag[] {}),
	
	AGENT("agents",
	        "an entity that can execute commands",
	        ITEM,
	        new ArgList(),
	        new IItemType[] { POWER },
	        new IFlag[] {}),

	USER("users",
	        "a user's personal information",
	        AGENT,
	        new ArgList(Arg.EMAIL, Arg.ID, Arg.PASSWORD),
	        new IItemType[] {},
	        new IFlag[] {}) {
	    
	        private final int CONFIRMATION_CODE_LENGTH = 32;
	        
	        @Override
            public void init(IItem item) {
                super.init(item);
                item.setArg(Arg.PARENT, plural());
                // Each init draws a fresh 32-character code and overwrites any code already set.
                // EMAIL_CONFIRMED is set to "false" only when absent, so the seeded admin and
                // guest keep their own value.
                String confirmationCode = StringUtil.randomString(CONFIRMATION_CODE_LENGTH);
                item.setArg(Arg.CONFIRMATION_CODE, confirmationCode);
                if (!item.hasArg(Arg.EMAIL_CONFIRMED)) {
                    item.setArg(Arg.EMAIL_CONFIRMED, Boolean.toString(false));
                }
            }
	    
	};
	

	// fields
	
	private String plural;
	private String description;
	private IItemType parent;
	private IArgList args;
	private IItemType[] containerTypes;
	private Set<IFlag> flags;

	// constructors
	
	private ItemType(String plural, String description, IItemType parent, IArgList args, IItemType[] containerTypes, IFlag[] flags) {
		this.plural = plural;
		this.description = description;
		this.parent = parent;
		this.args = args;
		this.containerTypes = containerTypes;
		this.flags = new HashSet<IFlag>();
        this.flags.addAll(Arrays.asList(flags));
	}

	// getters
	
	@Override
	public String plural() {
		return plural;
	}

	@Override
	public String description() {
		return description;
	}

	@Override
	public IItemType parent() {
		return parent;
	}

	@Override
	public IArgList args() {
		return args;
	}
	
	@Override
	public IArgList getAllArgs() {
		// Parent args come first. USER yields the empty lists of ITEM and AGENT, then EMAIL, ID
		// and PASSWORD.
		if (parent != null)
			return parent.getAllArgs().append(args());
		else
			return args();
	}
	
	@Override
	public IItemType[] containerTypes() {
		return containerTypes;
	}
	
	@Override
	public IItemType[] getAllContainerTypes() {
		// USER gathers POWER from AGENT, since ITEM and USER declare no container types.
		if (parent != null)
			return ArrayUtil.append(parent.getAllContainerTypes(), containerTypes());
		else
			return containerTypes();
	}	
	
	@Override
    public IItem[] getInitItems(IItem item) {
        return new IItem[] {};
    }
    
    public IItem[] getAllInitItems(IItem item) {
        // The root level adds an empty array rather than its own getInitItems. Every type here
        // returns none anyway.
        if (parent != null)
            return ArrayUtil.append(parent.getAllInitItems(item), getInitItems(item));
        else
            return new IItem[] {};
    }
    
    public IFlag[] flags() {
        if (parent() != null)
            return ArrayUtil.append(parent().flags(), flags.toArray(new IFlag[] {}));
        else
            return flags.toArray(new IFlag[] {});
    }
	
    @Override
    public boolean hasFlag(IFlag flag) {
        // Ancestors are checked first, recursively. No type here declares any flag.
        if (parent() != null && parent().hasFlag(flag))
            return true;
        else
            return flags.contains(flag);
    }
	
	// methods

	@Override
	public void init(IItem item) {
		// The parent runs first, so ITEM's defaults land before each subtype's. The ID and PARENT
		// checks repeat at every level and fill only what is still null.
		if (parent != null)
			parent.init(item);
		if (item.getId() == null)
			item.setArg(Arg.ID, generateId(item));
		if (item.getParent() == null)
			item.setArg(Arg.PARENT, Constants.ROOT);
	}
	
	@Override
	public String generateId(IItem item) {
		if (parent != null)
			return parent.generateId(item);
		else
			return null;
	}
	
	@Override
	public Map<IArg, String> withArgs(Object... keyValuePairs) {
		Map<IArg, String> args = getAllArgs().withArgs(keyValuePairs);
		// TYPE is written last, so a TYPE pair from the caller is replaced. Model.getItemType
		// resolves this name back to the constant.
		args.put(Arg.TYPE, name());
		return args;
	}
	
	@Override
	public String getInstancePath(String id) {
		// For "admin", USER composes "users" and "admin". This is the path Item.getPath gives a
		// user whose parent USER.init set to "users".
		return Model.instance.parser().composePath(plural(), id);
	}

	public static IItemType[] getValues() {
		return values();		
	}

}
