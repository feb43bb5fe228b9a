/*
 * Dispatches a request to an action object chosen by the last path segment of its URI. init must
 * run first, because it takes the mapping table from a servlet-context attribute. handleRequest
 * looks the segment up through WebUtil and falls back to a fixed default key when nothing matches.
 * createAction then loads and instantiates the class the mapping names. handleRequest gives that
 * action the servlet context, publishes the segment as a context attribute and calls perform.
 */
package com.solmetec.jetblue.webframework.util;

import com.solmetec.jetblue.saas.webframework.action.IRequestAction;
import com.solmetec.jetblue.saas.webframework.action.ActionClassResolver;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("deprecation")
public class RequestHandler {

        /**
         * Set only by init; while it is null every lookup yields no mapping, so handleRequest does
         * nothing.
         */
        private HashMap<String,JetMappings> urlMappings;
        private ServletContext servletContext;
        /**
         * Four strings decoded once at class load: index 0 names the context attribute for the
         * request key, 1 is the fallback mapping key, 2 prefixes the error message, and 3 names
         * the context attribute holding the mappings.
         */
        private static final String[] STRINGS;
        static{
        	String[] encoded={"","","",""};
        	char[] replacer={25,69,1,58,90};
        	STRINGS = new String[encoded.length];
        	for(int j = 0 ;j<encoded.length;j++ ){
        		char[] strCh = encoded[j].toCharArray();
        		for(int i = 0 ;i<strCh.length;i++ ){
        			// Each char is XORed with the replacer entry at its position modulo 5, so
        			// position 7 uses replacer[2]; applying the same XOR again restores the input.
        			strCh[i]= (char) (strCh[i]^replacer[i%5]);
        		}
        		STRINGS[j] = new String(strCh).intern();
        	}
        }
        
        public void init(ServletContext context){        	
        	this.servletContext=context;
        	this.urlMappings=(HashMap<String,JetMappings>)servletContext.getAttribute(STRINGS[3]);
        	
        }
        
        public void handleRequest(HttpServletRequest request,HttpServletResponse response) throws Exception{
                WebUtil webUtil = new WebUtil();
                // reading key and parsing through mapping file to find URL
                JetMappings jetMappings = webUtil.getJetMappings(request, this.urlMappings);
                if(jetMappings==null){
                	// This works only because the getJetMappings call above stored urlMappings in
                	// this same WebUtil; a fresh instance would return null here.
                	jetMappings = webUtil.getURLMapping(STRINGS[1]);
                }
                if (jetMappings != null) {
                	 	        	
                    // creating instance of an action class

                    IRequestAction iRequestAction = createAction(jetMappings);
			 if(iRequestAction==null)
			return;
     		    iRequestAction.setServletContext(this.servletContext);
                    String uri= request.getRequestURI();
                    String key = null;
                    // lastIndexOf gives -1 when there is no slash, so index is at least 0 and key
                    // is always set; for /app/orders/list the last slash is at 11, index is 12 and
                    // key is list.
                    int index = uri.lastIndexOf("/") + 1; 
                    if(index!=-1){
                    	key = uri.substring(index,uri.length());
                    }
                    // This is application scope, so each request overwrites the value the previous
                    // request stored.
                    this.servletContext.setAttribute(STRINGS[0], key);
                                                           
                    // perform the action...

                    iRequestAction.perform(request,response);

                }
 
        }       
        
        private IRequestAction createAction(JetMappings jetMappings){
            Class className;
            IRequestAction iRequestAction = null;
            if(jetMappings==null)
                return iRequestAction;
            // reading the action class from the mapping.
            String web_action_class = jetMappings.getWeb_action_class();
            // A null or empty web action class falls back to the plain action class.
            if(web_action_class == null || web_action_class.equals("")) {
                // If no web action class is set, then use the action class.
	                web_action_class = jetMappings.getActionclass();
            }   
            try{
                // Uses this class's own class loader on the name ActionClassResolver returns;
                // newInstance needs an accessible no-argument constructor.
                className = getClass().getClassLoader().loadClass(ActionClassResolver.resolve(web_action_class));
                iRequestAction = (IRequestAction)className.newInstance();   	                       
            }catch (Exception e){
                e.printStackTrace();
                System.err.println(STRINGS[2] + e);
                // Any load, instantiation or cast failure is printed to stderr and rethrown
                // unchecked, so a bad mapping fails the request instead of returning null.
                throw new IllegalStateException(e);
            }
            return iRequestAction;
        }        
        
}
