/*
 * Holds the tree BaseService.findTreeObject builds from query rows, with root carrying the id,
 * label and extra-field settings, and flattens it back into rows linked through children.
 */
package com.solmetec.jetblue.base.dao.doman;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree built from query rows: its row and its nodes.
 * idkey names the column that identifies a node, labelkey the one that labels it;
 * the more attributes are fields added to the row of every node.
 */
public class TreeObject {
	private String idkey;
	private String labelkey;
	private List<FieldObject> morearrtibutes;
	private TableObject row = new TableObject();
	private List<TreeObject> nodes = new ArrayList<TreeObject>();

	public String getIdkey() {
		return idkey;
	}

	public void setIdkey(String idkey) {
		this.idkey = idkey;
	}

	public String getLabelkey() {
		return labelkey;
	}

	public void setLabelkey(String labelkey) {
		this.labelkey = labelkey;
	}

	public List<FieldObject> getMorearrtibutes() {
		return morearrtibutes;
	}

	public void setMorearrtibutes(List<FieldObject> morearrtibutes) {
		this.morearrtibutes = morearrtibutes;
	}

	public TableObject getRow() {
		return row;
	}

	public void setRow(TableObject row) {
		this.row = row;
	}

	public List<TreeObject> getNodes() {
		return nodes;
	}

	/**
	 * The rows of this node's nodes, each with the rows of its own nodes as children.
	 */
	public TableObject[] toArray() {
		// Recursive: each node's row gets its own subtree, and a leaf gets an empty array, never
		// null; the rows are the nodes' own objects, so their children are overwritten in place.
		// Example: root with child A whose child is B gives [A], A's children [B], B's children
		// [].
		TableObject[] rows = new TableObject[nodes.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = nodes.get(i).getRow();
			rows[i].setChildren(nodes.get(i).toArray());
		}
		return rows;
	}
}
