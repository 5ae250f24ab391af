/*
 * Builds the single app model by appending the app's args, commands and item types after the
 * framework's own, together with a parser and a set of seed items. The seeds are a metadata item
 * carrying the version, containers for links, news, users, groups and votes, and two users, admin
 * and guest. The entry point installs this as the shared model.
 */
package org.symerex.web.model;

import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IModel;
import org.symerex.burocrat.api.utils.ArrayUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Item;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Parser;

public class AppModel {

	/**
	 * Stored in the seeded metadata item through Arg.VERSION.
	 */
	public static final String version = "0.1.0";
	
	public static IModel instance = new Model(
			ArrayUtil.append(Arg.getValues(), AppArg.getValues()),
			ArrayUtil.append(Cmd.getValues(), AppCmd.getValues()),
			ArrayUtil.append(ItemType.getValues(), AppItemType.getValues()),
			new Parser(), new IItem[] {
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.METADATA),
					Arg.VERSION.put(version)
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.ID.put(ItemType.LINK.plural())
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.ID.put(ItemType.NEWS.plural())
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.ID.put(ItemType.USER.plural())
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.ID.put(AppItemType.GROUP.plural())
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.ID.put(AppItemType.VOTE.plural())
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.USER),
					Arg.ID.put("admin"),
					Arg.PASSWORD.put("ADMIN_PASSWORD"),
					Arg.EMAIL.put("contact@site.example"),
					Arg.EMAIL_CONFIRMED.put(true)
			}),
			new Item(new IArgValue[] {
					Arg.TYPE.put(ItemType.USER),
					Arg.ID.put("guest"),
					Arg.PASSWORD.put("null"),
					Arg.EMAIL.put("null"),
					Arg.EMAIL_CONFIRMED.put(true)
			})
	});

}
