/*
 * Insert action for a form mapped to one table. perform runs the inherited login check, inserts
 * only when a user is logged in, and calls forward afterwards either way. xml2Java is overridden
 * so each converted TableObject carries getprefixword's prefix and the simple-table flag.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 适用于表单对应程序对象，且表只有一张的保存操作<p>
 *
 */
public class SimpleCreateAction extends ValidLoginAction {

	
	@Override
	protected TableObject xml2Java(HttpServletRequest request,HttpServletResponse response) {
		TableObject to=super.xml2Java(request, response);
		to.setPrefix(getprefixword());
		to.setSimpletable(true);		
		return to;
	}
	
	@Override
	public void perform(HttpServletRequest request,HttpServletResponse response ){
		
		super.perform(request, response);
		if(this.loginUser!=null){
			insert(request,response);
		}
			
		// forward runs even when the insert was skipped.
		forward(request,response);

	}
	
	
	protected  HashMap<String, Object> getExtParameters(TableObject to){
		// Null means no extra parameters go to service.insert.
		return null;
	}

	/**
	 * 默认实现，当表单记录有一个时，isSimple=true，<p>
	 * 子类中可重载此方法<p>
	 */
	protected boolean isSimple(){
		return true;
	}
	
	protected void forward(HttpServletRequest request,HttpServletResponse response){
			
	}
	
	protected TableObject insert(HttpServletRequest request,HttpServletResponse response){
			
		TableObject to=this.xml2Java(request, response);
		// Replaces the true set in xml2Java with isSimple, so subclasses can change it here.
		to.setSimpletable(this.isSimple());
		List plugins=this.getPlugins(request, to);
	
		TableObject result=service.insert(to, plugins,getExtParameters(to));	
		// When the mapping's debug setting matches debugValue, ignoring case, the insert's SQL
		// statements are printed one per line.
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
	
	public String getprefixword(){
		return "";
	}
	
	// decoded at class load
	private static final String debugValue;

	static {
		char[] chars = "".toCharArray();
		int[] key = {78, 72, 94, 105, 91};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		debugValue = new String(chars).intern();
	}
}
