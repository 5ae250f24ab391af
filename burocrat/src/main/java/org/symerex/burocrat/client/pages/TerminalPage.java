/*
 * Provides a command-line page. Typed text is parsed into a command and sent through the client,
 * and each input line and reply is appended to a scrolling output log. Enter or the submit button
 * runs the text. The up and down keys walk a history of earlier commands, newest first, through
 * the pointer field. The button's enabled state doubles as a busy flag, so only one request runs
 * at a time, and reset restores the input after every outcome.
 */
package org.symerex.burocrat.client.pages;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.LinkedList;
import java.util.List;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.ui.BurocratPage;
import org.symerex.burocrat.model.Model;

public class TerminalPage extends BurocratPage implements ClickHandler, KeyDownHandler {
	
	private static final int FOOTER_HEIGHT = 40;
	
	/**
	 * Newest command at index 0; pointer is the index shown in the input, with -1 meaning none,
	 * the fresh empty line.
	 */
	private List<String> history;
	private int pointer;
	
	private ScrollPanel scroll;
	private VerticalPanel output;
	
	private HorizontalPanel bar;
	private TextBox input;
	private Button button;
	
	public TerminalPage(IClient client) {
		super(client);
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		
		setStyleName(CSS.TERMINAL.getStyle());
		
		history = new LinkedList<String>();
		pointer = -1;
		
		output = new VerticalPanel();
		scroll = new ScrollPanel(output);
		
		bar = new HorizontalPanel();
		input = new TextBox();
		button = new Button("submit");
		
		input.setStyleName(CSS.TERMINAL_INPUT.getStyle());
		button.setStyleName(CSS.TERMINAL_BUTTON.getStyle());
		
		scroll.setHeight("100%");
		bar.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		bar.setWidth("100%");
		input.setWidth("95%");
		button.setWidth("80%");
		
		bar.add(input);
		bar.add(button);
		
		addSouth(bar, FOOTER_HEIGHT);
		add(scroll);
		
		print("enter 'help' for a list of commands");
		
		button.addClickHandler(this);
		// Key-down events must be sunk on this widget for the handler registered with addHandler
		// to receive them, including those bubbling up from the text box.
		sinkEvents(Event.ONKEYDOWN);
		addHandler(this, KeyDownEvent.getType());
		
		input.getElement().focus();
	}

	@Override
	public void onClick(ClickEvent event) {
		buttonClick();
	}

	@Override
	public void onKeyDown(KeyDownEvent event) {
		if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
			buttonClick();
		}
		else if (event.getNativeKeyCode() == KeyCodes.KEY_UP) {
			up();
		}
		else if (event.getNativeKeyCode() == KeyCodes.KEY_DOWN) {
			down();
		}
	}
	
	private void addToHistory(String command) {
		pointer = -1;
		// Consecutive duplicates are stored once, so running the same command twice adds a single
		// entry. Any submission resets browsing to the fresh line.
		if (history.isEmpty() || !history.get(0).equals(command)) {
			history.add(0, command);
		}
	}
	
	private void up() {
		if (history.isEmpty()) {
			return;
		}
		
		// Example with history [b, a]: from -1, up shows b at 0, again shows a at 1, and a third
		// press does nothing because 2 is not below the size.
		if (pointer + 1 < history.size()) {
			pointer++;
			input.setText(history.get(pointer));
		}
	}
	
	private void down() {
		if (history.isEmpty()) {
			return;
		}
		
		// Stepping below index 0 returns to -1 and clears the input, matching the empty line shown
		// before browsing started.
		if (pointer >= 0) {
			pointer--;
			if (pointer >= 0) {
				input.setText(history.get(pointer));
			}
			else {
				input.setText("");
			}
		}
	}
	
	public void buttonClick() {
		// Disabled while a request is in flight, which also makes Enter a no-op until the reply
		// arrives.
		if (!button.isEnabled()) {
			return;
		}
		
		String command = input.getText();
		input.setText("");
		
		if (command == null || command.isEmpty()) {
			print(">");
			reset();
			return;
		}
		
		print("> " + command);
		ICommand commandObj = Model.instance.parser().parseCommand(command);
		
		// Unparseable text is reported, is not stored in history, and nothing is sent.
		if (commandObj == null) {
			print("> invalid command '" + command + "'");
			reset();
			return;
		}
		
		button.setEnabled(false);
		
		addToHistory(command);
		
		getClient().sendRequest(commandObj, new AsyncCallback<IResponse>() {

			@Override
			public void onFailure(Throwable caught) {
				caught.printStackTrace();
				print("uh oh, something went wrong (try refreshing)");
				reset();
			}

			@Override
			public void onSuccess(IResponse result) {
				if (result != null) {
					print(result.toString());
				}
				else {
					print("uh oh, something went wrong (try refreshing)");
				}
				reset();
			}
		
		});
		
	}
	
	private void print(String text) {
		// String.valueOf turns null into the text null, and escaping keeps server output literal
		// inside the pre block.
		output.add(new HTML("<pre>" + SafeHtmlUtils.htmlEscape(String.valueOf(text)) + "</pre>"));
	}
	
	private void reset() {
		// Scrolls so the newest output is visible and returns focus to the input for the next
		// command.
		scroll.scrollToBottom();
		button.setEnabled(true);
		input.setText("");
		input.getElement().focus();
	}
	
}
