/*
 * Holds five public key strings, each XOR-decoded once at class load by decode.
 */
package com.solmetec.jetblue.webframework.util;

public class WebKeys {
        
        public static final String URL_MAPPINGS;
        public static final String DATA_MAPPINGS;
        public static final String EXCEPTION_MAPPING_VIEW;        
        public static final String VIEW_FLOW_MANAGER;
        public static final String REQUEST_HANDLER;

        static{
        	REQUEST_HANDLER = decode("");
        	EXCEPTION_MAPPING_VIEW = decode("");
        	DATA_MAPPINGS = decode("");
        	URL_MAPPINGS = decode("");
        	VIEW_FLOW_MANAGER = decode("");
        }

        private static String decode(String str){
        	// Each char is XORed with replacer[i % 5], so the sixth char reuses the first entry;
        	// the result is interned so equal keys share one instance.
        	char[] replacer={117,21,41,54,76};
        	char[] strCh = str.toCharArray();
        	for(int i = 0 ;i<strCh.length;i++ ){
        		strCh[i]= (char) (strCh[i]^replacer[i%5]);
        	}
        	return new String(strCh).intern();
        }
}
