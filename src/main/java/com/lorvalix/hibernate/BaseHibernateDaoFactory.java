/*
 * Contract for a generic per-entity Hibernate DAO. It covers CRUD by entity or id, counts,
 * property, like and HQL finders, and two paged queries that return Page.
 */
package com.lorvalix.hibernate;

import com.lorvalix.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public interface BaseHibernateDaoFactory<T> {

	public Session getSession();

	public T get(Serializable id);

	public boolean save(T o);
	
	/**
	 * Takes an HQL statement string rather than an entity, even though it shares the save name.
	 */
	public boolean save(String text);

	public void persist(T o);

	public boolean remove(T o);

	public void removeById(Serializable id);

	public List<T> getAll();

	public long getAllCount();

	public List<T> findBy(String propertyName, Object value, String sortProperty,String type);

	public T findUniqueBy(String propertyName, Object value, T t);

	public List<T> findByLike(String propertyName, String value);
	
	public boolean update(T object);

	public T merge(T detachedInstance);

	/**
	 * Returns a raw List because HQL results need not be entities of T.
	 */
	public List find(String hql, Object... values);
	
	//先进行条件反射查询，然后将查询结果传递给Page进行查询
	public Page pagedQueryByProperty(T object,int pageNo, int pageSize);  
	//先计数再进行分页查询
	public Page pagedQuery(String hql, int pageNo, int pageSize,ArrayList objects);
	
}
