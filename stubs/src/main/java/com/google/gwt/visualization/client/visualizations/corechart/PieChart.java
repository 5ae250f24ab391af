/*
 * Stand-in, not the library: gwt-visualization 1.1's corechart PieChart, which Maven Central does
 * not serve, written on 1.0.2's Visualization with only what PieChartPanel calls. The chart itself
 * is drawn by the visualization script that VisualizationUtils loads.
 */
package com.google.gwt.visualization.client.visualizations.corechart;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.dom.client.Element;
import com.google.gwt.visualization.client.AbstractDataTable;
import com.google.gwt.visualization.client.Selection;
import com.google.gwt.visualization.client.events.SelectHandler;
import com.google.gwt.visualization.client.visualizations.Visualization;

public class PieChart extends Visualization<Options> {

  public PieChart(AbstractDataTable data, Options options) {
    super(data, options);
  }

  public final void addSelectHandler(SelectHandler handler) {
    Selection.addSelectHandler(this, handler);
  }

  public final JsArray<Selection> getSelections() {
    return Selection.getSelections(this);
  }

  @Override
  protected native JavaScriptObject createJso(Element parent) /*-{
    return new $wnd.google.visualization.PieChart(parent);
  }-*/;
}
