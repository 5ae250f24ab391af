/*
 * Stand-in, not the library: gwt-visualization 1.1's corechart Options, which Maven Central does
 * not serve, written on 1.0.2's CommonOptions with only what PieChartPanel calls.
 */
package com.google.gwt.visualization.client.visualizations.corechart;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.visualization.client.CommonOptions;

public class Options extends CommonOptions {

  public static Options create() {
    return JavaScriptObject.createObject().cast();
  }

  protected Options() {
  }
}
