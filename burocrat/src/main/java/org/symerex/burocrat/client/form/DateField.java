/*
 * Builds a date-and-time input from a calendar date box and three drop-down lists for the hour (1
 * to 12), the minute in 5-minute steps and AM/PM. It turns the selection back into one date
 * string. init must run before getValue, because init creates every widget that getValue reads.
 */
package org.symerex.burocrat.client.form;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.Date;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.BurocratField;
import org.symerex.burocrat.client.utils.TimeUtil;

public class DateField extends BurocratField {

	private VerticalPanel main;
	private DateBox dateChooser;
	private ListBox hourChooser;
	private ListBox minChooser;
	private ListBox AMPMChooser;
	
	public DateField(IClient client, IArg arg) {
		super(client,arg);
	}
	
	@Override
	public String getValue() {
		// Index of "PM" in AMPMChooser, because init adds "AM" first at index 0 and "PM" second.
		int PM = 1;
		Date d =  dateChooser.getValue();
		if (d == null) {
			return null;
		}
		int hour;
		//the hour list shows 1..12, so "12" maps to hour 0 of the half day
		if (AMPMChooser.getSelectedIndex() == PM) {
			// Example: index 11 ("12") with PM gives 12 % 12 + 12 = 12, index 0 ("1") with PM
			// gives 13, and "12" with AM gives 0.
			hour = (hourChooser.getSelectedIndex() + 1) % 12 + 12;
		} else {
			hour = (hourChooser.getSelectedIndex() + 1) % 12;
		}
		// The hour offset, scaled by TimeUtil.hour, is added on top of whatever time of day d
		// already carries.
		long toRtn = d.getTime() + hour * TimeUtil.hour;
		// The minute list holds 00, 05 ... 55, so selected index 3 means 15 minutes.
		toRtn += minChooser.getSelectedIndex() * 5 * TimeUtil.minute;
		return TimeUtil.dateToString(new Date(toRtn));
	}

	@Override
	public void setValue(String value) {
	}

	@Override
	public void init(IResponse data) {
		
		HorizontalPanel timePane = new HorizontalPanel();
		main = new VerticalPanel();
		
		timePane.addStyleName("dateForm-Composite-TimePane");
		main.addStyleName("dateForm-Composite");
		
		//init the datechooser
		dateChooser = new DateBox();
		dateChooser.setFormat(new DateBox.DefaultFormat(TimeUtil.noTimeFormat));
		
		//init the time chooser
		hourChooser = new ListBox();
		hourChooser.setWidth("4em");
		minChooser = new ListBox();
		minChooser.setWidth("4em");
		AMPMChooser = new ListBox();
		AMPMChooser.setWidth("4em");
		
		for (int i = 0; i < 12; i++) {
			hourChooser.addItem(i+1 + "");
		}
		for(int i = 0; i < 60; i += 5) {
			if (i < 10) {
				minChooser.addItem("0" + i);
			} else {
				minChooser.addItem(i+ "");
			}
		}
		AMPMChooser.addItem("AM");
		AMPMChooser.addItem("PM");
		
		timePane.add(hourChooser);
		timePane.add(new Label(" : "));
		timePane.add(minChooser);
		timePane.add(new Label("  "));
		timePane.add(AMPMChooser);
		
		
		
		main.add(dateChooser);
		main.add(timePane);
		this.add(main);
		
	}

}
