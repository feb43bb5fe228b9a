/*
 * Resolves the last path segment of a request URI to a URL mapping or a data mapping. Each
 * request-taking method stores the given map in an instance field, then calls the single-key
 * lookup. That lookup reads only the field, so a key lookup on an instance whose map was never
 * stored returns null.
 */
package com.solmetec.jetblue.webframework.util;

import com.solmetec.jetblue.core.model.Table;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {

        private HashMap<String,JetMappings> urlMappings;
        private HashMap<String,Table> dataMappings;

        public JetMappings getJetMappings(HttpServletRequest request,HashMap<String,JetMappings> urlMappings) {

                this.urlMappings = urlMappings;

                String uri= request.getRequestURI();
                String key = null;
                // For /shop/cart lastIndexOf is 5, index 6 and key cart; a URI with no slash gives
                // index 0 and the whole URI, so the -1 check never skips.
                int index = uri.lastIndexOf("/") + 1; 
                if(index!=-1)
                	key = uri.substring(index,uri.length());
                
                
                return getURLMapping(key);

        }

        public Table getDataMappings(HttpServletRequest request,HashMap<String,Table> dataMappings) {

        		// Must precede the getDataMapping call, which reads only this field.
        		this.dataMappings = dataMappings;

        		String uri= request.getRequestURI();
                String key = null;
                int index = uri.lastIndexOf("/") + 1; 
                if(index!=-1)
                	key = uri.substring(index,uri.length());
                

                
                return getDataMapping(key);

        }
                
        // find the mapping for the corresponding URL
        public JetMappings getURLMapping(String urlKey) {

            if (this.urlMappings != null) {
                    // A key mapped to null and a missing key both return null, so callers cannot
                    // tell them apart.
                    if (this.urlMappings.containsKey(urlKey)){
                            return this.urlMappings.get(urlKey);
                    }
            }
            return null;
        }
        
        
        // find the data mapping for the corresponding URL
        public Table getDataMapping(String urlKey) {

            // Null until getDataMappings stores a table; an absent key also gives null.
            if (this.dataMappings != null) {
                    if (this.dataMappings.containsKey(urlKey)){
                            return this.dataMappings.get(urlKey);
                    }
            }
            return null;
        }       
}
