/*
 * Forwards a request to the view named by the mapping for its URI's last path segment. init must
 * run first to take the mapping table from a servlet-context attribute. That attribute's name is
 * XOR-decoded at class load. forwardToNextView then resolves the mapping through WebUtil and
 * forwards through the context's request dispatcher.
 */
package com.solmetec.jetblue.webframework.util;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewFlowManager implements Serializable {

        private HashMap<String,JetMappings> urlMappings;
        private ServletContext servletContext;
        private static final String urlMappingsKey;
        static{
        	String str="" ;
        	// Same XOR scheme as the other key decoders, but with its own five-char replacer; the
        	// result is interned.
        	char[] replacer={67,14,98,104,122};
        	char[] strCh = str.toCharArray();
        	for(int i = 0 ;i<strCh.length;i++ ){
        		strCh[i]= (char) (strCh[i]^replacer[i%5]);
            }
        	urlMappingsKey = new String(strCh).intern();
        }
        
        
        public void init(ServletContext context){
        	this.servletContext=context;
        	this.urlMappings=(HashMap<String,JetMappings>)servletContext.getAttribute(urlMappingsKey);
        }
        
        public void forwardToNextView(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException{
        	WebUtil webUtil= new WebUtil();
        	JetMappings jetMappings = webUtil.getJetMappings(request, urlMappings);
        	// Stays empty when no mapping matches, so the forward still happens, with an empty
        	// path.
        	String viewURL = "";
        	if(jetMappings!=null){
        		viewURL = jetMappings.getView();    			        			
        	}
			servletContext.getRequestDispatcher(""+viewURL).forward(request,response);
        }
        
        // find the mapping for the corresponding URL
        private JetMappings findMapping(String url) {

                // Null before init; an absent key also gives null.
                if (urlMappings != null) {
                        if (urlMappings.containsKey(url)){
                                return urlMappings.get(url);
                        }
                }

                return null;

        }
}
