/*
 * Wraps an IMongoDAO, created as a MongoDAOImpl in the constructor, and mostly forwards queries,
 * saves, updates and removals to it. The paged query overloads and the sorted three-argument find
 * copy the DAO's page counters into the public totalpage and recordcount fields after the call, so
 * those fields describe only the latest such call and must be read right after it. Single objects
 * are wrapped in one-element lists before saving or updating. getBasicDBObject turns a TableObject
 * and its direct children into one BasicDBObject.
 */
package com.solmetec.jetblue.saas.base.service;

import com.solmetec.jetblue.base.dao.IMongoDAO;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.impl.MongoDAOImpl;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MongoBaseService {
	/**
	 * Set once by the constructor; every data call below goes through it.
	 */
	private IMongoDAO dao=null; 
	/**
	 * Overwritten by the paged query overloads and the three-argument find; other methods leave it
	 * at its previous value.
	 */
	public long totalpage=0;
	/**
	 * Only the paged query overloads update this; no find overload does.
	 */
	public long recordcount=0;
	public MongoBaseService(){
		dao=new MongoDAOImpl();
	}
	
	/**
	 * Prefix for the keys under which getBasicDBObject stores child objects.
	 */
	private static final String childrenKey;

	static {
		// XOR-decode the stored string
		char[] chars = "".toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			// Each char is XORed with a key picked by its position modulo 5, repeating every five
			// characters.
			chars[pos] = ((char) (chars[pos] ^
					((pos % 5) == 0 ? 81 : (pos % 5) == 1 ? 44 : (pos % 5) == 2 ? 42 : (pos % 5) == 3 ? 54 : 17)));
			++pos;
		}
		childrenKey = new String(chars).intern();
	}
	
	public BasicDBObject findMongoObject(BasicDBObject basic,DBCollection collection){
		return null;
	}
	
	/**
	 * 直接用BasicDBObject用于复杂条件查询
	 */
	public TableObject find(BasicDBObject basic,DBCollection collection){
		return dao.find(basic, collection);
	}
	
	public TableObject find(BasicDBObject basic ,DBCollection collection,String sortColumnName){
		// Only totalpage is refreshed here, not recordcount.
		TableObject a=dao.find(basic, collection,sortColumnName);
		totalpage=dao.getTotalpage();
		return a;
	}
	public TableObject find(BasicDBObject basic ,DBCollection collection,String sortColumnName,int order){
		return dao.find(basic, collection,sortColumnName,order);
	}
	
	
	public TableObject[] query(BasicDBObject basic,DBCollection collection){
		return dao.query(basic,collection);
	}
	public TableObject[] query(BasicDBObject basic,DBCollection collection,String sortColumnName){
		return dao.query(basic,collection,sortColumnName);
	}
	public TableObject[] query(BasicDBObject basic,DBCollection collection,String sortColumnName,int order){
		return dao.query(basic,collection,sortColumnName,order);
	}
	public TableObject[] query(BasicDBObject basic,DBCollection collection,int page,int rows,String sortColumnName){
		TableObject[] a=dao.query(basic, collection, page, rows,sortColumnName);
		totalpage=dao.getTotalpage();
		recordcount=dao.getRecordcount();
		return a;
	}
	
	public TableObject[] query(BasicDBObject basic,DBCollection collection,int page,int rows,String sortColumnName,int order){
		TableObject[] a=dao.query(basic, collection, page, rows,sortColumnName,order);
		totalpage=dao.getTotalpage();
		recordcount=dao.getRecordcount();
		return a;
	}
	
	public TableObject[] query(BasicDBObject basic,DBCollection collection,int page,int rows){
		TableObject[] a=dao.query(basic, collection, page, rows);
		totalpage=dao.getTotalpage();
		recordcount=dao.getRecordcount();
		return a;
	}
	
	public TableObject[] query(DBCollection collection){
		return dao.query(collection);
	}
	public TableObject[] query(DBCollection collection,int page,int rows){
		TableObject[] a=dao.query(collection, page, rows);
		totalpage=dao.getTotalpage();
		recordcount=dao.getRecordcount();
		return a;
	}
	
	
	
	/**
	 * Wraps the object in a new one-element list so the DAO's list-based save can be used.
	 */
	public void save(TableObject object){
		List<TableObject> list = new ArrayList<TableObject>();
		list.add(object);
		dao.save(list);
	}
	
	public void save(DB db, TableObject object){
		List<TableObject> list = new ArrayList<TableObject>();
		list.add(object);
		dao.save(db, list);
	}
	
	public void save(List<TableObject> objectlist){
		dao.save(objectlist);
	}
	
	public void save(DB db, List<TableObject> objectlist){
		dao.save(db, objectlist);
	}
	
	/**
	 * isTrigger is passed to the DAO unchanged; its effect is decided there.
	 */
	public void save(DB db, TableObject object,boolean isTrigger){
		List<TableObject> list = new ArrayList<TableObject>();
		list.add(object);
		dao.save(db, list,isTrigger);
	}
	
	public void save(DB db, List<TableObject> objectlist,boolean isTrigger){
		dao.save(db, objectlist,isTrigger);
	}

	public void update(List<TableObject> objectlist){
		dao.update(objectlist);
	}
	
	public void update(DB db, List<TableObject> objectlist){
		dao.update(db, objectlist);
	}
	
	public void update(TableObject object){
		List<TableObject> list = new ArrayList<TableObject>();
		list.add(object);
		dao.update(list);
	}
	
	public void update(DB db, TableObject object){
		List<TableObject> list = new ArrayList<TableObject>();
		list.add(object);
		dao.update(db, list);
	}
	
	public void remove(List<TableObject> objectlist){
		dao.remove(objectlist);
	}
	
	public void remove(DBCollection collection, List<TableObject> objectlist){
		dao.remove(collection, objectlist);
	}
	
	/**
     * 将TableObject转换为BasicDBObject
     * @param table 目前只支持最多两层的树形结构
     */
    public BasicDBObject getBasicDBObject(TableObject table){
        // Top-level fields go in first; a later field with the same key replaces an earlier one,
        // as BasicDBObject is a map.
        BasicDBObject obj = new BasicDBObject();

        for (FieldObject item : table.getFields()) {
          obj.put(item.getKey(), item.getValue());
        }
        
        //1级子对象转换
        TableObject[] children = table.getChildren();
        // A null children array leaves only the top-level fields in the result.
        if(children!=null){
        	Map<String, BasicDBObject> childModels=new HashMap<String, BasicDBObject>();
        	for(TableObject child:table.getChildren()){
        		BasicDBObject childNodeObj= new BasicDBObject();
        		// Only each child's own fields are copied; children of a child are never read,
        		// which is what limits the result to two levels.
        		for (FieldObject item : child.getFields()) {
        			childNodeObj.put(item.getKey(), item.getValue());
        	    }
        		// each child under a key of its own
        		childModels.put(childrenKey+childModels.size(),childNodeObj);
        	}
        	// Child entries are added after the fields, so a top-level field whose key equals a
        	// child key is replaced.
        	obj.putAll(childModels);
        }
        return obj;
    }
    
}
