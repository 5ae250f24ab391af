/*
 * Shows the children of a path as one page of a sortable table, with previous and next buttons and
 * a label giving the range of items shown. getRequest builds a query from the shared state (path,
 * offset, sort column and direction). init turns the response into the header and the grid. The
 * click handlers change that state and call refresh(), so the next request reflects the new page
 * or order. The items array from the last response also lets a row click find the clicked item's
 * path and pass it to the client's show method.
 */
package org.symerex.burocrat.client.list;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.client.ui.BurocratPanel;
import org.symerex.burocrat.client.utils.TimeUtil;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Cmd;
import org.symerex.burocrat.model.Command;

public class BurocratList extends BurocratPanel implements ClickHandler {
	
	public static final int ID_CHAR_LIMIT = 25; 
	public static final int TEXT_CHAR_LIMIT = 140; 
	/**
	 * Items shown per page. The request limit and the row count in initGrid are built around this
	 * value.
	 */
	public static final int PAGE_LIMIT = 8;
	
	/**
	 * With one ID column, the list shows and sorts by id unless a caller passes other columns.
	 */
	protected static final IArg[] DEFAULT_COLUMNS = new IArg[] { Arg.ID };
	
	private HorizontalPanel header;
	
	private HorizontalPanel hPanel;
	private Grid grid;
	private ScrollPanel scroll;
	
	private Label prevButton;
	private Label nextButton;
	private Label pageLabel;
	
	private String path;
	private IArg[] columns;
	/**
	 * Parallel to columns. A null array or a null entry leaves that column's width unset.
	 */
	private String[] widths;
	
	/**
	 * Can hold one item more than a page, because the request asks for a look-ahead item. Row r of
	 * the grid shows items[r - 1].
	 */
	private IItem[] items;
	
	private IArg sortColumn;
	private boolean sortAscending;
	/**
	 * Zero-based index of the first item shown. It moves in steps of PAGE_LIMIT and is reset to 0
	 * when the sort changes.
	 */
	private int offset;

	/**
	 * Parallel to columns. Null means every column can be clicked to sort.
	 */
	private boolean[] sortableColumns;
	
	public BurocratList(IClient client, String path) {
		this(client, path, DEFAULT_COLUMNS);
	}
	
	public BurocratList(IClient client, String path, IArg[] columns) {
		this(client, path, columns, null);
	}
	
	public BurocratList(IClient client, String path, IArg[] columns, String[] widths) {
		this(client, path, columns, widths, null);
	}
	
	/**
	 * columns must hold at least one entry, because its first entry becomes the initial sort
	 * column, sorted descending.
	 */
	public BurocratList(IClient client, String path, 
			IArg[] columns, String[] widths, boolean[] sortableColumns) {
		super(client);
		this.path = path;
		this.columns = columns;
		this.widths = widths;
		this.sortColumn = columns[0];
		this.sortAscending = false;
		this.offset = 0;
		this.sortableColumns = sortableColumns;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public int getOffset() {
		return this.offset;
	}
	
	public IArg getSortColumn() {
		return this.sortColumn;
	}
	
	public boolean getSortAscending() {
		return this.sortAscending;
	}
	
	public void setSortAscending(boolean ascending) {
		this.sortAscending = ascending;
	}

	/**
	 * With offset 16, this asks for up to 9 items starting at 16. If a ninth comes back, a next
	 * page exists.
	 */
	@Override
	public ICommand getRequest() {
		// one more than a page, to know whether a next page exists
		return new Command(
				Arg.CMD.put(Cmd.QUERY), 
				Arg.PATH.put(path), 
				Arg.LIMIT.put(PAGE_LIMIT + 1), 
				Arg.OFFSET.put(offset),
				Arg.SORT.put(sortColumn),
				Arg.ASCENDING.put(Boolean.toString(sortAscending)));
	}

	@Override
	public void init(IResponse data) {
		this.setStyleName(CSS.LIST.getStyle());
		
		// header
		this.header = new HorizontalPanel();
		
		// page buttons
		this.hPanel = new HorizontalPanel();
		this.prevButton = new Label("<");
		this.pageLabel = new Label();
		this.nextButton = new Label(">");
		
		this.pageLabel.setStyleName(CSS.LIST_PAGE_LABEL.getStyle());
		
		this.prevButton.addStyleName(CSS.LIST_PAGE_BUTTON.getStyle());
		this.prevButton.addStyleName(CSS.CLICKABLE.getStyle());
		this.nextButton.addStyleName(CSS.LIST_PAGE_BUTTON.getStyle());
		this.nextButton.addStyleName(CSS.CLICKABLE.getStyle());
		
		this.prevButton.addClickHandler(this);
		this.nextButton.addClickHandler(this);
		
		this.hPanel.add(this.prevButton);
		this.hPanel.add(this.pageLabel);
		this.hPanel.add(this.nextButton);
		
		this.header.add(this.hPanel);
		
		// panel
		this.grid = new Grid();
		this.grid.addClickHandler(this);
		this.grid.setWidth("100%");
		
		this.scroll = new ScrollPanel(this.grid);
		this.scroll.setHeight("100%");
		
		// add widgets
		add(this.header);
		add(this.scroll);

		// items from response
		Object obj = data.getObject();
		// A single item is wrapped in an array. Any other response object leaves items null and is
		// shown as a status message instead of rows.
		if (obj instanceof IItem[]) {
			this.items = (IItem[]) obj;
		} else if (obj instanceof IItem){
			this.items = new IItem[] { (IItem) obj };
		} else {
			this.items = null;
		}
		
		// grid
		if (items == null || items.length == 0) {
			// status html
			Label label;
			if (items == null) {
				// A response that held no items shows its string form, which lets a server message
				// appear in the grid.
				label = new Label(obj.toString());
			} else {
				label = new Label("no results returned by this query");
			}
			label.setStyleName(CSS.TEXT.getStyle());
			
			// resize grid
			grid.resize(1, 1);
			
			// add status
			grid.setWidget(0, 0, label);
			
			// whether to show page buttons and label
			this.prevButton.setVisible(false);
			this.nextButton.setVisible(false);
			this.pageLabel.setVisible(false);
		} else {
			// show page buttons
			boolean atStart = (this.offset == 0);
			// A page is the last one when the look-ahead item did not come back, meaning
			// PAGE_LIMIT items or fewer were returned.
			boolean atEnd = (items.length <= PAGE_LIMIT);
			this.prevButton.setVisible(!atStart);
			this.nextButton.setVisible(!atEnd);
			// The range label is hidden only when the list fits on a single page.
			this.pageLabel.setVisible(!atStart || !atEnd);
			
			// items
			int count = (items.length > PAGE_LIMIT) ? PAGE_LIMIT : items.length;
			// With offset 8 and 9 items returned, count is 8, so the label reads "9 - 16". With
			// offset 16 and one item, it reads "17".
			String start = Integer.toString(this.offset + 1);
			String end = Integer.toString(this.offset + count);
			if (count == 1) {
				this.pageLabel.setText(start);
			} else {
				this.pageLabel.setText(start + " - " + end);
			}
			
			// init grid
			initGrid(items);
		}
	}
	
	/**
	 * init calls this only with a non-empty array. The null and empty branches add a label below
	 * the grid.
	 */
	protected void initGrid(IItem[] items) {
		if (items == null) {
			// failure to open container
			add(new Label("failed to open container '" + path + "'"));
		} else if (items.length == 0) {
			// empty container
			add(new Label("no items in this container"));
		} else {
			// resize grid
			int rows = 0;
			// Rows are one header row plus the shown items, never more than PAGE_LIMIT of them.
			// For 9 returned items that makes 9 rows, so the look-ahead item is left out.
			if (items.length > PAGE_LIMIT) {
				rows = PAGE_LIMIT + 1;
			} else {
				rows = items.length + 1;
			}
			this.grid.resize(rows, columns.length);
			
			// header
			initGridHeader();
			
			// initiate rows
			for (int i = 0; i < items.length && i + 1 < this.grid.getRowCount(); i++) {
				// The row-count bound stops before the look-ahead item, which has no row.
				initGridRow(i + 1, items[i]);
			}
		}
	}
	
	private void initGridHeader() {
		addRowStyle(0, CSS.CLICKABLE.getStyle());
		for (int i = 0; i < columns.length; i++) {
			// column widths
			if (widths != null) {
				if (widths[i] != null) {
					setColumnWidth(i, widths[i]);
				}
			}
			
			// header format
			String title = columns[i].name();
			// Only the current sort column is marked: "+ name +" when ascending, "- name -" when
			// descending.
			if (sortColumn.equals(columns[i])) {
				if (sortAscending) {
					title = "+ " + title + " +";
				} else {
					title = "- " + title + " -";
				}
			}
			
			// header label
			Label label = new Label(title);
			label.setStyleName(CSS.LIST_HEADER.getStyle());
			
			// if column is sortable
			if (sortableColumns == null || sortableColumns[i]) {
				label.addStyleName(CSS.CLICKABLE.getStyle());
			}
			
			// header
			this.grid.setWidget(0, i, label);
		}
	}

	protected void initGridRow(int row, IItem item) {
		// These are literal style names, and NewsList removes them by the same strings, so the two
		// must stay in step.
		addRowStyle(row, "clickable");
		addRowStyle(row, "list-row");
		for (int i = 0; i < columns.length; i++) {
			grid.setWidget(row, i, buildGridCell(item, columns[i]));
		}
	}
	
	protected void addRowStyle(int row, String style) {
		this.grid.getRowFormatter().addStyleName(row, style);
	}
	
	protected void removeRowStyle(int row, String style) {
		this.grid.getRowFormatter().removeStyleName(row, style);
	}
	
	/**
	 * Goes over every row, header included.
	 */
	protected void removeRowStyle(String style) {
		for (int i = 0; i < grid.getRowCount(); i++) {
			removeRowStyle(i, style);
		}
	}

	protected void setColumnWidth(int column, String width) {
		// Does nothing before init creates the grid, or for a column past the grid's width.
		if (grid != null && column < this.grid.getColumnCount()) {
			this.grid.getColumnFormatter().setWidth(column, width);
		}
	}

	/**
	 * Returns a "null" label when the item or column is missing. Otherwise the value is sanitized
	 * as HTML, and a missing value gives an empty cell.
	 */
	protected Widget buildGridCell(IItem item, IArg column) {
		Widget widget = new Label("null");
		
		// if proper item and column
		if (item != null && column != null) {
			// get value
			String value = item.getArg(column);
			
			// on special case
			if (column == Arg.CREATED) {
				// CREATED holds a millisecond timestamp as text, and it is shown as its difference
				// from now, as computed by TimeUtil.
				long created = Long.valueOf(value);
				Date createdDate = new Date(created);
				value = TimeUtil.getDifference(createdDate, new Date());
			}
			
			// set widget
			if (value == null) {
				widget = new HTML("");
			} else {
				widget = new HTML(SimpleHtmlSanitizer.sanitizeHtml(value));
			}
		}
		
		// styling
		widget.setStyleName(CSS.LIST_CELL.getStyle());

		// return widget
		return widget;
	}
	
	/**
	 * A header click on a new column sorts it ascending, while a second click on the same column
	 * flips the direction. Either way the list goes back to the first page. A click on any other
	 * row opens the item under it.
	 */
	protected void click(int row, int col) {
		// if header
		if (row == 0) {
			// if not sortable
			if (sortableColumns != null && !sortableColumns[col]) {
				return;
			}
			
			// click header
			if (!sortColumn.equals(columns[col])) {
				sortColumn = columns[col];
				sortAscending = true;	
			} else {
				sortAscending = !sortAscending;
			}
			
			// refresh
			offset = 0;
			refresh();
		} else {
			// index
			int i = row - 1;
			
			// path of clicked item
			String path = items[i].getPath();
			
			// show item
			getClient().show(path);
		}
	}

	@Override
	public void onClick(ClickEvent event) {
		// if grid was clicked
		if (event.getSource().equals(grid)) {
			// getCellForEvent locates the clicked cell so that click gets its row and column.
			HTMLTable.Cell cell = grid.getCellForEvent(event);
			int row = cell.getRowIndex();
			int col = cell.getCellIndex();
			click(row, col);
		} else if (event.getSource().equals(prevButton)) {
			// Going back from offset 16 gives 8. Going back from offset 5 gives 0 instead of a
			// negative offset.
			if (this.offset >= BurocratList.PAGE_LIMIT) {
				this.offset -= BurocratList.PAGE_LIMIT;
			} else {
				this.offset = 0;
			}
			refresh();	
		} else if (event.getSource().equals(nextButton)) {
			// No upper bound is checked here. The next button is shown only when the look-ahead
			// item proved that more items exist.
			this.offset += BurocratList.PAGE_LIMIT;
			refresh();	
		}
	}
}
