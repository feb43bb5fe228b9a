/*
 * Sorts map entries by Double value, largest first, comparing only the integer parts.
 */
package com.solmetec.jetblue.base.dao.jdbc.impl;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator<Map.Entry<TableObject, Double>>
{
  @Override
  public int compare(Map.Entry<TableObject, Double> obj1, Map.Entry<TableObject, Double> obj2)
  {
    // Subtracting the first value from the second gives descending order, so 3.9 and 3.1 both
    // become 3 and tie.
    return obj2.getValue().intValue() - obj1.getValue().intValue();
  }
}
