/*
 * Runs the browser side of the application: it owns the URL history token, login state, the root
 * panel and the server service. A URL token is a path, optionally followed by "?" and encoded
 * args. show turns a token into a page, either a registered page or a default item request page,
 * and puts it in the root panel. Back and forward navigation comes in through onValueChange, and
 * every server call goes through sendRequest with the stored or guest credentials. Page, item page
 * and field type implementations are looked up by name in maps filled once by the constructor.
 */
package org.symerex.burocrat.client;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.storage.client.Storage;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IFieldTypeImpl;
import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.client.IPageImpl;
import org.symerex.burocrat.api.client.IWidgets;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.api.utils.EnumUtil;
import org.symerex.burocrat.client.pages.ItemRequestPage;
import org.symerex.burocrat.client.ui.HeaderPanel;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;
import org.symerex.burocrat.model.ItemType;
import org.symerex.burocrat.model.Model;

public class Client implements IClient, ValueChangeHandler<String> {

	public static final String URL_ARGS_SEPARATOR = "?";
	public static final String URL_ARGS_SEPARATOR_REGEX = "\\?";
	
	/**
	 * Built fresh on each login to fetch the record of the user who is logging in.
	 */
	private ICommand GET_USER_COMMAND;
	
	private String title;
	/**
	 * Lookups upper-case the requested name, so a URL path such as "news" finds an entry only if
	 * it is stored under an upper-case key.
	 */
	private Map<String, IPageImpl> pageImpls;
	private Map<String, IItemPageImpl> itemPageImpls;
	private Map<String, IFieldTypeImpl> fieldTypeImpls;
	private IWidgets widgets;
	private Panel rootPanel;
	private BurocratServiceAsync service;
	
	private HeaderPanel header;
	
	public Client(String title, 
			IPageImpl[] pageImpls, 
			IItemPageImpl[] itemPageArray, 
			IFieldTypeImpl[] fieldTypeImpls, 
			IWidgets widgets, 
			Panel rootPanel, 
			BurocratServiceAsync service){
		this.title = title;
		this.pageImpls = new HashMap<String,IPageImpl>();
		this.itemPageImpls = new HashMap<String,IItemPageImpl>();
		this.fieldTypeImpls = new HashMap<String,IFieldTypeImpl>();
		
		EnumUtil.putAll(this.pageImpls, pageImpls);
		EnumUtil.putAll(this.itemPageImpls, itemPageArray);
		EnumUtil.putAll(this.fieldTypeImpls, fieldTypeImpls);
		
		this.widgets = widgets;
		this.rootPanel = rootPanel;
		this.service = service;
		
		// Registering here makes browser back and forward, and other token changes, rebuild the
		// page through onValueChange.
		History.addValueChangeHandler(this);
	}
	
	@Override
	public IWidgets widgets() {
		return widgets;
	}
	
	@Override
	public IPageImpl[] getPageImpls() {
		return pageImpls.values().toArray(new IPageImpl[0]);
	}
	
	@Override
	public IItemPageImpl[] getItemPageImpls() {
		return itemPageImpls.values().toArray(new IItemPageImpl[0]);
	}
	
	@Override
	public IFieldTypeImpl[] getFieldTypeImpls() {
		return fieldTypeImpls.values().toArray(new IFieldTypeImpl[0]);
	}
	
	@Override
	public IPageImpl getPageImpl(String name) {
		// Throws on a null name; buildPage never passes null because it handles null and empty
		// URLs first.
		return pageImpls.get(name.toUpperCase());
	}
	
	@Override
	public IItemPageImpl getItemPageImpl(String name) {
		return itemPageImpls.get(name.toUpperCase());
	}
	
	@Override
	public IFieldTypeImpl getFieldTypeImpl(String name) {
		return fieldTypeImpls.get(name.toUpperCase());
	}
	
	@Override
	public boolean isLoggedIn(){
		// Both the id cookie and the session password must be present; either one alone counts as
		// logged out.
		if(getUserId() != null && getUserPassword() != null) return true;
		return false;
	}
	
	@Override
	public String getUserId(){
		return Cookies.getCookie(BurocratCookie.ID.name());
	}
	
	@Override
	public String getUserPassword(){
		return Storage.getSessionStorageIfSupported().getItem(BurocratCookie.PASSWORD.name());
	}
	
	@Override
	public void login(String id, String password){
		Cookies.setCookie(BurocratCookie.ID.name(), id);
		// the password stays in this tab's session storage, which no request carries
		Storage.getSessionStorageIfSupported().setItem(BurocratCookie.PASSWORD.name(), password);
		
		GET_USER_COMMAND = 
			new Command(Arg.CMD.put(Cmd.GET), Arg.PATH.put(ItemType.USER.getInstancePath(id)));
		
		service.sendRequest(id, password, GET_USER_COMMAND.toString(), new AsyncCallback<String>(){

			@Override
			public void onFailure(Throwable caught) {
				logout();
				Window.alert("log in failed");
			}

			@Override
			public void onSuccess(String result) {
				// The raw response string is kept so that getUser can parse it back into an item
				// later.
				Cookies.setCookie(BurocratCookie.USER.name(), result);
			}
			
		});
		
		// Runs right after the request is sent, without waiting for the reply, so the page is
		// rebuilt before the USER cookie may exist.
		refresh();
	}
	
	@Override
	public void logout(){
		// Clears the same three entries that login writes, then re-renders the current URL as a
		// guest.
		Cookies.removeCookie(BurocratCookie.ID.name());
		Storage.getSessionStorageIfSupported().removeItem(BurocratCookie.PASSWORD.name());
		Cookies.removeCookie(BurocratCookie.USER.name());
		refresh();
	}
	
	@Override
	public String getURL(){
		return History.getToken();
	}
	
	@Override
	public String getPath(){
		return getPath(getURL());
	}
	
	private String getPath(String url){
		//split into path and args
		if(url == null) return null;
		// An empty token maps to an empty path, which buildPage and show treat as the home case.
		if(url.isEmpty()) return ""; //TODO maybe this is a problem
		// Example: "news?a=1" splits into ["news", "a=1"] and gives "news"; "?a=1" gives "".
		String[] array = url.split(URL_ARGS_SEPARATOR_REGEX);
		if(array.length > 0) return array[0];
		return url;
	}
	
	@Override
	public Map<IArg,String> getArgs(){
		return getArgs(getURL());
	}
	
	private Map<IArg,String> getArgs(String url){
		//split into path and args
		String[] array = url.split(URL_ARGS_SEPARATOR_REGEX);
		// Only the part after the first "?" is parsed; with "p?x?y" the "y" part is ignored.
		if(array.length > 1){
			return Model.instance.parser().parseArgs(array[1]);
		}
		return new HashMap<IArg,String>();
	}
	
	@Override
	public void setArgs(Map<IArg,String> args){
		// Nothing is written for empty args, so existing args in the URL stay in place.
		if(args == null || args.isEmpty()) return;
		
		String argsString = Model.instance.parser().composeArgs(args);
		String url = getPath() + URL_ARGS_SEPARATOR + argsString;
		// Passing false adds the history entry without firing a change event, so the current page
		// is not rebuilt.
		History.newItem(url, false);
	}
	
	@Override
	public void refresh(){
		show(getURL());
	}
	
	@Override
	public void sendRequest(ICommand command, AsyncCallback<IResponse> callback){
		String id = getUserId();
		String password = getUserPassword();
		String commandStr = command.toString();
		if(!isLoggedIn()){
			// Anonymous requests still send credentials, using a fixed guest id and password.
			id = "guest";
			password = "null";
		}
		
		service.sendRequest(id, password, commandStr, new AsyncCallback<String>(){

			@Override
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			@Override
			public void onSuccess(String result) {
				IResponse response = Model.instance.parser().parseResponse(result);
				callback.onSuccess(response);
			}
			
		});
	}
	
	//are there other ways this eventhandler would be activated?
	@Override
	public void onValueChange(ValueChangeEvent<String> event) {
		show(event.getValue());
	}
	
	@Override
	public void show(String url) {
		// Must run before getPath, which reads the token that this call has just stored.
		History.newItem(url);
		
		String path = getPath();
		if(path == null || path.isEmpty()){
			Window.setTitle(title);
		} else {
			Window.setTitle(title + ' ' + path);
		}
		
		show(buildPage(url));
	}
	
	@Override
	public void show(Widget widget) {
		//TODO add backwards/forwards compatibility through History
		rootPanel.clear();
		rootPanel.add(widget);	
	}
	
	private Widget buildPage(String url){
		// An empty URL is built as if the token were "HOME", which the upper-case lookup resolves
		// to the home page.
		if(url == null || url.isEmpty()) return buildPage(PageImpl.HOME.name());
		
		String path = getPath(url);
		
		IPageImpl pageEnum = getPageImpl(path);
		if(pageEnum != null){
			return pageEnum.buildPage(this);
		}
		//else
		//return a default page for requesting and displaying the item at the path
		return new ItemRequestPage(this, path);
	}
	
	@Override
	public IClient addHeader(HeaderPanel h) {
		header = h;
		return this;
	}
	
	@Override
	public HeaderPanel getHeader() {
		if(header != null) return header;
		// Without an added header, every call builds a new panel, so callers do not share one
		// instance.
		return new HeaderPanel(this);
	}
	
	@Override
	public IItem getUser(){
		// Returns null when no user record has been stored by a successful login.
		if(Cookies.getCookie(BurocratCookie.USER.name()) != null)
			return Model.instance.parser().parseItem(Cookies.getCookie(BurocratCookie.USER.name()));
		return null;
	}
}
