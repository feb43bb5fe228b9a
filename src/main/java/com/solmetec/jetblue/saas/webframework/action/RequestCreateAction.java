/*
 * Base for actions that build one object from the request itself rather than from uploaded page
 * data: perform resolves the URL mapping, calls the subclass's create, then calls forward.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.webframework.util.JetMappings;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 根据请求内容创建对象<p>
 * 适用于不需要web页面上传数据的情况<p>
 *
 */
public abstract  class RequestCreateAction extends AbstractAction {

	protected JetMappings urlMapping;
	
	@Override
	public void perform(HttpServletRequest request,HttpServletResponse response ){	
		// urlMapping is set before create runs, so subclasses can read it there.
		urlMapping=webUtil.getJetMappings(request, urlMappings);
		create(request,response);	
		forward(request,response);
	}
			
	/**
	 * 处理数据并创建单一对象	
	 */
	protected abstract TableObject create(HttpServletRequest request,HttpServletResponse response);
	
	
	protected void forward(HttpServletRequest request,HttpServletResponse response){
			
	}


}
