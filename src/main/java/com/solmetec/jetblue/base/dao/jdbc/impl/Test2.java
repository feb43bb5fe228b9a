/*
 * Runs two MongoDB queries against one authenticated database and writes the reshaped results
 * back. main connects, authenticates and queries one collection with a nested filter holding a
 * three-element list, and it only iterates those results. It then queries a second collection on
 * two fields. Each returned TableObject is tagged with that collection's name, has two attributes
 * set and gets three query fields, and the whole list is saved through MongoDAOImpl. The host,
 * keys and credentials all come from decodedStrings, which the static block builds once.
 */
package com.solmetec.jetblue.base.dao.jdbc.impl;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.impl.MongoDAOImpl;
import com.solmetec.jetblue.saas.base.service.MongoBaseService;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;
import com.mongodb.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Test2 {
    /**
     * The static block fills this during class initialization, so every index that main reads (0
     * to 12) is already set.
     */
    private static final String[] decodedStrings;

    public static void main(String[] args) {
        @SuppressWarnings("unused")
        List<TableObject> msesList = null ;
        try {
            // Connects to the host in entry 6 on the fixed port 27017.
            Mongo conn = new Mongo(decodedStrings[6],  27017);
            DB db = conn.getDB(decodedStrings[11]);
            // Entry 11 serves as both the database name and the user name, and the password is
            // passed as a char array.
            db.authenticate(decodedStrings[11], decodedStrings[3].toCharArray());
            DBCollection coll = db.getCollection(decodedStrings[12]);

            BasicDBObject orQuery = new BasicDBObject();
            @SuppressWarnings("unused")
            BasicDBObject dbo = new BasicDBObject();
            @SuppressWarnings("unused")
            QueryBuilder qb = new QueryBuilder();

            List<String> patients = new ArrayList<String>();
            patients.add("");
            patients.add("");
            patients.add("");
            // Builds a two-level filter: the outer key maps to a document whose single key holds
            // the list.
            orQuery.put(decodedStrings[8], new BasicDBObject(decodedStrings[1], patients));
            MongoBaseService ms = new MongoBaseService();
            TableObject[] mses = ms.query(orQuery, coll);

            for(@SuppressWarnings("unused") TableObject mse : mses){
            }
            dbo = new BasicDBObject();
            dbo.put(decodedStrings[9], "");
            dbo.put(decodedStrings[7], decodedStrings[2]);
            TableObject[] ct = ms.query(dbo, db.getCollection(decodedStrings[5]));
            msesList = new ArrayList<TableObject>();
            for(TableObject ctObj : ct){
                ctObj.setTableName(decodedStrings[5]);
                ctObj.setAttribute(decodedStrings[9], "");
                ctObj.setAttribute(decodedStrings[0], "");
                // Each of the three fields is a new FieldObject, so the list holds three separate
                // key/value pairs copied from the record's own attributes.
                List<FieldObject> queryFields = new ArrayList<FieldObject>();
                FieldObject queryField = new FieldObject();
                queryField.setKey(decodedStrings[10]);
                queryField.setValue(ctObj.getAttribute(decodedStrings[10]));
                queryFields.add(queryField);

                queryField = new FieldObject();
                queryField.setKey(decodedStrings[4]);
                queryField.setValue(ctObj.getAttribute(decodedStrings[4]));
                queryFields.add(queryField);

                queryField = new FieldObject();
                queryField.setKey(decodedStrings[7]);
                queryField.setValue(ctObj.getAttribute(decodedStrings[7]));
                queryFields.add(queryField);

                ctObj.setQueryFields(queryFields);
                msesList.add(ctObj);
            }

            MongoDAOImpl mongoDAO = new MongoDAOImpl();
            // Saves every reshaped record in one call. If the second query returned nothing, the
            // list passed here is empty.
            mongoDAO.save(db,msesList,true);
        } catch (Exception e) {
            // Any failure, from connecting through saving, is printed, and then main returns
            // normally.
            e.printStackTrace();
        }
    }

    // XOR-decodes the obfuscated string table
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        decodedStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decodedStrings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so position 7
     * uses key 85. Applying the routine twice restores the input, and the result is interned.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
