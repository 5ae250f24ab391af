/*
 * Server-side handling of item types, with parent types resolved by name through the model and
 * then the server. validate and generateId defer to the parent implementation when one exists.
 * init assigns a missing id, encrypts arguments flagged ENCRYPTED, and posts one container item
 * under the new item's path for each container type. USER adds a confirmation email after the base
 * init.
 */
package org.symerex.web.server;

import java.security.SecureRandom;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgValue;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.api.model.ILink;
import org.symerex.burocrat.api.server.IItemTypeImpl;
import org.symerex.burocrat.client.PageImpl;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgFlag;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Item;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Link;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.server.Server;

public enum AppItemTypeImpl implements IItemTypeImpl {
	
	USER {
		
		public void init(IItem instance) {
			// Read before super.init, which replaces any argument flagged ENCRYPTED with its
			// encrypted form, so the email carries the value as it was before that step.
			String confirmationCode = instance.getArg(Arg.CONFIRMATION_CODE);
			super.init(instance);
			
			// Read after super.init, because init generates an id when none was set.
			String id = instance.getArg(Arg.ID);
			String email = instance.getArg(Arg.EMAIL);
			String subject = "email confirmation";
			ILink link = new Link(PageImpl.FORM.name(), new IArgValue[] {Arg.CMD.put(Cmd.CONFIRM_EMAIL.name()),
					Arg.ID.put(id), Arg.CONFIRMATION_CODE.put(confirmationCode)});
			String url = link.toURLString("portal.example");
			String content = "<p>Thank you for registering on Collective Congress!</p>" +
					"<p>id: " + SafeHtmlUtils.htmlEscape(id) +
					"<p>confirmation code: " + SafeHtmlUtils.htmlEscape(confirmationCode) + "</p>" +
					"<p>Please use the following link to confirm your email address: " + url + "</p>" +
					"<br>";
			Server.instance.emailer().send(email, subject, content);
		}
		
	},
	;
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	public IItemTypeImpl getParent() {
		IItemType type = Model.instance.getItemType(name());
		
		// Returns null when the model has no type of this name or the type has no parent;
		// otherwise the server implementation with the parent's name.
		if (type == null) return null;
		if (type.parent() == null) return null;
		return Server.instance.getItemTypeImpl(type.parent().name());
	}
	
	public boolean validate(IItem instance) {
		if (getParent() != null) return getParent().validate(instance);
		// The base check needs a non-null instance with a type and a path.
		if ((instance == null) || (instance.getType() == null) || (instance.getPath() == null)) return false;
		
		return true;
	}
	
	public void init(IItem instance)
	{
		// The id is set first because the path is derived from it, and the container items below
		// use that path as their parent.
		if (instance.getId() == null) instance.setArg(Arg.ID, generateId(instance));
		
		for (IArg arg : instance.getArgKeys())
		{
			if (arg.hasFlag(ArgFlag.ENCRYPTED))
			{
				String unencrypted = instance.getArg(arg);
				String encrypted = Server.instance.encryptor().encrypt(unencrypted);
				instance.setArg(arg, encrypted);
			}
		}
		
		for (IItemType type : instance.getType().getAllContainerTypes())
		{
			IItem container = new Item(new IArgValue[] {Arg.TYPE.put(ItemType.CONTAINER),
					Arg.PARENT.put(instance.getPath()),
					Arg.ID.put(type.plural())});
			Server.instance.post(container);
		}
	}
	
	public String generateId(IItem instance) {
		if (getParent() != null) return getParent().generateId(instance);
		
		// Starts with one digit from 0 to 9 and sets it on the instance each time, so getPath
		// reflects the current id. If "4" is taken, a digit is appended, for example "47", and the
		// loop repeats until the server returns nothing for that path.
		String id = "" + RANDOM.nextInt(10);
		instance.setArg(Arg.ID, id);
		
		// append random digits until the path is free
		while (Server.instance.get(instance.getPath()) != null)
		{
			id += RANDOM.nextInt(10);
			instance.setArg(Arg.ID, id);
		}
		
		return id;
	}
	
	public static IItemTypeImpl[] getValues() {
		return values();
	}
	
}
