/*
 * Style names for widgets. getStyle lower-cases the constant's name, so FORM_ROW gives "form_row",
 * and that string is passed to setStyleName as the class name.
 */
package org.symerex.burocrat.client;

public enum CSS
{
    // General styles
    PAGE,
    TEXT,
    CLICKABLE,
    FRAME,
    HEADER,
    HEADER_TEXT,
    HEADER_TEXT_SELECTED,
    LOGO,
    USER_PANEL_INPUT,
    USER_PANEL_BUTTON,
    USER_PANEL_TEXT,

    // Page styles
    ITEM_PAGE,
    ITEM_GRID,
    ITEM_PATH,
    ITEM_KEY,
    ITEM_VALUE,
    LIST,
    LIST_PAGE_LABEL,
    LIST_PAGE_BUTTON,
    LIST_HEADER,
    LIST_ROW,
    LIST_CELL,
    FORM,
    FORM_ROW,
    FORM_POPUP,
    TERMINAL,
    TERMINAL_INPUT,
    TERMINAL_BUTTON;
    
    public String getStyle()
    {
        return name().toLowerCase();
    }
}
