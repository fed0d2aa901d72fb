/*
 * Simple holder for a list of root items, numbered sub-tree lists and a replaceable leaf list.
 */
package com.lorvalix.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tree<T> {
	public List<T> root = new ArrayList<T>();

	public Hashtable subTree = new Hashtable();

	private List<T> subLeaves = new ArrayList<T>();

	public void addRoot(T model) {
		int i = root.size();
		root.add(i, model);
	}

	/**
	 * Keys are Integers equal to the count before insertion, so the third list added is stored
	 * under 2.
	 */
	public void addSubTree(List<T> ls) {
		int k = subTree.size();
		subTree.put(k, ls);
	}

	public Hashtable getSubTree() {
		return subTree;
	}

	public List<T> getRoot() {
		return root;
	}

	public List<T> getSubLeaves() {
		return subLeaves;
	}

	public void setSubLeaves(List<T> subLeaves) {
		this.subLeaves = subLeaves;
	}

}
