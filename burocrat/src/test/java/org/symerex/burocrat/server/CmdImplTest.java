/*
 * Tests each server command as the terminal and form pages send it, mostly as the admin, through
 * ServiceTestCase.send. Results are checked both as response strings and as stored items read
 * through Server.instance. The helpers parse item arrays out of list responses and search the
 * local mail service's sent messages. All tests of the class share one service and datastore, so
 * each test uses its own item ids (box1 to box7), and counts are taken relative to what was there
 * before.
 */
package org.symerex.burocrat.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jasypt.util.password.BasicPasswordEncryptor;
import org.jasypt.util.password.StrongPasswordEncryptor;
import org.junit.Test;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Constants;
import org.symerex.burocrat.model.Model;

import com.google.appengine.api.mail.MailServicePb.MailMessage;

/**
 * One test a command, sent as the terminal and form pages send it.
 */
public class CmdImplTest extends ServiceTestCase {

	private String admin(String request) {
		return send(Constants.ADMIN, Constants.ADMIN_PASSWORD, request);
	}

	/**
	 * Expects a response whose parsed object is an item array; any other object fails the cast.
	 */
	private IItem[] items(String response) {
		return (IItem[]) Model.instance.parser().parseResponse(response).getObject();
	}

	/**
	 * The ids in response order, joined by single spaces, e.g. "admin guest".
	 */
	private String ids(String response) {
		String ids = "";
		for (IItem item : items(response)) ids += item.getId() + " ";
		return ids.trim();
	}

	/**
	 * The last sent mail whose first recipient matches, or null if there is none.
	 */
	private MailMessage lastMailTo(String recipient) {
		MailMessage mail = null;
		for (MailMessage sent : mails()) {
			if (sent.getTo(0).equals(recipient)) mail = sent;
		}
		return mail;
	}

	@Test
	public void help() {
		// The full help holds every command's help string; help for one command starts with
		// MESSAGE and lists its required args.
		String all = admin("help");
		for (Cmd cmd : Cmd.values()) assertTrue(all.contains(cmd.getHelpString()));
		String post = admin("help -help_cmd post");
		assertTrue(post, post.startsWith("MESSAGE") && post.contains(Cmd.POST.getHelpString())
				&& post.contains("required:\t" + Arg.ITEM.getHelpString()));
	}

	@Test
	public void doNothing() {
		assertEquals("DID_NOTHING: ", admin("do_nothing"));
	}

	@Test
	public void authenticate() {
		assertEquals("SUCCEEDED: ", admin("authenticate -id admin -password " + Constants.ADMIN_PASSWORD));
		assertEquals("FAILED: ", admin("authenticate -id admin -password wrong"));
		// A user registered without confirming the email cannot authenticate.
		admin("register -email late@example.org -id late -password pw -confirm_password pw");
		assertEquals("FAILED: ", admin("authenticate -id late -password pw"));
	}

	@Test
	public void validate() {
		// Validation does not run the command, so box1 does not exist afterwards; without a parent
		// the embedded command is reported invalid.
		assertEquals("SUCCEEDED: ", admin("validate -command {-cmd post -item {-type container -parent root -id box1}}"));
		assertTrue(admin("get -path box1").startsWith("FAILED"));
		assertEquals("FAILED: invalid argument 'COMMAND'", admin("validate -command {-cmd post -item {-type container -id box1}}"));
	}

	@Test
	public void get() {
		IItem admin = (IItem) Model.instance.parser().parseResponse(admin("get -path users/admin")).getObject();
		assertEquals("admin@app.example", admin.getArg(Arg.EMAIL));
		assertEquals("FAILED: item 'users/nobody' not found", admin("get -path users/nobody"));
	}

	@Test
	public void query() {
		// With two users: ascending gives "admin guest", descending "guest admin". Without
		// -ascending, limit 1 gives "guest" and offset 1 gives "admin", so the default order is
		// descending.
		assertEquals("admin guest", ids(admin("query -path users -sort id -ascending true")));
		assertEquals("guest admin", ids(admin("query -path users -sort id -ascending false")));
		assertEquals("guest", ids(admin("query -path users -sort id -limit 1")));
		assertEquals("admin", ids(admin("query -path users -sort id -offset 1")));
		assertEquals("admin", ids(admin("query -path users -filters {-id admin}")));
		assertEquals("FAILED: parent item 'nothing' not found", admin("query -path nothing"));
	}

	@Test
	public void post() {
		// The success text names the agent's path and the command.
		assertEquals("SUCCEEDED: #users/admin executed  command 'POST'", admin("post -item {-type container -parent root -id box2}"));
		assertTrue(admin("get -path box2").contains("-TYPE container"));
		assertEquals("FAILED: item with path 'box2' already exists", admin("post -item {-type container -parent root -id box2}"));
		assertEquals("FAILED: parent item 'nothing' not found", admin("post -item {-type container -parent nothing -id box}"));
		// A post without an id still creates the child, so one is generated; box2 then holds
		// exactly one item.
		admin("post -item {-type container -parent box2}");
		assertEquals(1, items(admin("query -path box2")).length);
	}

	@Test
	public void put() {
		admin("post -item {-type container -parent root -id box3}");
		assertTrue(admin("put -path box3 -arg subject -value hello").startsWith("SUCCEEDED"));
		// PASSWORD is stored hashed: the stored value differs from "secret" but the server's
		// encryptor accepts "secret" against it.
		assertTrue(admin("put -path box3 -arg password -value secret").startsWith("SUCCEEDED"));
		IItem box = Server.instance.get("box3");
		assertEquals("hello", box.getArg(Arg.SUBJECT));
		assertFalse("secret".equals(box.getArg(Arg.PASSWORD)));
		assertTrue(Server.instance.encryptor().check("secret", box.getArg(Arg.PASSWORD)));
		// A 600-character value is stored and read back unchanged.
		String longText = new String(new char[600]).replace('\0', 'x');
		assertTrue(admin("put -path box3 -arg text -value " + longText).startsWith("SUCCEEDED"));
		assertEquals(longText, Server.instance.get("box3").getArg(Arg.TEXT));
		assertEquals("FAILED: invalid argument 'ARG'", admin("put -path box3 -arg foo -value hello"));
		assertEquals("FAILED: item 'nothing' not found", admin("put -path nothing -arg subject -value hello"));
	}

	@Test
	public void delete() {
		admin("post -item {-type container -parent root -id box4}");
		assertTrue(admin("delete -path box4").startsWith("SUCCEEDED"));
		assertNull(Server.instance.get("box4"));
		assertEquals("FAILED: item 'box4' not found", admin("delete -path box4"));
	}

	@Test
	public void queryLinks() {
		admin("post -item {-type container -parent root -id box5}");
		IItem[] links = items(admin("query_links -target users/admin"));
		// Every link found for the target points at the admin's item.
		assertTrue(links.length > 0);
		for (IItem link : links) assertEquals("users/admin", link.getArg(Arg.TARGET));

		// one more: the news of query_links itself
		IItem[] sources = items(admin("query_link_sources -target users/admin"));
		assertEquals(links.length + 1, sources.length);
		// Every source is a news item.
		for (IItem source : sources) assertEquals("NEWS", source.getArg(Arg.TYPE));

		String news = sources[0].getPath();
		// That news item links to exactly one target, the admin's item.
		IItem[] targets = items(admin("query_link_targets -source " + news));
		assertEquals(1, targets.length);
		assertEquals("users/admin", targets[0].getPath());

		// links whose other end was deleted
		admin("post -item {-type container -parent root -id box7}");
		admin("post -item {-type link -source box7 -target users/admin}");
		admin("post -item {-type link -source users/admin -target box7}");
		// Deleting box7 leaves no link to or from it in the results: only news sources remain and
		// the admin's item has no targets.
		admin("delete -path box7");
		for (IItem source : items(admin("query_link_sources -target users/admin"))) assertEquals("NEWS", source.getArg(Arg.TYPE));
		assertEquals("ITEM_LIST: ", admin("query_link_targets -source users/admin"));
	}

	@Test
	public void email() {
		assertTrue(admin("email -recipient someone@example.org -subject hi -text hello").startsWith("SUCCEEDED"));
		MailMessage mail = lastMailTo("someone@example.org");
		// The subject is prefixed with "[burocrat] " and the HTML body starts with the text.
		assertEquals("[burocrat] hi", mail.getSubject());
		assertTrue(mail.getHtmlBody().startsWith("hello"));
		// The emailer also takes an explicit sender, which becomes the mail's sender.
		assertTrue(Server.instance.emailer().send("office@example.org", "someone@example.org", "hi", "hello"));
		assertEquals("office@example.org", lastMailTo("someone@example.org").getSender());
	}

	@Test
	public void registerAndConfirmEmail() {
		String guest = Constants.GUEST, none = Constants.GUEST_PASSWORD;
		assertEquals("FAILED: password and confirm password do not match",
				send(guest, none, "register -email x@example.org -id other -password pw -confirm_password px"));
		assertTrue(send(guest, none, "register -email new@example.org -id newbie -password pw -confirm_password pw").startsWith("SUCCEEDED"));
		IItem user = Server.instance.get("users/newbie");
		assertEquals("false", user.getArg(Arg.EMAIL_CONFIRMED));
		// The registered user starts unconfirmed, with the password stored as a
		// StrongPasswordEncryptor hash.
		assertTrue(new StrongPasswordEncryptor().checkPassword("pw", user.getArg(Arg.PASSWORD)));
		// The server's encryptor also accepts a BasicPasswordEncryptor hash.
		assertTrue(Server.instance.encryptor().check("pw", new BasicPasswordEncryptor().encryptPassword("pw")));
		MailMessage mail = lastMailTo("new@example.org");
		assertEquals("[burocrat] email confirmation", mail.getSubject());

		// The code is read from the mail's HTML body as 32 letters or digits followed by '<'.
		Matcher code = Pattern.compile("confirmation code: ([A-Za-z0-9]{32})<").matcher(mail.getHtmlBody());
		assertTrue(mail.getHtmlBody(), code.find());
		assertTrue(send(guest, none, "confirm_email -id newbie -confirmation_code wrong").startsWith("FAILED"));
		// Until the email is confirmed, the new user's login is refused; a wrong code fails and
		// the right one enables the login.
		assertEquals("FAILED: invalid id or password", send("newbie", "pw", "do_nothing"));
		assertTrue(send(guest, none, "confirm_email -id newbie -confirmation_code " + code.group(1)).startsWith("SUCCEEDED"));
		assertEquals("DID_NOTHING: ", send("newbie", "pw", "do_nothing"));
	}

	@Test
	public void executedCommandsAreLogged() {
		int news = items(admin("query -path news")).length;
		int sent = mails().size();
		admin("post -item {-type container -parent root -id box6}");
		IItem[] after = items(admin("query -path news -sort created"));
		// The news list grows by two between the two queries. Newest first, after[0] is the post's
		// own news item.
		assertEquals(news + 2, after.length);
		IItem posted = after[0];
		assertEquals("users/admin", posted.getArg(Arg.AGENT));
		assertTrue(posted.getArg(Arg.COMMAND).contains("box6"));
		// The news item is public, links to the agent and sends a notification mail to the agent's
		// address.
		assertEquals("true", posted.getArg(Arg.PUBLIC));
		IItem[] targets = items(admin("query_link_targets -source " + posted.getPath()));
		assertEquals("users/admin", targets[0].getPath());
		MailMessage mail = mails().get(sent);
		assertEquals("admin@app.example", mail.getTo(0));
		assertEquals("[burocrat] Notification for #users/admin", mail.getSubject());
	}
}
