package org.symerex.burocrat.client;

import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.Event;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.client.ui.BurocratPanel;

/**
 * Abstract input panel bound to one IArg that reports every key release as a change. The
 * constructor asks the browser for key-up events and routes them back to onKeyUp. onKeyUp forwards
 * the event to the single registered ChangeHandler with a null event. A handler must therefore be
 * added before the user types. Subclasses supply the text value through getValue and setValue.
 */
public abstract class BurocratField extends BurocratPanel implements KeyUpHandler
{
    private IArg arg;
    private ChangeHandler handler;
    
    public BurocratField(IClient client, IArg arg)
    {
        super(client);
        this.arg = arg;
        
        // Without sinking ONKEYUP, the widget would not receive key-up events, and the handler
        // added on the next line would never fire.
        sinkEvents(Event.ONKEYUP);
        addHandler(this, KeyUpEvent.getType());
    }
    
    public IArg getArg()
    {
        return arg;
    }
    
    public ChangeHandler getChangeHandler()
    {
        return handler;
    }
    
    public void addChangeHandler(ChangeHandler handler)
    {
        // Only one handler is kept, so each call replaces the previous one.
        this.handler = handler;
    }

    @Override
    public void onKeyUp(KeyUpEvent event)
    {
        getChangeHandler().onChange(null);
    }
    
    public abstract String getValue();
    
    public abstract void setValue(String value);
}
