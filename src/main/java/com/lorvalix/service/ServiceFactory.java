/*
 * Contract for the generic CRUD and paging service that BaseService implements, keyed by entity
 * type T; operations mostly come in pairs taking either an entity or a query string, and paged
 * variants return a Page whose page size the implementation chooses.
 */
package com.lorvalix.service;

import com.lorvalix.form.ViewPageForm;
import com.lorvalix.util.Page;

import java.util.List;

import javax.servlet.http.HttpServletRequest;


public interface ServiceFactory<T> {
	public boolean addService(HttpServletRequest request, T object) throws Exception;
	public boolean addService(String hql) throws Exception;
	public boolean deleteService(T object) throws Exception;
	public boolean deleteService(String hql) throws Exception;
	public boolean updateService(T object) throws Exception;
	public boolean updateService(String hql) throws Exception;
	public List<T> getAll() throws Exception;
	public Page findService(String hql) throws Exception;
	public Page findService(T object) throws Exception;
	public Page pageService(T object) throws Exception;
	public Page pageService(String hql, String pagenum) throws Exception;
	public Page pageService(String hql) throws Exception;
	public Page pageService(T object, ViewPageForm vpf) throws Exception;
	public Page pageService(T object, ViewPageForm vpf, String condition)throws Exception;
	public List<T> getAll(String sql) throws Exception;
	public Page pageService(String hql, ViewPageForm vpf, String condition)throws Exception;
	/**
	 * In BaseService this differs from findService(String) by asking for a page size large enough
	 * to return every matching row at once.
	 */
	public Page findServic(String hql) throws Exception;
	public long executeHQL(String hql) throws Exception;
	public long executeSQL(String sql) throws Exception;
	public T getUniqueObject(String hql)throws Exception;
}
