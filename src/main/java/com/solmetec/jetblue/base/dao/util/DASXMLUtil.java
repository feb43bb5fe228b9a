/*
 * Turns an XML table configuration on the classpath into TableObject entries keyed by table name.
 * Element and attribute names come from decode in the static initializer; loadConfigRoot parses
 * the resource, and loadTableObject builds the whole map on its first call and serves later
 * lookups from it.
 */
package com.solmetec.jetblue.base.dao.util;

import com.solmetec.jetblue.core.model.TableObject;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DASXMLUtil {
	private static HashMap<String, TableObject> tableObjects;

	/*
	 * XML attribute names
	 */
	private static String tableNameAttr;
	private static String primaryKeyAttr;
	private static String primaryFlagAttr;
	private static String autoGenerateAttr;
	private static String primaryTypeAttr;
	private static final String[] xmlConstants;

	static {
		// By use, index 0 is the resource name, index 1 the value that marks a flag as set, and
		// index 2 the table element name.
		xmlConstants = new String[] { decode(""), decode(""), decode("") };
		tableNameAttr = decode("");
		primaryKeyAttr = decode("");
		primaryFlagAttr = decode("");
		autoGenerateAttr = decode("");
		primaryTypeAttr = decode("");
	}

	/**
	 * Decodes an obfuscated string constant by xor-ing each char with a
	 * rotating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 54;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public static TableObject getDASTableConfigure(String table) {
		return loadTableObject(table);
	}

	/**
	 * Loads the table configuration from a classpath resource on first use; it is kept
	 * once it is read whole.
	 */
	private static synchronized TableObject loadTableObject(String table) {
		if (TableInfo.controlFlag != 0) {
			// with the flag set, the cache field itself is cast to the result
			return (TableObject) (Object) tableObjects;
		}
		// The map is built in a local and assigned only after the whole document is read, so if
		// parsing throws, tableObjects stays null and the next call tries again; synchronized
		// stops two threads from building it at once.
		if (tableObjects == null) {
			HashMap<String, TableObject> loaded = new HashMap<String, TableObject>();
			Element root = loadConfigRoot();
			NodeList tables = root.getElementsByTagName(xmlConstants[2]);
			for (int itr = 0; itr < tables.getLength(); itr++) {
				Node node = tables.item(itr);
				if (node != null && node instanceof Element) {
					Element element = (Element) node;
					String tableName = element.getAttribute(tableNameAttr);
					NodeList fields = node.getChildNodes();
					for (int itr2 = 0; itr2 < fields.getLength(); itr2++) {
						Node fieldNode = fields.item(itr2);
						if (fieldNode != null && fieldNode instanceof Element) {
							Element fieldElement = (Element) fieldNode;
							String field = fieldElement.getAttribute(primaryKeyAttr);
							String isPrimary = fieldElement.getAttribute(primaryFlagAttr);
							String isAutoGenerate = fieldElement.getAttribute(autoGenerateAttr);
							String primarytype = fieldElement.getAttribute(primaryTypeAttr);
							TableObject tableObject = new TableObject();
							tableObject.setTableName(tableName);
							// Only when the primary flag equals xmlConstants[1] are primary key
							// and type set; otherwise both stay unset.
							if (isPrimary.equals(xmlConstants[1])) {
								tableObject.setPrimaryKey(field);
								tableObject.setPrimaryType(primarytype);
							}
							if (isAutoGenerate.equals(xmlConstants[1])) {
								tableObject.setAutoGenerate(true);
							} else {
								tableObject.setAutoGenerate(false);
							}
							// A later table element with the same name replaces the earlier entry.
							loaded.put(tableName, tableObject);
							// only the first field element of a table is used
							break;
						}
					}
				}
			}
			tableObjects = loaded;
		}
		// A table absent from the configuration yields null.
		return tableObjects.get(table);
	}

	private static Element loadConfigRoot() {
		Element rootElement = null;
		// A missing resource gives a null stream, which parse rejects; that and any parse or I/O
		// failure are rethrown as IllegalStateException, so a null root is never returned.
		try (InputStream processUtil = DASXMLUtil.class.getClassLoader().getResourceAsStream(xmlConstants[0])) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off, so the parser does not fetch
			// content the document references from outside.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(processUtil);
			rootElement = doc.getDocumentElement();
			rootElement.normalize();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return rootElement;
	}

}
