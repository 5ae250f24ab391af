/*
 * Shows news entries as a two-column list: the creation time, shown as an age, and a news
 * sentence. Only the time column can be sorted. For the text column, each item's command string is
 * parsed, the command's getNews builds a sentence from the agent and the arguments, and words
 * starting with '#' become links. Rows are not meant to be clicked: init strips the row styles the
 * base list adds, and click passes on only header clicks. Paging, requests and sorting all come
 * from BurocratList.
 */
package org.symerex.burocrat.client.list;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import org.symerex.burocrat.api.client.IClient;
import org.symerex.burocrat.api.model.IArg;
import org.symerex.burocrat.api.model.ICmd;
import org.symerex.burocrat.api.model.ICommand;
import org.symerex.burocrat.api.model.IItem;
import org.symerex.burocrat.api.model.IResponse;
import org.symerex.burocrat.client.CSS;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Model;

public class NewsList extends BurocratList {

	public NewsList(IClient client, String path) {
		// The sort flags line up with the columns: CREATED can be sorted and TEXT cannot. Because
		// CREATED comes first, it is also the starting sort column, descending.
		super(client, path, 
				new IArg[] { Arg.CREATED, Arg.TEXT }, 
				null, 
				new boolean[] { true, false });
	}

	@Override
	public void init(IResponse data) {
		super.init(data);
		// removeRowStyle also clears row 0, but the header labels keep their own clickable style.
		removeRowStyle("clickable");
		removeRowStyle("list-row");
	}

	@Override
	protected Widget buildGridCell(IItem item, IArg column) {
		// if we should apply default logic
		if (!column.equals(Arg.TEXT)) {
			return super.buildGridCell(item, column);
		}
		
		// get agent
		String agent = item.getArg(Arg.AGENT);
		
		// get command
		String command = item.getArg(Arg.COMMAND);
		// The news sentence comes from the parsed command object, not from the raw command string.
		ICommand commandObj = Model.instance.parser().parseCommand(command);
		
		// get news string
		String text = getNewsText(agent, commandObj);
		
		// convert to widget
		HTML html = new HTML(text);
		html.setStyleName(CSS.LIST_CELL.getStyle());
		
		// return
		return html;
	}
	
	private String getNewsText(String agent, ICommand command) {
		// if null
		if (command == null) {
			return "null";
		}
		
		// command
		ICmd cmd = command.getCmd();
		
		// if null
		if (cmd == null) {
			return "null";
		}
		
		// get news from command
		String text = cmd.getNews(agent, command.getArgs());
		
		// apply links
		text = replacePathsWithLinks(text);
		
		return text;
	}
	
	@Override
	protected void click(int row, int col) {
		// if header
		if (row == 0) {
			// Clicks on news rows are ignored, so opening an item never happens here.
			super.click(row, col);
		} 
	}

	private static String replacePathsWithLinks(String content) {
		return replacePathsWithLinks(content, true);
	}

	/**
	 * Splits on single spaces and rebuilds the text word by word. A word "#p" becomes an anchor
	 * with href "#p", both escaped, and its link text comes from pathToId(p). A lone "#" and every
	 * other word pass through SimpleHtmlSanitizer. The words are joined with one space each, and
	 * the trailing space is trimmed off.
	 */
	private static String replacePathsWithLinks(String content, boolean wrapWithHref) {
		// split words
		String[] words = content.split(" ");

		// content with replaced paths
		String withLinks = "";

		// for each word
		for (int i = 0; i < words.length; i++) {
			// if starts with a hash
			if (words[i].startsWith("#") && words[i].length() > 1) {
				// href and text for link
				String href = words[i]; 
				String path = words[i].substring(1);
				String text = Model.instance.parser().pathToId(path);
				
				// result
				if (wrapWithHref) {
					words[i] = "<a href=\"" + SafeHtmlUtils.htmlEscape(href) + "\">"
							+ (text == null ? "" : SafeHtmlUtils.htmlEscape(text)) + "</a>";
				} else {
					// Without wrapping, the path word stays as escaped text. Only the wrapping
					// overload is called here.
					words[i] = SafeHtmlUtils.htmlEscape(href);
				}
			} else {
				words[i] = SimpleHtmlSanitizer.sanitizeHtml(words[i]).asString();
			}

			// append
			withLinks += words[i]; 
			withLinks += ' ';
		}

		// return string with links
		return withLinks.trim();
	}
}
