/*
 * Ranks records from one MongoDB collection by the ratio of two monthly attributes. main
 * authenticates and queries the collection with a single equality filter. For each record it reads
 * two attributes whose keys start with the current year-month, and it skips the record if either
 * value is missing or blank. For the other records, the ratio is stored in a map and the raw
 * values are copied into two more attributes. The entries are then sorted with
 * EntryValueComparator, and up to twenty records are collected into an array.
 */
package com.solmetec.jetblue.base.dao.jdbc.impl;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.service.MongoBaseService;
import com.solmetec.jetblue.util.FlexDate;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Test3 {

    private static final String[] decodedStrings;

    public static void main(String[] args)
    {
        try {
            Mongo conn = new Mongo(decodedStrings[7],  27017);
            DB db = conn.getDB(decodedStrings[8]);
            db.authenticate(decodedStrings[8], decodedStrings[6].toCharArray());
            DBCollection coll = db.getCollection(decodedStrings[9]);
            MongoBaseService ms = new MongoBaseService();
            BasicDBObject dbo = new BasicDBObject();
            dbo.put(decodedStrings[0], decodedStrings[5]);
            TableObject[] mses = ms.query(dbo, coll);

            Map<TableObject, Double> tmrMap = new HashMap<TableObject, Double>();
            if(mses != null && mses.length > 0)
            {
                for (TableObject mse : mses)
                {
                    // The key prefix comes from FlexDate.getYearMonth(), so only attributes for
                    // the current period are read.
                    String avgCost = mse.getAttribute(FlexDate.getYearMonth()+decodedStrings[1]);
                    String totalCost = mse.getAttribute(FlexDate.getYearMonth()+decodedStrings[3]);
                    if(avgCost == null || totalCost == null || avgCost.equals("") || totalCost.equals(""))
                        continue;

                    // The cast applies to the first parseInt, so the division is floating point: a
                    // total of "2500" and an average of "1000" give 2.5, and an average of "0"
                    // gives Infinity. Non-numeric text throws NumberFormatException, which is
                    // caught below.
                    double totalCost_ = (double) Integer.parseInt(totalCost)/Integer.parseInt(avgCost);
                    tmrMap.put(mse, totalCost_);

                    mse.setAttribute(decodedStrings[4], avgCost);
                    mse.setAttribute(decodedStrings[2], totalCost);
                }
            }

            if(!tmrMap.isEmpty())
            {
                List<Map.Entry<TableObject, Double>> entries = new ArrayList<Map.Entry<TableObject, Double>>(tmrMap.entrySet());
                // Sorts in descending order by integer part. Since HashMap order is unspecified,
                // records that tie on that part come out in no fixed order.
                Collections.sort(entries, new EntryValueComparator());
                // Sized to all entries, but only the first twenty slots are filled, so any later
                // slots stay null.
                TableObject[] tmrList = new TableObject[entries.size()];
                int i=0;
                for (Map.Entry<TableObject, Double> entry : entries) {
                    if (i >= 20) {
                        break;
                    }
                    tmrList[i++] = entry.getKey();
                }
                System.out.print("");
            }

        } catch (Exception e) {
            // Any failure, including a parse error, ends the run after printing the trace.
            e.printStackTrace();
        }
    }

    // XOR-decodes the obfuscated string table
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", ""
        };
        decodedStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decodedStrings[i] = decode(encoded[i]);
        }
    }

    /**
     * Uses the same position-keyed XOR as Test2 but with its own five keys, so position 5 uses key
     * 78.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
