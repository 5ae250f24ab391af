/*
 * Lets the user edit a command in a form, checks it with the server as it changes, and submits it
 * on a button click. Each form change first copies the form's argument map into the client's
 * arguments. It then sends a validate command carrying the form's text and shows the verdict in
 * the status row. A click parses the form's text into a command and sends it, showing the reply in
 * a popup while the button stays disabled. The form, status row and button are only created in
 * init, so both handlers rely on init having run first.
 */
package org.symerex.burocrat.client.pages;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Map;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratForm;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.ui.BurocratPage;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;
import org.symerex.burocrat.model.Model;

public class FormPage extends BurocratPage implements ChangeHandler, ClickHandler {
	
	private BurocratForm form;
	private Button button;
	private HorizontalPanel status;
	
	public FormPage(IClient client) {
		super(client);
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		
		VerticalPanel panel = new VerticalPanel();
		ScrollPanel scroll = new ScrollPanel(panel);
		
		panel.setWidth("100%");
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		
		form = new BurocratForm(getClient(), Arg.COMMAND);
		form.addChangeHandler(this);
		
		button = new Button("submit");
		button.setStyleName(CSS.TEXT.getStyle());
		button.addClickHandler(this);
		
		status = new HorizontalPanel();
		
		panel.add(form);
		panel.add(status);
		panel.add(button);
		
		add(scroll);
		
		// Filled from the client's current arguments after the change handler is attached, so the
		// form opens with the state the client already holds.
		form.setValue(getClient().getArgs());
	}

	@Override
	public void onChange(ChangeEvent event) {
		Map<IArg, String> values = form.getValueMap();
		updateURLArgs(values);
		updateFormStatus(values);
	}
	
	/**
	 * Writes the values back only when at least one differs, ignoring case, from the client's
	 * value for the same key. A key the client lacks compares against null and so counts as
	 * different. Keys the client has but the form lacks are never checked.
	 */
	private void updateURLArgs(Map<IArg, String> values) {
		Map<IArg, String> clientArgs = getClient().getArgs();
		boolean different = false;
		for (IArg key : values.keySet()) {
			if (!values.get(key).equalsIgnoreCase(clientArgs.get(key))) {
				different = true;
				break;
			}
		}
		
		if (different) {
			getClient().setArgs(values);
		}
	}
	
	private void updateFormStatus(Map<IArg, String> values) {
		String value = form.getValue();
		
		ICommand command = new Command(Arg.CMD.put(Cmd.VALIDATE), Arg.COMMAND.put(value));
		
		// Cleared before the empty check, so an emptied form leaves no stale verdict or loading
		// widget behind.
		status.clear();
		
		if (value == null || value.isEmpty()) {
			return;
		}
		
		status.add(getClient().widgets().loading());
		
		getClient().sendRequest(command, new AsyncCallback<IResponse>() {
			@Override
			public void onFailure(Throwable caught) {
				status.clear();
				status.add(new HTML("uh oh, something went wrong (try refreshing)"));
			}

			@Override
			public void onSuccess(IResponse result) {
				status.clear();
				if (result.isSuccess()) {
					status.add(form.getValidStatus());
				}
				else {
					status.add(form.getInvalidStatus());
					// Escaping makes the response text show literally inside the pre block instead
					// of being parsed as markup.
					status.add(new HTML("<pre>" + SafeHtmlUtils.htmlEscape(String.valueOf(result)) +"</pre>"));
				}
			}
		});
	}
	
	public void onClick(ClickEvent event) {
		String command = form.getValue();
		ICommand commandObj = Model.instance.parser().parseCommand(command);
		
		button.setEnabled(false);
		
		// The true argument lets the popup close when the user clicks outside it.
		final PopupPanel popup = new PopupPanel(true);
		popup.setStyleName(CSS.FORM_POPUP.getStyle());
		popup.add(getClient().widgets().loading());
		popup.center();
		popup.show();
		
		getClient().sendRequest(commandObj, new AsyncCallback<IResponse>() {

			@Override
			public void onFailure(Throwable caught) {
				popup.clear();
				popup.add(new HTML("uh oh, something went wrong (try refreshing)"));
				popup.center();
				
				button.setEnabled(true);
			}

			@Override
			public void onSuccess(IResponse result) {
				// The reply replaces the loading widget, and center is called again because the
				// popup's size changes with its content.
				popup.clear();
				popup.add(new HTML("<pre>" + SafeHtmlUtils.htmlEscape(String.valueOf(result.getMessage())) +"</pre>"));
				popup.center();
				
				// Both outcomes re-enable the button, so a failed request does not leave the form
				// unable to submit again.
				button.setEnabled(true);
			}
		});
	}

}
