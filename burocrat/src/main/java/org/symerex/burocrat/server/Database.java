/*
 * Stores items as string maps in App Engine datastore entities of the single kind "item", each
 * keyed by a key chain built from the item's path. Every operation converts between string maps
 * and entity properties. Strings of STRING_CHAR_LIMIT characters or more become Text, and stored
 * values are read back as strings. post writes only when nothing is at the path, put only when
 * something is, and delete only when an item is present, each checking through get first. init
 * must run before the other methods, since datastore starts null.
 */
package org.symerex.burocrat.server;

import com.google.appengine.api.datastore.DatastoreService;
import com.google.appengine.api.datastore.DatastoreServiceFactory;
import com.google.appengine.api.datastore.Entity;
import com.google.appengine.api.datastore.EntityNotFoundException;
import com.google.appengine.api.datastore.FetchOptions;
import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.KeyFactory;
import com.google.appengine.api.datastore.Query;
import com.google.appengine.api.datastore.Text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.symerex.burocrat.api.server.IDatabase;
import org.symerex.burocrat.model.Arg;
import org.symerex.burocrat.model.Model;

public class Database implements IDatabase {

	/**
	 * Stays null until init() assigns the datastore service; later init calls keep the existing
	 * one.
	 */
	private DatastoreService datastore;
	
    private static final String ENTITY_KIND = "item";
    /**
     * Values at or above this length are wrapped in Text, and shorter ones stay as plain String
     * properties.
     */
    private static final int STRING_CHAR_LIMIT = 500;
	
	public void init() {
		if (datastore == null)
			datastore = DatastoreServiceFactory.getDatastoreService();
	}

	public Map<String,String> get(String path) {
        Entity entity = getEntity(path);
        if (entity == null)
            return null;
        return objectsToStrings(entity.getProperties());
	}
	
	public void post(Map<String,String> item) {
        // item doesn't already exist, so create it
		String parent = item.get(Arg.PARENT.name());
        String id = item.get(Arg.ID.name());
        // The path comes from the PARENT and ID entries, which are keyed by the arg enum names.
        String path = Model.instance.parser().composePath(parent, id);
        Key key = createKey(path);
        if ((key != null) && (get(path) == null)) {
        	Entity entity = new Entity(key);
        	Map<String,Object> map = stringsToObjects(item);
        	for (String str : map.keySet())
        		entity.setProperty(str, map.get(str));
            datastore.put(entity);
        }
	}
	
	public void put(Map<String,String> item) {
		// item exists, so overwrite it
		String parent = item.get(Arg.PARENT.name());
        String id = item.get(Arg.ID.name());
        String path = Model.instance.parser().composePath(parent, id);
        Key key = createKey(path);
        if ((key != null) && (get(path) != null)) {
        	// A new entity replaces the stored one as a whole, so properties missing from the map,
        	// or null in it, are gone from the stored item afterwards.
        	Entity entity = new Entity(key);
        	Map<String,Object> map = stringsToObjects(item);
        	for (String str : map.keySet())
        		entity.setProperty(str, map.get(str));
            datastore.put(entity);
        }
	}

	public void delete(String path) {
        Key key = createKey(path);
        if ((key != null) && (get(path) != null))
            datastore.delete(key);
	}
	
	public List<Map<String,String>> query(String parent, int limit, int offset, String sort, boolean ascending, Map<String,String> filters) {
		List<Entity> entities = queryEntities(parent, limit, offset, sort, ascending, filters);
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for (Entity entity : entities)
			list.add(objectsToStrings(entity.getProperties()));
		return list;
	}
	
	public List<Entity> queryEntities(String parent, int limit, int offset, String sort, boolean ascending, Map<String,String> filter) {
		// create the query
		Query query;
		// A parent that parses to more than one element gives a query over all items of the kind;
		// otherwise the query is limited to descendants of the parent's key.
		if ((parent == null) || (Model.instance.parser().parseArgArray(parent).length > 1))
			query = new Query(ENTITY_KIND);
		else
			query = new Query(ENTITY_KIND, createKey(parent));
		if (sort != null) {
			if (ascending)
				query.addSort(sort, Query.SortDirection.ASCENDING);
			else
				query.addSort(sort, Query.SortDirection.DESCENDING);
		}
		if (filter == null)
			filter = new LinkedHashMap<String,String>();
		if (parent != null)
			filter.put(Arg.PARENT.name(), parent);
		List<Query.Filter> andList = new LinkedList<Query.Filter>(), orList = new LinkedList<Query.Filter>();
		for (String arg : filter.keySet()) {
			orList.clear();
			String value = filter.get(arg);
			// Null filter values are skipped, so an arg given as null places no constraint.
			if (value == null)
				continue;
			// Each value is parsed as an array. One element gives a single equality filter, and
			// several give an OR of equalities; the filters for different args are joined with
			// AND. A TYPE value parsing to x and y, with a parent, gives PARENT filter AND (TYPE =
			// x OR TYPE = y).
			for(String str : Model.instance.parser().parseArgArray(value))
				orList.add(new Query.FilterPredicate(arg.toString(), Query.FilterOperator.EQUAL, str));
			if (orList.size() == 1)
				andList.add(orList.get(0));
			else
				andList.add(Query.CompositeFilterOperator.or(orList));
		}
		if (andList.size() == 1)
			query.setFilter(andList.get(0));
		else if (andList.size() > 1)
			query.setFilter(Query.CompositeFilterOperator.and(andList));
		// execute the query
        return datastore.prepare(query).asList(FetchOptions.Builder.withLimit(limit).offset(offset));
	}
	
	private Entity getEntity(String path) {
		Key key = createKey(path);
        try {
        	return datastore.get(key);
		} catch (EntityNotFoundException e) {
	        // A missing entity is reported as null rather than as an exception.
	        return null;
		}
	}
	
	/**
	 * The first path element names the root key, and each later element names a child key under
	 * the previous one, all of kind "item"; a path parsing to ["users","bob"] gives item("users")
	 * then item("bob").
	 */
	private Key createKey(String path) {
		if (path == null)
			return null;
    	String[] array = Model.instance.parser().parsePath(path);
    	Key key = KeyFactory.createKey(ENTITY_KIND, array[0]);
    	for (int i = 1; i < array.length; i++)
    		key = KeyFactory.createKey(key, ENTITY_KIND, array[i]);
    	return key;
    }
	
	private Map<String,String> objectsToStrings(Map<String,Object> objMap) {
		Map<String,String> strMap = new LinkedHashMap<String,String>();
		for (String str : objMap.keySet()) {
			Object value = objMap.get(str);
			// Text properties are unwrapped to their string value, and every other property is
			// converted with toString.
			strMap.put(str, value instanceof Text ? ((Text) value).getValue() : value.toString());
		}
		return strMap;
	}
	
	private Map<String,Object> stringsToObjects(Map<String,String> strMap) {
		Map<String,Object> objMap = new LinkedHashMap<String,Object>();
		for (String str : strMap.keySet()) {
			String value = strMap.get(str);
			// Null values are dropped so no null property is written.
			if (value == null)
				continue;
			if (value.length() < STRING_CHAR_LIMIT)
				objMap.put(str, value);
			else
				objMap.put(str, new Text(value));
		}
		return objMap;
	}
}
