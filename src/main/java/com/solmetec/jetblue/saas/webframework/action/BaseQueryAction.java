/*
 * Serves a query request by building SQL from the query configured for the request's URL mapping,
 * adding conditions made from request parameters, and writing the rows to the response. perform
 * resolves the mapping into the fields urlMapping, dataMappings and view, then calls query; every
 * SQL builder reads urlMapping, so perform has to run first. executeQuery picks paged or unpaged
 * and single or sub-query service calls, and getCache chooses cached or uncached printing. SQL
 * fragments, parameter names and debug labels come by index from stringTable, which the static
 * initializer fills before any instance exists.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.doman.PageObject;
import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.base.dao.jdbc.DBInfo;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.Tenant;
import com.solmetec.jetblue.webframework.util.Link;
import com.solmetec.jetblue.webframework.util.Parameter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Subclasses can override query, getSql, getSubSql, parseSql and getCache to change how SQL is
 * produced or how results are printed.
 */
abstract public class BaseQueryAction extends AbstractAction{

	/**
	 * Holds 35 decoded strings, indexed 0 to 34; each keyword, SQL fragment and parameter name
	 * below is read from it by position, so reordering entries changes the generated SQL.
	 */
	private static final String[] stringTable;

	/**
	 * The three fields are set before query runs, because getSql, getSubSql and buildSql all read
	 * urlMapping; dataMappings is an unchecked cast of a servlet context attribute and is null
	 * when that attribute is absent.
	 */
	public void perform(HttpServletRequest request,HttpServletResponse response) throws Exception {
		urlMapping = webUtil.getJetMappings(request, urlMappings);
		dataMappings = (HashMap)context.getAttribute(stringTable[34]);
		view = urlMapping.getView();
		query(request,response);
	}
	/**
	 * The servlet API ignores a character encoding set after parameters have been read, so this
	 * must come before executeQuery reads any parameter; an unsupported encoding is only printed
	 * and the query still runs.
	 */
	protected void query(HttpServletRequest request,HttpServletResponse response){
		try {
			request.setCharacterEncoding(stringTable[0]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  		
		executeQuery(request,response);
	}
	/** 
	 * Runs the configured query, paged when page parameters are present, and prints the result.
	 */
	private void executeQuery(HttpServletRequest request,HttpServletResponse response){
		Tenant tenant = null;
		String sql = getSql(request);
		// With no main SQL configured nothing is written to the response.
		if(sql == null){
			return;
		}
		String subSql = getSubSql(request);
		PageObject pageObject = null;
		TableObject[] rsValue = null;
		// getSubQuery() is dereferenced unconditionally, so the mapping's query must always carry
		// a sub-query object even when it has no SQL.
		String fk = urlMapping.getQuery().getSubQuery().getFk();
		if(urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(stringTable[23])){
			System.out.println(stringTable[25]+sql);
			if(subSql != null) System.out.println(stringTable[24]+subSql);
		}
		String pageNumber = request.getParameter(stringTable[22]);
		String pageSize = request.getParameter(stringTable[21]);
		// Because stringTable entries are never null, pageSize is non-null after this step, so the
		// paged branches run exactly when pageNumber is non-null. Example: pageSize=20 with no
		// pageNumber gives page 1 of size 20; no pageSize and no pageNumber gives an unpaged
		// query. Non-numeric values make Integer.parseInt throw a NumberFormatException out of
		// this method.
		if(pageSize == null){
			pageSize = stringTable[20];
		}
		else if(pageNumber == null){
			pageNumber = "1";
		}
		// Four routes follow: main query alone or with a sub-query, each paged or unpaged; with a
		// sub-query, fk selects the service overload that takes the key.
		if(subSql == null){
			if(pageSize != null && pageNumber != null){
				// A paged result passes its rows, total page count and record count to the print
				// method.
				pageObject = service.query(sql, tenant, Integer.parseInt(pageNumber),Integer.parseInt(pageSize));
				if(getCache())
				    cachePrint(response, pageObject.getTableObjects(), pageObject.getTotalpage(), pageObject.getRecordcount());			
				else
					noCachePrint(response, pageObject.getTableObjects(), pageObject.getTotalpage(), pageObject.getRecordcount());
				}
			else{
				rsValue = service.query(sql);
				if(getCache())
					cachePrint(response, rsValue);
				else
					noCachePrint(response, rsValue);
			}
		}
		else{
			if(pageSize != null && pageNumber != null){
				if(fk == null)
				    pageObject = service.query(sql, subSql, Integer.parseInt(pageNumber),Integer.parseInt(pageSize));
				else
					pageObject = service.query(sql, subSql, fk, Integer.parseInt(pageNumber),Integer.parseInt(pageSize));
				if(getCache())
				    cachePrint(response, pageObject.getTableObjects(), pageObject.getTotalpage(), pageObject.getRecordcount());
				else
				    noCachePrint(response, pageObject.getTableObjects(), pageObject.getTotalpage(), pageObject.getRecordcount());
			}
			else{
				if(fk == null)
                    rsValue = service.query(sql, subSql);
                else
                	rsValue = service.query(sql, subSql, fk);
				if(getCache())
					cachePrint(response, rsValue);
				else
				    noCachePrint(response, rsValue);
			}
		}
	}
	/**
	 * Returns null when the mapping has no main SQL, which makes executeQuery stop; otherwise the
	 * main query's parameters and link are both applied.
	 */
	protected String getSql(HttpServletRequest request){
		Parameter[] parameterCollection = urlMapping.getQuery().getParameters();
        String sql = urlMapping.getQuery().getSql();
        Link link = urlMapping.getQuery().getLink();
        return (sql != null)?parseSql(sql, request, parameterCollection, link): null;
	}
	/**
	 * Same as getSql for the sub-query, but with no link; stays null when the sub-query has no
	 * SQL.
	 */
	protected String getSubSql(HttpServletRequest request){
		String sql = urlMapping.getQuery().getSubQuery().getSql();
		Parameter[] parameterCollection = urlMapping.getQuery().getSubQuery().getParameters();
		if(sql != null)
		    sql = parseSql(sql, request, parameterCollection, null);
		return sql;
	}
	/**
	 * Overridable hook around the private builder.
	 */
	protected String parseSql(String sql,HttpServletRequest request,Parameter[] parameterCollection,Link link){
		return buildSql(sql, request, parameterCollection, link);
	} 
	/**
	 * Step one keeps the SQL as is if stringTable[29] occurs past position 0; otherwise it inserts
	 * stringTable[33] before the first stringTable[28], else before the first stringTable[27],
	 * else at the end. A match at position 0 counts as absent, because indexOf must be greater
	 * than zero.
	 */
	private String buildSql(String sql,HttpServletRequest request,Parameter[] parameterCollection,Link link){
		StringBuffer buffer = new StringBuffer();
		if(sql.indexOf(stringTable[29])>0)
            buffer.append(sql); 
		else if(sql.indexOf(stringTable[28])>0){
			buffer.append(sql.substring(0, sql.indexOf(stringTable[28]))).append(stringTable[33])
			.append(sql.substring(sql.indexOf(stringTable[28])));
		}
		else if(sql.indexOf(stringTable[27])>0){
			buffer.append(sql.substring(0, sql.indexOf(stringTable[27]))).append(stringTable[33])
			.append(sql.substring(sql.indexOf(stringTable[27])));
		}
		else
		    buffer.append(sql+stringTable[33]);
		String orderBy = blank;	
		//add conditions generate by the configure.	
		String conditions =  buildConditions(request, parameterCollection, null);
		// Link parameters form their own group, joined with the link's operator and wrapped in
		// stringTable[26] and stringTable[10].
		if(link != null && link.getParameters().length >0){
    	    String value = buildConditions(request, link.getParameters(), link);
    	    if(value != null && value.trim().length() >0)
    	        conditions += stringTable[26]+value+stringTable[10];
        }
		// A conditions string of one character or less adds no clause; the clause goes five
		// characters past the last stringTable[29], and if none exists lastIndexOf returns -1 and
		// the insert lands at offset 4.
		if(conditions.length()>1){
			String clause = stringTable[30] + conditions + stringTable[12];
			buffer.insert(buffer.lastIndexOf(stringTable[29])+5, clause);
		}
		sql = buffer.toString();
		if(urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(stringTable[23]))
			System.out.println(stringTable[32]+urlMapping.getAction()+stringTable[31]+sql);
		return sql;
	}
	/**
	 * Without a link every condition, including the first, starts with the connector; with a link
	 * the first condition has none, so the link group reads as a standalone expression. Returns an
	 * empty string when no parameter qualifies.
	 */
	private String buildConditions(HttpServletRequest request,Parameter[] parameterCollection,Link link){
		final String defaultConnector = stringTable[12];
		String conditions = "";
		// The database type decides MySQL backslash escaping and the Oracle-specific wrapping of
		// type stringTable[5] values.
		DBInfo dbInfo = DBFactory.getInstance().getDBInfo();
		for(int i = 0;i < parameterCollection.length; i++){
			String requestValue = blank;
			String or = blank;
			String requestName = parameterCollection[i].getRequestName();		
			// A null or blank requestName means the parameter is read under its configured name.
			if(requestName == null ||
				parameterCollection[i].getRequestName().equals(blank))
				requestValue = request.getParameter(parameterCollection[i].getName());
			else
				requestValue = request.getParameter(parameterCollection[i].getRequestName());
			// A parameter named stringTable[6] is always read by its name, overriding any
			// requestName.
			if(parameterCollection[i].getName().equals(stringTable[6]))
				requestValue = request.getParameter(parameterCollection[i].getName());
			if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) && requestValue != null)
				requestValue.equals(blank);
			or = parameterCollection[i].getOr();
			String connector = defaultConnector;
			if(link != null && link.getOp() != null)
				connector = " "+link.getOp()+" ";
			boolean identity = false;
			// When a norequest value is configured and the request sends exactly that value, the
			// parameter is skipped; e.g. norequest "-1" with request value "-1" adds no condition.
			if(requestValue != null &&
					parameterCollection[i].getNorequest() != null &&
					!parameterCollection[i].getNorequest().equals(blank))
				identity = requestValue.equals(parameterCollection[i].getNorequest());
			// parameters without a usable request value add no condition
			if(requestValue == null || requestValue.trim().equals(blank) || identity
					|| requestValue.equals(stringTable[13]))
				continue;
			// quotes (and MySQL's backslashes) doubled: the value stays inside its literal
			requestValue = requestValue.trim().replace("'", "''");
			// Quotes are doubled first, then backslashes, so O'B\x becomes O''B\\x on MySQL.
			if(dbInfo.getDbType().equalsIgnoreCase(TableObject.MYSQL))
				requestValue = requestValue.replace("\\", "\\\\");
			String name = parameterCollection[i].getName();	
			// A value failing the pattern, such as "t.col;", throws IllegalArgumentException,
			// which is not caught in this class; "t.col" passes.
			if(stringTable[14].equals(requestName)){
				name = request.getParameter(parameterCollection[i].getRequestName());
				// a column the client names must be a plain column name
				if(name == null || !name.matches("\\w+(\\.\\w+)?"))
					throw new IllegalArgumentException("not a column name: " + name);
			}
			// Type stringTable[17] uses the configured operator with the value between blanks, or
			// wraps the value in stringTable[2] and stringTable[1] when no operator is set.
			if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[17])){
				String opValue = parameterCollection[i].getOp();
				if(opValue != null && !opValue.equals(blank)){
					if(link == null)
						conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank;
					else if(conditions.length() == 0)
						conditions = name+parameterCollection[i].getOp()+blank+requestValue+blank;
					else
						conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank;
				}
				else{
					if(link == null)
						conditions += connector+name+stringTable[2]+requestValue+stringTable[1];
					else if(conditions.length() == 0)
						conditions = name+stringTable[2]+requestValue+stringTable[1];
					else
						conditions += connector+name+stringTable[2]+requestValue+stringTable[1];
				}
			}else if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[8])){
				// Type stringTable[8] appends the value right after the operator and a blank, with
				// no trailing blank.
				if(link == null)
					conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue;
				else if(conditions.length() == 0)
					conditions = name+parameterCollection[i].getOp()+blank+requestValue;
				else
					conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue;
			}else if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5])){
				// The suffixes apply only to values of at most 10 characters, and a blank operator
				// can receive both; the second length check sees the value after the first suffix
				// was added.
				boolean opMatches = parameterCollection[i].getOp().equals(stringTable[16]);
				if((opMatches || parameterCollection[i].getOp().equals(blank))
					&& requestValue.length() <= 10)
					requestValue += stringTable[4];
				opMatches = parameterCollection[i].getOp().equals(stringTable[9]);
				if((opMatches || parameterCollection[i].getOp().equals(blank))
					&& requestValue.length() <= 10)
				    requestValue += stringTable[3];
				// On Oracle the value is wrapped in stringTable[11] and stringTable[15].
				if(dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE)) 
					requestValue = stringTable[11] + requestValue + stringTable[15];
				// With an or-expression configured, the condition opens with stringTable[18] and
				// closes with the or text and stringTable[10]. Inside this branch the type test
				// always holds, so only the Oracle check chooses between stringTable[7] and
				// stringTable[19].
				if(or != null &&
				  !or.equals(blank)){
				      if(link == null){
					      if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
					    	  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE))
					    	  conditions += connector+stringTable[18]+name+parameterCollection[i].getOp()+
				    		  requestValue+stringTable[7]+or+stringTable[10];
					      else
					    	  conditions += connector+stringTable[18]+name+parameterCollection[i].getOp()+
							  	blank+requestValue+stringTable[19]+or+stringTable[10];
				      }
				      else if(conditions.length() == 0){
				    	  if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
					    	  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE))
					    	  conditions = stringTable[18]+name+parameterCollection[i].getOp()+
					    	  	requestValue+stringTable[7]+or+stringTable[10];
				    	  else
				    		  conditions = stringTable[18]+name+parameterCollection[i].getOp()+
							  	blank+requestValue+stringTable[19]+or+stringTable[10];
				      }	
				      else
				    	  if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
						    	  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE))
				    		  conditions += connector+stringTable[18]+name+parameterCollection[i].getOp()+
						    	  	requestValue+stringTable[7]+or+stringTable[10];
				    	      else
				    	 	      conditions += connector+stringTable[18]+name+parameterCollection[i].getOp()+
						  				blank+requestValue+stringTable[19]+or+stringTable[10];
				}
				else {
					 // Without an or-expression, Oracle values are joined to the operator with no
					 // surrounding blanks.
					 if(link == null){
				    	  if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
				    			  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE))
				    		  conditions += connector+name+parameterCollection[i].getOp()+requestValue;
				    	  else
				    		  conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank;
				      }else if(conditions.length() == 0){
				    	  if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
				    			  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE))
				    		  conditions = name+parameterCollection[i].getOp()+requestValue;
				    	  else
				    		  conditions = name+parameterCollection[i].getOp()+blank+requestValue+blank;
				      } 
					  else
	    				  if(parameterCollection[i].getType().equalsIgnoreCase(stringTable[5]) &&
	    						  dbInfo.getDbType().equalsIgnoreCase(TableObject.ORACLE)){
	    					  conditions += connector+name+parameterCollection[i].getOp()+requestValue;
	    				  }
	    				  else
	    				 	   conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank; 	      
				}
			}
			else if(link == null){
				// Every other type joins name, operator and value with blanks.
				conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank;
			}
			else if(conditions.length() == 0){
				conditions = name+parameterCollection[i].getOp()+blank+requestValue+blank;
			}
			else 
			    conditions += connector+name+parameterCollection[i].getOp()+blank+requestValue+blank;
		}
		return conditions;
	}

	/**
	 * Subclasses return true to send results through cachePrint.
	 */
	protected boolean getCache(){
		return false;
	}

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String value) {
		// Each character is XORed with one of five keys chosen by its position modulo 5; the
		// result is interned, so equal decoded strings share one instance.
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	static {
		// Runs once at class load, so stringTable is complete before any instance method reads it.
		String s[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
		};
		for (int i = 0; i < s.length; i++) {
			s[i] = decode(s[i]);
		}
		stringTable = s;
	}

}
