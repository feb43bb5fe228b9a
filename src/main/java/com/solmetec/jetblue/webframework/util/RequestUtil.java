/*
 * Builds a TableObject for a form submission from table metadata fetched over the given
 * connection. The name, type, key and generation settings are set on a new object, while children
 * and fields go through DeepCopy. Each field whose key appears as a request parameter then takes
 * that parameter's value. Finally the primary value is read back from the filled object.
 */
package com.solmetec.jetblue.webframework.util;

import com.solmetec.jetblue.base.dao.util.TableInfo;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.util.deepcopy.DeepCopy;

import java.sql.Connection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {
	public TableObject requestToTableObject(HttpServletRequest request, String tableName,Connection con){
		// A table name that yields null here throws NullPointerException at the next getter.
		TableObject tableObject = TableInfo.getTableObject(con,tableName);
		TableObject formTableObject = new TableObject();
		
		
		formTableObject.setTableName(tableObject.getTableName());
		formTableObject.setDBtype(tableObject.getDBtype());
		formTableObject.setAutoGenerate(tableObject.isAutoGenerate());
		formTableObject.setChildren((TableObject[])DeepCopy.copy(tableObject.getChildren()));
		formTableObject.setFields((List<FieldObject>)DeepCopy.copy(tableObject.getFields()));
		formTableObject.setPrimaryKey(tableObject.getPrimaryKey());
		formTableObject.setPrimaryType(tableObject.getPrimaryType());

		
		if(formTableObject!=null){
			for(FieldObject fieldObj : formTableObject.getFields()){
				// Fields with no matching parameter keep whatever value the field list already
				// held.
				if(request.getParameter(fieldObj.getKey())!=null){
					fieldObj.setValue(request.getParameter(fieldObj.getKey()));
				}
			}
		}
		
		if(formTableObject.getPrimaryKey()!=null){
			// Runs after the parameter loop so getAttribute can see the submitted values.
			formTableObject.setPrimaryValue(formTableObject.getAttribute(formTableObject.getPrimaryKey()));
		}
		
		
		
	
		return formTableObject;
	}

}
