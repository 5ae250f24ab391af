/*
 * Supplies the server-side behaviour of item types, which Server.post uses to initialise an item
 * before storing it. Validation and ID generation hand off to the parent type's implementation
 * until a type without one is reached, so only that root type runs them. The default init assigns
 * a missing ID, encrypts every ENCRYPTED-flagged arg and posts one container item per container
 * type. USER adds a confirmation email after that.
 */
package org.symerex.burocrat.server;

import java.security.SecureRandom;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import org.symerex.burocrat.api.model.IArg;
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

/**
 * ITEM and AGENT keep the shared behaviour; Server.post also falls back to ITEM when no
 * implementation is registered for a type name.
 */
public enum ItemTypeImpl implements IItemTypeImpl {
	ITEM,
	AGENT,
	/**
	 * The confirmation code is read before the default init, which replaces each ENCRYPTED-flagged
	 * arg with its encrypted form, so the mail carries the value held before that step; the ID is
	 * read afterwards because the default init may have just generated it.
	 */
	USER {
		@Override
		public void init(IItem instance) {
			
			///////////////////////////////////////////////////////////////////////////////
			// --- READ CONFIRMATION CODE -----------------------------------------------
			///////////////////////////////////////////////////////////////////////////////
			
			String confirmationCode = instance.getArg(Arg.CONFIRMATION_CODE);
			
			///////////////////////////////////////////////////////////////////////////////
			// --- INIT ITEM ------------------------------------------------------------
			///////////////////////////////////////////////////////////////////////////////
			
			super.init(instance);
			
			///////////////////////////////////////////////////////////////////////////////
			// --- GENERATE EMAIL CONFIRMATION URL --------------------------------------
			///////////////////////////////////////////////////////////////////////////////
			
			String id = instance.getArg(Arg.ID);
			String email = instance.getArg(Arg.EMAIL);
			String subject = "email confirmation";
			ILink link = new Link(
					PageImpl.FORM.name(),
					Arg.CMD.put(Cmd.CONFIRM_EMAIL.name()),
					Arg.ID.put(id),
					Arg.CONFIRMATION_CODE.put(confirmationCode)
					);
			String url = link.toURLString("server.example");
			
			///////////////////////////////////////////////////////////////////////////////
			// --- SEND EMAIL CONFIRMATION ----------------------------------------------
			///////////////////////////////////////////////////////////////////////////////
			
			String text
				= "<p>Thank you for registering on Burocrat!"
				+ "</p><p>id: " + SafeHtmlUtils.htmlEscape(id)
				+ "<p>confirmation code: " + SafeHtmlUtils.htmlEscape(confirmationCode) + "</p>"
				+ "<p>Please use the following link to confirm your email address: " + url + "</p>"
				+ "<br>"
				;
			// The mail is sent from init, so it leaves before Server.post writes the user to the
			// database.
			Server.instance.emailer().send(email, subject, text);
		}
	}
	;
	/**
	 * One generator is shared by every constant, and it is used only to draw ID digits.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Returns null when the model does not know this constant's name, when the type has no parent,
	 * or when no implementation is registered for the parent's name.
	 */
	public IItemTypeImpl getParent() {
		IItemType type = Model.instance.getItemType(name());
		if (type == null) return null;
		if (type.parent() == null) return null;
		return Server.instance.getItemTypeImpl(type.parent().name());
	}
	@Override
	public boolean validate(IItem instance) {
		// When a parent implementation exists, the whole check is delegated, so these null checks
		// run only for a root type.
		if (getParent() != null) return getParent().validate(instance);
		if (instance == null) return false;
		if (instance.getType() == null) return false;
		if (instance.getPath() == null) return false;
		return true;
	}
	@Override
	public void init(IItem instance) {
		
		///////////////////////////////////////////////////////////////////////////////
		// --- INIT ID --------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		if (instance.getId() == null) {
			// generateId has already stored the same value on the instance.
			instance.setArg(Arg.ID, generateId(instance));
		}
		
		///////////////////////////////////////////////////////////////////////////////
		// --- INIT ENCRYPTED ARGS --------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		
		for (IArg arg : instance.getArgKeys()) {
			// Encryption happens in place, so calling init twice on the same item would encrypt
			// these values again.
			if (!arg.hasFlag(ArgFlag.ENCRYPTED)) continue;
			String plain = instance.getArg(arg);
			String encrypted = Server.instance.encryptor().encrypt(plain);
			instance.setArg(arg, encrypted);
		}
		
		///////////////////////////////////////////////////////////////////////////////
		// --- INIT CONTAINERS ------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////
		for (IItemType type : instance.getType().getAllContainerTypes()) {
			// Server.post runs init on each container, so the containers are stored before the
			// item that owns them.
			IItem container = new Item(
					Arg.TYPE.put(ItemType.CONTAINER),
					Arg.PARENT.put(instance.getPath()),
					Arg.ID.put(type.plural())
					);
			Server.instance.post(container);
		}
	}
	@Override
	public String generateId(IItem instance) {
		if (getParent() != null) return getParent().generateId(instance);
		// Starts with one random digit and appends another after each collision, re-checking the
		// path every time; for example, if "4" is taken and "47" is free, the result is "47". The
		// instance must be non-null, because the ID is written into it.
		String id = "" + RANDOM.nextInt(10);
		instance.setArg(Arg.ID, id);
		while (Server.instance.get(instance.getPath()) != null) {
			id = id + RANDOM.nextInt(10);
			instance.setArg(Arg.ID, id);
		}
		return id;
	}
	public static IItemTypeImpl[] getValues() {
		return values();
	}
}
