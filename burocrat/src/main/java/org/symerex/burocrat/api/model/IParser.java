/*
 * Converts between text and model objects: each parse method has a matching compose method for
 * argument maps, items, commands, responses, links, item and argument arrays, paths and plain
 * string maps, while stringsToArgs and argsToStrings switch map keys between plain strings and
 * IArg objects.
 */
package org.symerex.burocrat.api.model;

import java.util.Map;

public interface IParser {
    Map<IArg, String> stringsToArgs(Map<String, String> map);
    Map<String, String> argsToStrings(Map<IArg, String> map);

    Map<IArg, String> parseArgs(String text);
    String composeArgs(Map<IArg, String> args);
    IItem parseItem(String text);
    String composeItem(IItem item);
    ICommand parseCommand(String text);
    String composeCommand(ICommand command);
    IResponse parseResponse(String text);
    String composeResponse(IResponse response);
    ILink parseLink(String text);
    String composeLink(ILink link);

    IItem[] parseItemArray(String itemArray);
    String composeItemArray(IItem... items);
    String[] parseArgArray(String argArray);
    String composeArgArray(String... args);
    String[] parsePath(String path);
    String composePath(String... chain);
    /**
     * pathToParent and pathToId both take a single path string, the same form that parsePath
     * splits and composePath builds.
     */
    String pathToParent(String path);
    String pathToId(String path);

    Map<String, String> parse(String text);
    String compose(Map<String, String> map);
}
