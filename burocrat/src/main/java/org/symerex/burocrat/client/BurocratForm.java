/*
 * A field that is itself a form, showing one grid row per argument with a label, an input field
 * and a status icon. The starting rows come from the root argument's sub-args, the fixed args, or
 * both. Each child field reports changes to this form's onChange, which gathers the non-empty
 * values and ignores a repeat of the last set. It then derives extra argument rows and filled-in
 * values from the initial list's dependencies, redraws the status icons, and finally notifies its
 * own change handler. init must run before any other grid access, and init already calls onChange,
 * so this form's own change handler must be set first.
 */
package org.symerex.burocrat.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;

import java.util.HashMap;
import java.util.Map;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IArgList;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.model.ArgList;
import org.symerex.burocrat.model.Model;

public class BurocratForm extends BurocratField implements ChangeHandler
{
    // Grid - 0: label, 1: field, 2: status
    private Grid grid;
    /**
     * Combined starting argument list; its entries occupy the first rows of the grid.
     */
    private IArgList initialArgs;
    /**
     * Arguments last produced by the dependency; init sets this to an empty list, so the first
     * evaluation compares against nothing.
     */
    private IArgList generatedArgs;
    /**
     * Value map from the previous onChange, used to drop changes that leave every value the same.
     */
    private Map<IArg, String> buffer;
    
    public BurocratForm(IClient client, IArg rootArg)
    {
        this(client, rootArg, null);
    }
    
    public BurocratForm(IClient client, IArgList fixedArgs)
    {
        this(client, null, fixedArgs);
    }
    
    public BurocratForm(IClient client, IArg rootArg, IArgList fixedArgs)
    {
        super(client, rootArg);

        // The root's sub-args come first and the fixed args are appended after them, which sets
        // the row order.
        if(rootArg != null && fixedArgs != null)
            initialArgs = rootArg.subArgs().append(fixedArgs);
        else if(rootArg != null)
            initialArgs = rootArg.subArgs();
        else if(fixedArgs != null)
            initialArgs = fixedArgs;
    }
    
    @Override
    public void init(IResponse data)
    {
        // Starts with zero rows and three columns; addField grows the grid one row at a time.
        grid = new Grid(0, 3);
        grid.setStyleName(CSS.FORM.getStyle());

        if(initialArgs != null)
            addFields(initialArgs);

        add(grid);
        generatedArgs = new ArgList();
        // buffer is still null here, so this first call always evaluates dependencies and sets
        // every status.
        onChange(null);
    }
    
    public IArgList getArgs()
    {
        return initialArgs;
    }
    
    public HTML getLabel(int row)
    {
        return (HTML)grid.getWidget(row, 0);
    }
    
    public BurocratField getField(int row)
    {
        return (BurocratField)grid.getWidget(row, 1);
    }
    
    public HTML getStatus(int row)
    {
        return (HTML)grid.getWidget(row, 2);
    }
    
    /**
     * Linear scan comparing each row's arg with equals; returns -1 when no row holds the argument.
     */
    public int getRow(IArg arg)
    {
        for(int i = 0; i < grid.getRowCount(); i++)
        {
            BurocratField field = getField(i);
            
            if(arg.equals(field.getArg()))
                return i; 
        }
        
        return -1;
    }
    public BurocratField getField(IArg arg)
    {
        int row = getRow(arg);
        if(row == -1)
            return null;
        return getField(row);
    }

    
    private void addFields(IArgList list)
    {
        for(int i = 0; i < list.getArgs().length; i++)
        {      
            IArg arg = list.getArg(i);
            boolean isRequired = list.isRequired(i);
            
            // Arguments that already have a row are skipped, so an arg in both the initial and
            // generated lists is shown once.
            if(getField(arg) == null)
                addField(arg, isRequired);
        }
    }
    
    private void addField(IArg arg, boolean isRequired)
    {
        int n = grid.getRowCount();
        HTML label = new HTML(arg.name());
        label.setStyleName(CSS.TEXT.getStyle());
        label.setTitle(arg.description());
      
        BurocratField field = getClient().widgets().buildField(getClient(), arg);
        // Registering this form as the child's handler is what routes a child's key-up into this
        // form's onChange.
        field.addChangeHandler(this);

        HTML status = new HTML();
        if(isRequired)
            status = getRequiredStatus();
        else
            status = getOptionalStatus();

        // Appends row n at the bottom by growing the grid before filling its three cells.
        grid.resize(n + 1, grid.getColumnCount());
        grid.getRowFormatter().setStyleName(n, CSS.FORM_ROW.getStyle());     
        grid.setWidget(n, 0, label);
        grid.setWidget(n, 1, field);
        grid.setWidget(n, 2, status);
    }
    
    public Map<IArg, String> getValueMap()
    {
        Map<IArg, String> map = new HashMap<IArg, String>();
        
        for(int i = 0; i < grid.getRowCount(); i++)
        {
            BurocratField field = getField(i);
            String value = field.getValue();

            // Null or empty text is left out, so a blank field counts as missing: it gets the
            // required or optional status rather than being validated.
            if(value != null && !value.isEmpty())
                map.put(field.getArg(),
                        value);
        }
        
        return map;
    }
    
    public String getValue()
    {
        // Encodes the map as one string through the model parser; setValue(String) parses the same
        // format back into a map.
        return Model.instance.parser().composeArgs(getValueMap());
    }

    public String getValue(IArg arg)
    {
        return getValueMap().get(arg);
    }
    
    public void setValue(String value)
    {
        Map<IArg, String> map = Model.instance.parser().parseArgs(value);
        setValue(map);
    }
    
    public void setValue(Map<IArg, String> map)
    {
        // The row count is read again on every pass, so rows added by onChange during this loop
        // are reached and can take values from the same map.
        for(int i = 0; i < grid.getRowCount(); i++)
        {
            BurocratField field = getField(i);
            IArg arg = field.getArg();
            
            if(map.containsKey(arg))
            {
                field.setValue(map.get(arg));
                onChange(null);
            }
        }
    }
    
    public HTML getRequiredStatus()
    {
        return new HTML("<img src=\"img/asterisk.gif\">");
    }
    
    public HTML getOptionalStatus()
    {
        return new HTML();
    }
    
    public HTML getValidStatus()
    {
        return new HTML("<img src=\"img/check.jpg\">");
    }
    
    public HTML getInvalidStatus()
    {
        return new HTML("<img src=\"img/x.jpg\">");
    }
    
    @Override
    public void onChange(ChangeEvent event)
    {
        Map<IArg, String> map = getValueMap();
        
        // Map equality compares contents, so a key release that changes no value stops here
        // without notifying the parent.
        if(buffer != null && buffer.equals(map))
            return;
        
        buffer = map;

        // Fields are rebuilt and filled before statuses are drawn. Statuses still use the map
        // captured above, taken before any generated values were written in.
        updateFields(map);
        updateStatuses(map);

        getChangeHandler().onChange(event);
    }

    private void updateStatuses(Map<IArg, String> values)
    {
        for(int i = 0; i < grid.getRowCount(); i++)
        {
            IArg arg = getField(i).getArg();
            HTML status = new HTML();
            
            if(values.containsKey(arg))
            {
                if(arg.validate(values.get(arg)).isSuccess())
                    status = getValidStatus();
                else
                    status = getInvalidStatus();
            }
            else
            {
                // A row with no value is marked required if either the starting list or the
                // generated list marks its argument as required.
                if(initialArgs.isRequired(arg) || 
                   generatedArgs.isRequired(arg))
                {
                    status = getRequiredStatus();
                }
                else
                {
                    status = getOptionalStatus();
                }
            }

            grid.setWidget(i, 2, status);
        }
    }

    private void updateFields(Map<IArg, String> values)
    {
        // Returns without changes when this form's own argument has no sub-args.
        if(getArg() != null && getArg().subArgs() == null)
            return;
        
        IArgList oldArgs = generatedArgs;
        IArgList newArgs = initialArgs.getArgDependency().getArgList(values);
        generatedArgs = newArgs;

        // Check for the need to build a new form
        boolean different = (oldArgs.size() != newArgs.size());
        
        // Compares position by position. For example, old [a, b] and new [a, c] differ at index 1,
        // while matching lists of equal size leave different false and keep the existing rows.
        for(int i = 0; i < oldArgs.size() &&
                       i < newArgs.size() &&
                       !different; i++)
         {
            if(!oldArgs.getArg(i).equals(newArgs.getArg(i)))
                different = true;
         }

        if(different)
        {
            // Remove generated fields
            for(int i = grid.getRowCount() - 1; i >= initialArgs.size(); i--)
                grid.removeRow(i); 
       
            // Add new fields
            addFields(newArgs);
        }
 
        // Fill in values
        Map<IArg, String> generated = initialArgs.getValueDependency().getValueMap(values);
        
        for(int i = 0; i < grid.getRowCount(); i++)
        {
            BurocratField field = getField(i);
            IArg arg = field.getArg();
            
            // Writes a derived value only when it differs from the field's current text, leaving
            // matching fields untouched.
            if(generated.containsKey(arg) &&
               !field.getValue().equals(generated.get(arg)))
            {
                field.setValue(generated.get(arg));
            }
        }
    }
}
