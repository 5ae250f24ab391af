/*
 * Sign-in bar for anonymous users with username and password boxes plus login and register
 * buttons, all wired back to this panel's handlers. A login click sends an authenticate command
 * and shows progress in a popup; only a successful response stores the credentials on the client
 * and refreshes, otherwise the popup shows why. Register navigates to the form page with a
 * register command encoded in its token.
 */
package org.symerex.burocrat.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.PageImpl;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;
import org.symerex.burocrat.model.Model;

public class LoginPanel extends BurocratPanel implements ClickHandler, FocusHandler {

    /**
     * Widgets are fields so the click and focus handlers can match the event source and read the
     * typed values.
     */
    private TextBox username;
    private PasswordTextBox password;
    private Button login;
    private Button register;


    public LoginPanel(IClient client) {
        super(client);
    }


    @Override
    public void init(IResponse data) {
        HorizontalPanel panel = new HorizontalPanel();
        panel.setWidth("100%");
        panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        // add inputs and buttons
        HorizontalPanel rightPanel = new HorizontalPanel();
        rightPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        this.username = new TextBox();
        this.username.setStyleName(CSS.USER_PANEL_INPUT.getStyle());
        this.username.addFocusHandler(this);

        this.password = new PasswordTextBox();
        this.password.setStyleName(CSS.USER_PANEL_INPUT.getStyle());
        this.password.addFocusHandler(this);

        this.login = new Button("login");
        this.login.setStyleName(CSS.USER_PANEL_BUTTON.getStyle());
        this.login.addClickHandler(this);

        this.register = new Button("register");
        this.register.setStyleName(CSS.USER_PANEL_BUTTON.getStyle());
        this.register.addClickHandler(this);

        // add buttons to panel
        rightPanel.add(this.username);
        rightPanel.add(this.password);
        rightPanel.add(this.login);
        rightPanel.add(this.register);

        // add panel
        panel.add(rightPanel);

        // add panel to page
        add(panel);
    }


    public void onClick(ClickEvent event) {
        if (event.getSource().equals(this.login)) {
            // Values are read once into finals so the callback uses what was typed at click time,
            // even if the boxes change before the reply.
            final String idStr = this.username.getText();
            final String passwordStr = this.password.getText();

            // open waiting message, hidden by a click elsewhere
            final PopupPanel popup = new PopupPanel(true);
            // With autoHide set, the popup stays until it is hidden on success or dismissed by a
            // click outside it, which is also how the user closes an error message.
            popup.center();
            popup.add(getClient().widgets().loading());
            popup.show();

            // send authenticate request
            ICommand command = new Command(Arg.CMD.put(Cmd.AUTHENTICATE), Arg.ID.put(idStr), Arg.PASSWORD
                    .put(passwordStr));
            getClient().sendRequest(command, new AsyncCallback<IResponse>() {

                public void onFailure(Throwable caught) {
                    // display login exception
                    popup.clear();
                    // Transport or server errors show their message in the same popup in place of
                    // the loading widget.
                    popup.add(new HTML(caught.getLocalizedMessage()));
                }


                public void onSuccess(IResponse result) {
                    // The call can complete without error yet report isSuccess false; then nothing
                    // is stored on the client and the popup shows a plain failure text.
                    if (result.isSuccess()) {
                        // Credentials are saved only after the server accepted them, and before
                        // the refresh so the rebuilt view sees the signed-in client.
                        getClient().login(idStr, passwordStr);

                        // refresh page
                        getClient().refresh();

                        // remove popup
                        popup.hide();

                    } else {
                        // display login failure
                        popup.clear();
                        popup.add(new HTML("Login failed"));
                    }
                }
            });

        } else if (event.getSource().equals(this.register)) {
            // open register form
            Map<IArg, String> map = new HashMap<IArg, String>();
            map.put(Arg.CMD, Cmd.REGISTER.name());
            // The token is the FORM page name, a question mark, then the map encoded by the
            // parser, here the single entry CMD mapped to REGISTER.
            String token = PageImpl.FORM.name() + '?' + Model.instance.parser().composeArgs(map);

            // redirect to register page
            getClient().show(token);
        }
    }


    public void onFocus(FocusEvent event) {
        if (event.getSource().equals(this.username)) {
            // Focusing a box clears it when it still holds its literal prompt, otherwise selects
            // the current text so typing replaces it; both boxes follow the same rule.
            if ("Username".equals(this.username.getText())) {
                this.username.setText("");
            } else {
                this.username.selectAll();
            }
        } else if (event.getSource().equals(this.password)) {
            if ("Password".equals(this.password.getText())) {
                this.password.setText("");
            } else {
                this.password.selectAll();
            }
        }
    }
}
