/*
 * Builds the shared pieces of the interface: loading and error placeholders, header and footer,
 * item pages and form fields. For item pages and fields, the concrete implementation comes from
 * the client's registered implementations, looked up by the type's name.
 */
package org.symerex.burocrat.client;

import com.google.gwt.user.client.ui.HTML;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.client.IFieldTypeImpl;
import org.symerex.burocrat.api.client.IItemPageImpl;
import org.symerex.burocrat.api.client.IWidgets;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IFieldType;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IItemType;
import org.symerex.burocrat.client.item.ItemPage;
import org.symerex.burocrat.client.ui.FooterPanel;
import org.symerex.burocrat.client.ui.HeaderPanel;

public class Widgets implements IWidgets{

	@Override
	public HTML loading() {
		// The image path is relative to the page that hosts the application.
		return new HTML("<img src=\"img/loading.gif\">");
	}
	
	@Override
	public HTML error(){
		return new HTML("oops, something went wrong (try refreshing)");
	}
	
	@Override
	public HeaderPanel buildHeader(IClient c){
		return new HeaderPanel(c);
	}
	
	@Override
	public FooterPanel buildFooter(IClient c){
		return new FooterPanel(c);
	}
	
	@Override
	public ItemPage buildItemPage(IClient c, IItem item){
		IItemType type = item.getType();
		IItemPageImpl itemPanelImpl = null;
		// Items without a type skip the lookup and get the plain ITEM page.
		if(type != null){
			itemPanelImpl = c.getItemPageImpl(type.name());
			//TODO te be safe, match for impl until type matches
		}
		// Covers both a null type and a type name with no registered page, so this method always
		// builds some page.
		if(itemPanelImpl == null){
			itemPanelImpl = ItemPageImpl.ITEM;
		}
		return itemPanelImpl.buildItemPage(c, item);
	}
	
	@Override
	public BurocratField buildField(IClient c, IArg arg){
		IFieldType fieldType = arg.fieldType();
		// Unlike buildItemPage there is no fallback: the arg's field type must be registered with
		// the client, or the next call gets a null implementation.
		IFieldTypeImpl fieldTypeImpl = c.getFieldTypeImpl(fieldType.name());
		
		return fieldTypeImpl.buildField(c, arg);
	}
	
}
