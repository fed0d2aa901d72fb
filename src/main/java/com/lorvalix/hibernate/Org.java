/*
 * Plain Hibernate entity with a name and an Integer id that stays null until it is set or assigned
 * on save.
 */
package com.lorvalix.hibernate;

/**
 * 组织机构
 */
public class Org {
	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
