/*
 * Turns a mapping's action name into a class name: a name without a dot, such as LogonQueryAction,
 * gets this package prefixed, and a dotted name is kept as it is.
 */
package com.solmetec.jetblue.saas.webframework.action;

/**
 * The class name of a mapping's action: a short name is a class of this package.
 */
public class ActionClassResolver {

	public static String resolve(String name) {
		return name.indexOf('.') < 0 ? ActionClassResolver.class.getPackage().getName() + "." + name : name;
	}
}
