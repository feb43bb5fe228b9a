/*
 * Deletes a record for a logged-in request by converting the request into a TableObject and
 * passing it, with its plugins, to the service's remove.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveAction extends ValidLoginAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) {
		super.perform(request, response);
		// Nothing is removed when the inherited perform leaves loginUser null.
		if (this.loginUser != null) {
			remove(request,response);
		}
	}
	
	/**
	 * 默认移除数
	 */
	protected boolean remove(HttpServletRequest request,HttpServletResponse response){
		
		TableObject to=this.xml2Java(request, response);
		List plugins=this.getPlugins(request, to);		
		return service.remove(to,plugins);	
		
	}
	
}
