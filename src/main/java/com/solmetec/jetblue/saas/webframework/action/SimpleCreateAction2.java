/*
 * Variant of the simple insert that turns off database-generated keys before inserting; the rest
 * of the flow matches the parent, including SQL printing in debug mode.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SimpleCreateAction2 extends SimpleCreateAction {
	@Override
	protected TableObject insert(HttpServletRequest request,HttpServletResponse response){

		TableObject to=this.xml2Java(request, response);
		to.setSimpletable(this.isSimple());
		// Set after xml2Java and isSimple, so this value reaches service.insert.
		to.setDbAutoGenerate(false);
		List plugins=this.getPlugins(request, to);

		TableObject result=service.insert(to, plugins,getExtParameters(to));
		
		// This class's own debugValue is compared, not the parent's private one.
		if(urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(debugValue)){
			List<String> sqls = result.getSqls();
			if(sqls != null){
				for (String s : sqls) {
					System.out.println(s);
				}
			}
		}
		return result;
	}
	
	// decoded at class load
	private static final String debugValue;

	static {
		char[] chars = "".toCharArray();
		int[] key = {112, 60, 20, 107, 82};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		debugValue = new String(chars).intern();
	}
}
