/*
 * Drives the Burocrat GWT client through its DOM inside GWTTestCase. One Client is built over a
 * fake service. Each test shows a page by history token, sets input values and dispatches
 * synthetic click, key and change events. It then checks the rendered text, the HTML and the
 * requests the fake recorded. The fake answers synchronously, so each assertion can follow its
 * event at once; only the mailed-link test waits on a Timer for the hash change to be handled.
 * gwtSetUp clears the canned answers and logs out before every test, so tests share the client but
 * not its login or replies.
 */
package org.symerex.burocrat.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.client.utils.TimeUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.ArgList;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;
import org.symerex.burocrat.model.Item;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Link;
import org.symerex.burocrat.model.Model;
import org.symerex.burocrat.model.Response;

/**
 * The client's pages as the Burocrat entry point builds them, in GWT's HtmlUnit, typed into and
 * clicked through the DOM. The service answers each command by its name at once.
 */
public class PagesTest extends GWTTestCase {

	/**
	 * Fake async service: it records each raw request, parses it with the shared model parser to
	 * find its command and looks up a canned answer by that command's enum name. A missing answer
	 * falls back to "DID_NOTHING: ", and the UNREACHABLE marker is turned into onFailure so a test
	 * can make a call fail.
	 */
	private static class Service implements BurocratServiceAsync {
		/**
		 * A marker, not a response: sendRequest reports it through onFailure instead of passing it
		 * to onSuccess.
		 */
		private static final String UNREACHABLE = "unreachable";
		/**
		 * Canned responses keyed by Cmd name, e.g. "GET" or "AUTHENTICATE", filled per test and
		 * cleared in gwtSetUp.
		 */
		private final Map<String, String> answers = new HashMap<String, String>();
		/**
		 * Every request string in send order; it is never cleared, so tests read only the newest
		 * one through last().
		 */
		private final List<String> requests = new ArrayList<String>();

		@Override
		public void sendRequest(String id, String password, String request, AsyncCallback<String> callback) {
			requests.add(request);
			// The key is the parsed command's enum name, so how the request spells the command
			// does not matter, only which Cmd it parses to.
			String answer = answers.get(Model.instance.parser().parseCommand(request).getCmd().name());
			// Both branches call back before sendRequest returns, so the client has handled the
			// answer by the time the dispatching test line finishes.
			if (UNREACHABLE.equals(answer)) callback.onFailure(new Exception(answer));
			else callback.onSuccess(answer != null ? answer : "DID_NOTHING: ");
		}

		/**
		 * Throws IndexOutOfBoundsException if nothing has been sent yet, since size() - 1 is then
		 * -1.
		 */
		private String last() {
			return requests.get(requests.size() - 1);
		}
	}

	/**
	 * Static, so the one fake and one client built in gwtSetUp are shared by every test method of
	 * this class.
	 */
	private static Service service;
	private static Client client;

	@Override
	public String getModuleName() {
		return "org.symerex.burocrat.Burocrat";
	}

	@Override
	protected void gwtSetUp() {
		// Built on the first test only; later tests reuse it, which is why setup resets answers
		// and login instead of recreating the client.
		if (client == null) {
			service = new Service();
			// The client gets the framework's page, item page and field type enums, a widget set,
			// the root panel and the fake, so every call it makes in these tests goes through the
			// fake.
			client = new Client("Burocrat", PageImpl.values(), ItemPageImpl.values(), FieldTypeImpl.values(),
					new Widgets(), RootPanel.get(), service);
		}
		// Removes the previous test's answers, e.g. an UNREACHABLE GET, so they cannot change the
		// next test's replies.
		service.answers.clear();
		// Each test starts logged out, whatever the previous test left.
		client.logout();
	}

	/**
	 * The visible text of the whole root panel; assertions on it ignore markup and attributes.
	 */
	private static String text() {
		return RootPanel.get().getElement().getInnerText();
	}

	/**
	 * All elements with the tag in document order, kept only if they carry the CSS class; a null
	 * className keeps every one. Tests index into the result, so get(0) is the first such element
	 * on the page.
	 */
	private static List<Element> elements(String tag, String className) {
		List<Element> list = new ArrayList<Element>();
		NodeList<Element> nodes = Document.get().getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (className == null || nodes.getItem(i).hasClassName(className)) list.add(nodes.getItem(i));
		}
		return list;
	}

	/**
	 * The first button whose text equals the label exactly, or null; passing that null on to
	 * click() throws NullPointerException.
	 */
	private static Element button(String label) {
		for (Element button : elements("button", null)) {
			if (button.getInnerText().equals(label)) return button;
		}
		return null;
	}

	/**
	 * A click at 0,0 with no modifier keys, dispatched straight on the element so its handlers
	 * run.
	 */
	private static void click(Element element) {
		element.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
	}

	/**
	 * Sets the value first, then fires key-up with key code 0. The form test needs the key-up to
	 * see a new request carrying the typed value.
	 */
	private static void type(Element input, String value) {
		input.<InputElement>cast().setValue(value);
		input.dispatchEvent(Document.get().createKeyUpEvent(false, false, false, false, 0));
	}

	/**
	 * Only a key-down with the given code; the terminal test uses it for Enter and the arrow keys.
	 */
	private static void key(Element input, int keyCode) {
		NativeEvent event = Document.get().createKeyDownEvent(false, false, false, false, keyCode);
		input.dispatchEvent(event);
	}

	/**
	 * Serializes the items as a Response string, the form in which the fake hands them to the
	 * client.
	 */
	private static String answer(IItem... items) {
		return new Response(items).toString();
	}

	public void testHome() {
		// The empty token and "home" both show the home page.
		client.show("");
		assertTrue(text().contains("Burocrat does all the boring stuff for you!"));
		client.show("home");
		assertTrue(text().contains("Burocrat does all the boring stuff for you!"));
	}

	public void testHeaderLogsInAndOut() {
		client.show("terminal");
		// The selected header entry names the current page, and each of the four pages is linked
		// by a plain hash href.
		assertEquals("terminal", elements("div", "header_text_selected").get(0).getInnerText());
		for (String page : new String[] { "#home", "#news", "#form", "#terminal" }) {
			assertTrue(page, RootPanel.get().getElement().getInnerHTML().contains("href=\"" + page + "\""));
		}

		List<Element> inputs = elements("input", "user_panel_input");
		inputs.get(0).<InputElement>cast().setValue("admin");
		inputs.get(1).<InputElement>cast().setValue("wrong");
		// With a failed authenticate, the request carries the typed password, an error is shown
		// and the client stays logged out.
		service.answers.put(Cmd.AUTHENTICATE.name(), "FAILED: ");
		click(button("login"));
		assertTrue(service.last().contains("-PASSWORD wrong"));
		assertTrue(text().contains("Login failed"));
		assertFalse(client.isLoggedIn());
		// a second try takes the first message away
		button("login").dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false, false, false, NativeEvent.BUTTON_LEFT));
		click(button("login"));
		// Counted by GWT's default popup class: after two failed logins only one popup is left on
		// the page.
		assertEquals(1, elements("div", "gwt-PopupPanel").size());

		service.answers.put(Cmd.AUTHENTICATE.name(), "SUCCEEDED: ");
		click(button("login"));
		assertTrue(client.isLoggedIn());
		// A successful login stores no password cookie.
		assertNull(Cookies.getCookie(BurocratCookie.PASSWORD.name()));
		// The login inputs are replaced by a link to the user's item page.
		assertEquals("#users/admin", elements("div", "user_panel_text").get(0).getFirstChildElement().getAttribute("href"));
		assertTrue(elements("input", "user_panel_input").isEmpty());

		click(button("logout"));
		assertFalse(client.isLoggedIn());
		assertEquals(2, elements("input", "user_panel_input").size());

		// AUTHENTICATE is still answered "SUCCEEDED: ", yet a failing GET is enough to keep the
		// client logged out.
		service.answers.put(Cmd.GET.name(), Service.UNREACHABLE);
		inputs = elements("input", "user_panel_input");
		inputs.get(0).<InputElement>cast().setValue("admin");
		inputs.get(1).<InputElement>cast().setValue("right");
		click(button("login"));
		assertFalse(client.isLoggedIn());
	}

	public void testTerminalRunsCommandsAndWalksHistory() {
		client.show("terminal");
		Element input = elements("input", "terminal_input").get(0);
		service.answers.put(Cmd.DO_NOTHING.name(), "DID_NOTHING: ");
		// "help" has no canned answer, so the fake's fallback replies to it as well. The empty
		// line is echoed as ">" and gets no reply line.
		for (String command : new String[] { "help", "do_nothing", "" }) {
			input.<InputElement>cast().setValue(command);
			key(input, KeyCodes.KEY_ENTER);
		}
		// The expected lines are matched against the last pre elements, so terminal lines left by
		// earlier tests in the shared client do not matter.
		List<Element> lines = elements("pre", null);
		String[] expected = { "> help", "DID_NOTHING: ", "> do_nothing", "DID_NOTHING: ", ">" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], lines.get(lines.size() - expected.length + i).getInnerText());
		}
		// The empty line sent nothing: the newest request is still do_nothing, which the client
		// sends as "-CMD DO_NOTHING".
		assertEquals("-CMD DO_NOTHING", service.last());

		// History walk from the empty prompt: Up gives do_nothing, Up gives help, a third Up stays
		// on help, Down gives do_nothing and Down past the newest clears the input. The empty line
		// was not recorded, or the first Up would give "".
		key(input, KeyCodes.KEY_UP);
		assertEquals("do_nothing", input.<InputElement>cast().getValue());
		key(input, KeyCodes.KEY_UP);
		key(input, KeyCodes.KEY_UP);
		assertEquals("help", input.<InputElement>cast().getValue());
		key(input, KeyCodes.KEY_DOWN);
		assertEquals("do_nothing", input.<InputElement>cast().getValue());
		key(input, KeyCodes.KEY_DOWN);
		assertEquals("", input.<InputElement>cast().getValue());
	}

	public void testFormGrowsRowsValidatesAndSubmits() {
		client.show("form");
		// The first select on the form page is the command picker, and it lists every Cmd.
		SelectElement cmd = elements("select", null).get(0).cast();
		for (Cmd each : Cmd.values()) assertTrue(cmd.getInnerText().contains(each.name()));

		// Choosing EMAIL with a change event rebuilds the rows and sends a VALIDATE at once; the
		// canned failure text appears on the page.
		service.answers.put(Cmd.VALIDATE.name(), "FAILED: missing required argument 'RECIPIENT'");
		cmd.setValue(Cmd.EMAIL.name());
		cmd.dispatchEvent(Document.get().createChangeEvent());
		assertEquals(4, elements("tr", "form_row").size());
		assertTrue(text().contains("RECIPIENT") && text().contains("SUBJECT") && text().contains("TEXT"));
		// Splitting on the asterisk image path gives n + 1 parts for n occurrences, so 4 parts
		// mean three asterisks.
		assertEquals(3, RootPanel.get().getElement().getInnerHTML().split("img/asterisk.gif").length - 1);
		assertTrue(service.last().contains("-CMD VALIDATE") && service.last().contains("-COMMAND {-CMD EMAIL}"));
		assertTrue(text().contains("FAILED: missing required argument 'RECIPIENT'"));

		// Typing into the first text input revalidates with the new value and writes it into the
		// history token.
		type(elements("input", "text").get(0), "someone@example.org");
		assertTrue(service.last().contains("-RECIPIENT someone@example.org"));
		assertTrue(History.getToken().contains("-RECIPIENT someone@example.org"));

		service.answers.put(Cmd.EMAIL.name(), "SUCCEEDED: sent");
		// Submit sends the EMAIL command itself, and the text after "SUCCEEDED: " is shown in the
		// form popup.
		click(button("submit"));
		assertTrue(service.last().contains("-CMD EMAIL") && service.last().contains("-RECIPIENT someone@example.org"));
		assertEquals("sent", elements("div", "form_popup").get(0).getInnerText());

		// A "form?" token with arguments preselects the command; REGISTER gives five rows, one of
		// them CONFIRM_PASSWORD.
		client.show("form?-CMD REGISTER");
		assertEquals(5, elements("tr", "form_row").size());
		assertTrue(text().contains("CONFIRM_PASSWORD"));

		// A form built directly from a fixed ArgList and shown without a token gets exactly one
		// row for each of its two args.
		BurocratForm fixed = new BurocratForm(client, new ArgList(Arg.ID, Arg.PASSWORD));
		fixed.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
			}
		});
		client.show(fixed);
		assertEquals(2, elements("tr", "form_row").size());
	}

	/**
	 * JSNI sets the real window hash, so the client learns of the page through browser history, as
	 * with a link opened from outside.
	 */
	private static native void openHash(String fragment) /*-{
		$wnd.location.hash = fragment;
	}-*/;

	public void testMailedConfirmationLinkOpensTheForm() {
		// the link as the registration mail makes it; the browser hands its part after "/#" on
		final Link link = new Link(PageImpl.FORM.name(), Arg.CMD.put(Cmd.CONFIRM_EMAIL.name()), Arg.ID.put("zoe"),
				Arg.CONFIRMATION_CODE.put("c0de"));
		// toURLString builds a full URL for the given host; only the text after "/#" is the
		// history token.
		String url = link.toURLString("server.example");
		openHash(url.substring(url.indexOf("/#") + 2));
		// The test may run up to 5000 ms; the checks run after 500 ms, once the hash change has
		// been handled.
		delayTestFinish(5000);
		new Timer() {
			@Override
			public void run() {
				// The token read back must equal link.toString(), so the encoding in the URL
				// round-trips to the same text.
				assertEquals(link.toString(), History.getToken());
				assertEquals(Cmd.CONFIRM_EMAIL.name(), elements("select", null).get(0).<SelectElement>cast().getValue());
				String html = RootPanel.get().getElement().getInnerHTML();
				assertTrue(html, html.contains("zoe") && html.contains("c0de"));
				finishTest();
			}
		}.schedule(500);
	}

	public void testItemPageShowsPathAndArgs() {
		IItem admin = new Item(Arg.TYPE.put(ItemType.USER), Arg.PARENT.put("users"), Arg.ID.put("admin"),
				Arg.EMAIL.put("admin@app.example"));
		service.answers.put(Cmd.GET.name(), new Response(admin).toString());
		client.show("users/admin");
		// The item page asks GET with the path of the token.
		assertTrue(service.last().contains("-CMD GET") && service.last().contains("-PATH users/admin"));
		String html = RootPanel.get().getElement().getInnerHTML();
		// Each step of the path, "users" and "users/admin", becomes its own link.
		assertTrue(html.contains("href=\"#users\"") && html.contains("href=\"#users/admin\""));
		assertTrue(text().contains("EMAIL") && text().contains("admin@app.example"));

		// An item without a TYPE still has its args rendered.
		service.answers.put(Cmd.GET.name(), new Response(new Item(Arg.PARENT.put("links"), Arg.ID.put("loose"),
				Arg.SUBJECT.put("untyped"))).toString());
		client.show("links/loose");
		assertTrue(text().contains("untyped"));
	}

	public void testTimeUtilReadsOnlyWellFormedDates() {
		// Only the dotted date and time form is accepted; free text and null are rejected.
		assertTrue(TimeUtil.isValidPath("2026.12.17 10:00:00"));
		assertFalse(TimeUtil.isValidPath("yesterday"));
		assertFalse(TimeUtil.isValidPath(null));
	}

	public void testContainerPageSortsPagesAndOpensRows() {
		// Nine items are answered while a page shows eight, so the ninth one, box8, must not
		// appear.
		IItem[] items = new IItem[9];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item(Arg.TYPE.put(ItemType.CONTAINER), Arg.PARENT.put("links"), Arg.ID.put("box" + i));
		}
		// GET answers the container itself, QUERY its children.
		service.answers.put(Cmd.GET.name(), new Response(new Item(Arg.TYPE.put(ItemType.CONTAINER), Arg.ID.put("links"))).toString());
		service.answers.put(Cmd.QUERY.name(), answer(items));
		client.show("links");
		// The first list request asks for one more item than it shows (LIMIT 9 for eight rows),
		// starting at offset 0 and sorted by ID, descending.
		for (String arg : new String[] { "-CMD QUERY", "-PATH links", "-LIMIT 9", "-OFFSET 0", "-SORT ID", "-ASCENDING false" }) {
			assertTrue(service.last().contains(arg));
		}
		assertEquals(8, elements("tr", "list-row").size());
		assertTrue(text().contains("1 - 8") && text().contains("- ID -") && !text().contains("box8"));

		// Clicking the first column header flips the order to ascending and changes the marker
		// from "- ID -" to "+ ID +".
		click(elements("div", "list_header").get(0));
		assertTrue(service.last().contains("-ASCENDING true"));
		assertTrue(text().contains("+ ID +"));

		// The second page button moves the offset by the page size, 0 to 8, and the range label
		// becomes "9 - 16".
		click(elements("div", "list_page_button").get(1));
		assertTrue(service.last().contains("-OFFSET 8"));
		assertTrue(text().contains("9 - 16"));

		// Clicking the first cell of the third row opens that item by setting the history token to
		// its path.
		click(elements("tr", "list-row").get(2).getFirstChildElement());
		assertEquals("links/box2", History.getToken());
	}

	public void testNewsShowsLatestCommandsWithLinks() {
		// The extra second keeps the age past five full minutes, so the text is "5 minutes ago".
		long fiveMinutesAgo = new Date().getTime() - 5 * 60000 - 1000;
		IItem news = new Item(Arg.TYPE.put(ItemType.NEWS), Arg.PARENT.put("news"), Arg.ID.put("1"),
				Arg.CREATED.put(fiveMinutesAgo), Arg.AGENT.put("users/admin"),
				Arg.COMMAND.put(new Command(Arg.CMD.put(Cmd.GET), Arg.PATH.put("users/admin"))));
		service.answers.put(Cmd.QUERY.name(), answer(news));
		client.show("news");
		assertTrue(service.last().contains("-SORT CREATED") && service.last().contains("-ASCENDING false"));
		assertTrue(text(), text().contains("5 minutes ago") && text().contains("admin executed  command 'GET'"));
		// The agent path becomes a hash link whose text is its last path step.
		assertTrue(RootPanel.get().getElement().getInnerHTML().contains("<a href=\"#users/admin\">admin</a>"));
	}
}
