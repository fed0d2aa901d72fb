/*
 * Generic service layer that forwards entity objects and HQL strings to one DAO field, logging
 * calls and, in most methods, turning exceptions into false or null. Paged lookups build or accept
 * an HQL string and ask the DAO's pagedQuery for one page, usually page 1 of
 * Page.DEFAULT_PAGE_SIZE (15) rows, with an empty parameter list. Update, native SQL and
 * unique-result calls skip the DAO methods and use its Hibernate session directly.
 */
package com.lorvalix.service;

import com.lorvalix.form.ViewPageForm;
import com.lorvalix.hibernate.BaseHibernateDAO;
import com.lorvalix.hibernate.BaseHibernateDaoFactory;
import com.lorvalix.util.Page;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;

public class BaseService<T> implements ServiceFactory<T> {
	private static final Logger log = Logger.getLogger(BaseService.class);

	/**
	 * Built by the no-argument DAO constructor unless the Class constructor replaces it; it is
	 * public, and every method reads it at call time.
	 */
	public BaseHibernateDaoFactory<T> theBaseHibernateDaoFactory = new BaseHibernateDAO<T>();

	public BaseService() {
	}

	public BaseService(Class<T> entityClass) {
		theBaseHibernateDaoFactory = new BaseHibernateDAO<T>(entityClass);
	}

	/**
	 * The request is not read; DAO failures are logged and surface only as false.
	 */
	public boolean addService(HttpServletRequest request, T object)
            throws Exception {
		log.info("addService method invoked");
		try {
			return theBaseHibernateDaoFactory.save(object);

		} catch (Exception e) {
			log.error("error happened when add an object ", e);
			return false;
		}
	}

	public boolean addService(String type) throws Exception {
		log.info("the method addService invoked:" + type);
		try {
			return theBaseHibernateDaoFactory.save(type);
		} catch (Exception e) {
			log.error("error happened when addService(String str) method invoked", e);
			return false;
		}
	}

	public boolean deleteService(T object) throws Exception {
		log.info("the method deleteService of Object invoked");
		try {
			return theBaseHibernateDaoFactory.remove(object);
		} catch (Exception e) {
			log.error("error happened :", e);
			return false;
		}
	}

	/**
	 * Finds the entity to remove by running str as a query and taking the first row of page 1;
	 * when nothing matches, get(0) throws and the result is false.
	 */
	public boolean deleteService(String str) throws Exception {
		log.info("the method deleteService of Object invoked");
		try {
			T model = (T) theBaseHibernateDaoFactory.pagedQuery(str, 1, Page.DEFAULT_PAGE_SIZE,new ArrayList<T>()).getResult().get(0);
			return theBaseHibernateDaoFactory.remove(model);
		} catch (Exception e) {
			log.error("error happened :", e);
			return false;
		}
	}

	public boolean updateService(T object) throws Exception {
		log.info("updateService " + object.getClass().getName() + " invoked");
		try {
			return theBaseHibernateDaoFactory.update(object);
		} catch (Exception e) {
			log.error("error happened when updateService of Object ", e);
			return false;
		}
	}

	public List<T> getAll() {
		return this.theBaseHibernateDaoFactory.getAll();
	}

	/**
	 * Null or empty input is logged and yields null; otherwise only the first 15 rows come back
	 * and DAO exceptions propagate.
	 */
	public Page findService(String query) throws Exception {
		if (query == null || "".equals(query)) {
			log.error("parameter error");
			return null;
		}

		return theBaseHibernateDaoFactory.pagedQuery(query, 1, Page.DEFAULT_PAGE_SIZE,
				new ArrayList<T>());
	}

	// 按实体的非空属性查询
	public Page findService(T object) throws Exception {
		return theBaseHibernateDaoFactory.pagedQueryByProperty(object, 1, Page.DEFAULT_PAGE_SIZE);
	}

	public Page findServic(String query) {
		// page size large enough to return every row on the first page
		int pageSize = 1000000000;
		if (query == null || "".equals(query)) {
			log.error("parameter error");
			return null;
		}

		return theBaseHibernateDaoFactory.pagedQuery(query, 1, pageSize,
				new ArrayList<T>());
	}

	public Page pageService(T object) throws Exception {
		// Names the entity by its fully qualified runtime class, e.g. an a.b.User instance gives
		// "from a.b.User", with no filter.
		String hql = "from " + object.getClass().getName();
		log.info("page query start " + hql);
		Page page = theBaseHibernateDaoFactory.pagedQuery(hql, 1, Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		return page;
	}

	public Page pageService(String hql) throws Exception {
		try {
			return theBaseHibernateDaoFactory.pagedQuery(hql, 1, Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		} catch (Exception e) {
			log.error("mutil-page error :", e);
			return null;
		}
	}

	/**
	 * A non-numeric pagenum makes parseInt throw, which, like any DAO failure, is logged, printed
	 * and returned as null.
	 */
	public Page pageService(String hql, String pagenum) throws Exception {
		try {
			int PageNo = Integer.parseInt(pagenum);
			Page result = theBaseHibernateDaoFactory.pagedQuery(hql, PageNo, Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
			return result;
		} catch (Exception e) {
			log.error("mutil-page error :", e);
			e.printStackTrace();
			return null;
		}
	}

	public Page pageService(T object, ViewPageForm vpf) throws Exception {
		String hql = "from " + object.getClass().getName();
		// Only the branch with a form catches exceptions; with a null form page 1 is queried and
		// errors propagate.
		if (vpf != null) {
			try {
				return theBaseHibernateDaoFactory.pagedQuery(hql, vpf
						.getFocusPage(), Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());

			} catch (Exception e) {
				log.error("mutil-page error :", e);
				return null;
			}
		} else {
			return theBaseHibernateDaoFactory.pagedQuery(hql, 1, Page.DEFAULT_PAGE_SIZE,new ArrayList<T>());
		}
	}

	public Page pageService(T object, ViewPageForm vpf, String condition)
            throws Exception {
		String hql = "";
		if (condition == null || "".equals(condition)) {
			hql = "from " + object.getClass().getName();
		} else {
			if (condition.startsWith("from")) {
				hql = condition;
			} else
				hql = "from " + object.getClass().getName() + condition;
		}

		if (vpf != null) {
			return theBaseHibernateDaoFactory.pagedQuery(hql, vpf
					.getFocusPage(), Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		} else {
			return theBaseHibernateDaoFactory.pagedQuery(hql, 1, Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		}

	}

	public List<T> getAll(String hql) throws Exception {
		return this.theBaseHibernateDaoFactory.find(hql);
	}

	public Page pageService(String hql, ViewPageForm vpf, String condition)throws Exception {
		String searcher = hql;
		if (condition != null && !"".equals(condition)) {
			searcher += condition;
		}
		if (vpf != null) {
			return theBaseHibernateDaoFactory.pagedQuery(searcher, vpf.getFocusPage(), Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		} else {
			return theBaseHibernateDaoFactory.pagedQuery(searcher, 1, Page.DEFAULT_PAGE_SIZE, new ArrayList<T>());
		}
	}

	/**
	 * Runs an HQL bulk update or delete and returns the affected row count, widened from int.
	 */
	public long executeHQL(String hql) {
		Query query = theBaseHibernateDaoFactory.getSession().createQuery(hql);
		return query.executeUpdate();
	}

	public long executeSQL(String sql) {
		SQLQuery query = theBaseHibernateDaoFactory.getSession().createSQLQuery(sql);
		return query.executeUpdate();
	}

	/**
	 * The string is run as HQL, not SQL; true when at least one row changed, and unlike
	 * updateService(T) exceptions are not caught.
	 */
	public boolean updateService(String sql) throws Exception {
		return executeHQL(sql) > 0;
	}

	/**
	 * uniqueResult yields null when no row matches and throws when several do, so hql must select
	 * at most one object.
	 */
	@SuppressWarnings("unchecked")
	public T getUniqueObject(String hql) {
		Query query = theBaseHibernateDaoFactory.getSession().createQuery(hql);
		return (T) query.uniqueResult();
	}

}
