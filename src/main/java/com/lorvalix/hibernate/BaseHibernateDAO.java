/*
 * Generic Hibernate data access for one entity class, with each call taking the session from
 * HibernateSessionFactory. Many methods catch RuntimeException and log it instead of throwing, and
 * return false, null or 0 where they return a value. The entity class comes from the runtime
 * class's generic type unless the constructor passes one in. There are two ways to page.
 * pagedQueryByProperty filters by example and counts by listing every match. pagedQuery builds a
 * count query from the HQL by removing its order by clause and select part, then fetches one slice
 * of the original query.
 */
package com.lorvalix.hibernate;

import com.lorvalix.util.GenericUtils;
import com.lorvalix.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class BaseHibernateDAO<T> implements BaseHibernateDaoFactory<T> {

	private static final Logger log = Logger.getLogger(BaseHibernateDAO.class);

	public Session getSession() {
		return HibernateSessionFactory.getSession();
	}

	/**
	 * This runs when the object is constructed, so the runtime subclass decides which entity class
	 * is used, unless the constructor is given the class.
	 */
	protected Class<T> entityClass = GenericUtils.getGenericClass(this.getClass());

	public BaseHibernateDAO() {
	}

	/**
	 * The field initializer still runs first, and this assignment then replaces whatever class it
	 * resolved.
	 */
	public BaseHibernateDAO(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * Returns null both when no row has this id and when the lookup throws, so callers cannot tell
	 * the two apart.
	 */
	@SuppressWarnings("unchecked")
	public T get(Serializable id) {		
		log.info("getting " + getEntityClass().getName() + " instance with id: " + id);
		try {
			T o = (T) getSession().get(getEntityClass(), id);
			log.info("get successful");
			return o;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			return null;
		}
	}
	//单表通用数据方法
	public boolean save(T o) {
		// Any RuntimeException from the session is logged and turned into false, not rethrown.
		log.info("saving " + getEntityClass().getName() + " instance");
		try {
			getSession().save(o);
			log.info("save successful"); 
			return true;
		} catch (RuntimeException re) {
			log.error("save failed", re);
			return false;
		}
	}
	//多表以上的数据
	public boolean save(String text){
		// The text is run as an HQL bulk statement, not saved as an entity. It returns true only
		// when at least one row was affected, so an update that matches nothing returns false.
		log.info("saving by hql: " + text);
		try {
			return getSession().createQuery(text).executeUpdate() > 0;
		} catch (RuntimeException re) {
			log.error("save failed", re);
			return false;
		}
	}

	public void persist(T o) {
		log.info("persisting " + getEntityClass().getName() + " instance");
		try {
			// Failures are only logged, and the method returns void, so callers get no sign that
			// persisting failed.
			getSession().persist(o);
			log.info("persist successful");
		} catch (RuntimeException ex) {
			log.error("persist failed", ex);
		}
	}

	//单表通用删除
	public boolean remove(T o) {
		log.info("deleting " + getEntityClass().getName() + " instance");
		try {
			getSession().delete(o);
			log.info("delete successful");
			return true;
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			return false;
		}
	}
	/**
	 * 单表通用依据ID删除
	 */
	public void removeById(Serializable id) {
		// The boolean from remove is dropped, so a failed delete shows only in the log. When no
		// row has this id, get returns null and that null is handed to remove.
		remove(get(id));
	}
	
	/**
	 * 单表通用获取全部数据
	 */

	@SuppressWarnings("unchecked")
	public List<T> getAll() {
		log.info("finding all " + getEntityClass().getName() + " instances");
		try {
			// The fully qualified class name serves as the HQL entity name, and every row is
			// returned unpaged.
			String queryString = "from " + getEntityClass().getName();
			Query queryObject = getSession().createQuery(queryString);
			log.info("getAll successful");
			return queryObject.list();
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			return null;
		}
	}
	//获得所有实体的数目(优化模式 )
	public long getAllCount() {
		log.info("get count of all entities for " + getEntityClass().getName());
		try {
			String hql = "select count(*) from " + getEntityClass().getName();
			log.info("getAllCount successful");
			// The cast assumes count(*) comes back as a Long. A ClassCastException is also a
			// RuntimeException, so it yields 0, the same as a failed query.
			return (Long) getSession().createQuery(hql).list().get(0);
		} catch (RuntimeException ex) {
			log.error("getAllCount failed", ex);
			return 0;
		}
	}
	//获得所有实体的数目(安全模式)
		public int getCount() {
			log.info("get count of all entities for " + getEntityClass().getName());
			try {
				String hql = "select count(*) from " + getEntityClass().getName();
				log.info("getAllCount successful");
				// Parses the count's string form instead of casting. A count above
				// Integer.MAX_VALUE, such as 3000000000, makes parseInt throw
				// NumberFormatException, and the method returns 0.
				return Integer.parseInt( getSession().createQuery(hql).list().get(0).toString());
			} catch (RuntimeException ex) {
				log.error("getAllCount failed", ex);
				return 0;
			}
		}

	protected Class<T> getEntityClass() {
		return entityClass;
	}

	//针对单表使用
	@SuppressWarnings("unchecked")
	public List<T> findBy(String propertyName, Object value,String sortProperty,String type) {
		log.info("find entities(" + getEntityClass().getName() + ") by property name(" + propertyName + ") and value");
		try {
			Criteria criteria = getEntityCriteria();
			// Ordering is added only when both type and sortProperty are non-empty. Any type other
			// than exactly "asc", for example "ASC", sorts descending.
			if(type != null && !"".equals(type) && sortProperty != null && !"".equals(sortProperty)){
				if("asc".equals(type)){
					criteria.add(Restrictions.eq(propertyName, value)).addOrder(Property.forName(sortProperty).asc());
				}else{
					criteria.add(Restrictions.eq(propertyName, value)).addOrder(Property.forName(sortProperty).desc());
				}
			}else{
				criteria.add(Restrictions.eq(propertyName, value));
			}
			List<T> list = criteria.list();
			log.info("findBy successful");
			return list;
		} catch (RuntimeException ex) {
			log.error("findBy failed", ex);
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public T findUniqueBy(String propertyName, Object value,T t) {
		// Unlike the other finders, this queries t's runtime class rather than entityClass. A null
		// t throws NullPointerException here, outside the try. If more than one row matches,
		// uniqueResult throws, and the method returns null, just as it does when nothing matches.
		log.info("find unique entities(" + t.getClass().getName() + ") by property name(" + propertyName + ") and value");
		try {
			Criteria criteria = getSession().createCriteria(t.getClass());
			criteria.add(Restrictions.eq(propertyName, value));
			T uniqueResult = (T) criteria.uniqueResult();
			log.info("findUniqueBy successful");
			return uniqueResult;
		} catch (RuntimeException ex) {
			log.error("findUniqueBy failed", ex);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findByLike(String propertyName, String value) {
		log.info("find unique entities(" + getEntityClass().getName() + ") by property name(" + propertyName
				+ ") and value using like anywhere mode");
		try {
			Criteria criteria = getEntityCriteria();
			// MatchMode.ANYWHERE puts % on both sides of value, so "ab" matches "xaby".
			criteria.add(Restrictions.like(propertyName, value, MatchMode.ANYWHERE));
			List<T> list = criteria.list();
			log.info("findByLike successful");
			return list;
		} catch (RuntimeException ex) {
			log.error("findByLike failed", ex);
			return null;
		}
	}

	protected Criteria getEntityCriteria() {
		return getSession().createCriteria(getEntityClass());
	}
	//更新单表
	public boolean update(T object) {
		log.info("updating " + getEntityClass().getName() + " instance");
		try {
			getSession().update(object);
			log.info("update successful");
			return true;
		} catch (RuntimeException re) {
			log.error("update failed", re);
			return false;
		}
	}
	//单表合并
	@SuppressWarnings("unchecked")
	public T merge(T detachedInstance) {
		log.info("merging " + getEntityClass().getName() + " instance");
		try {
			// Returns the persistent copy that merge produces. The instance passed in stays
			// detached, so callers must use the returned object.
			T o = (T) getSession().merge(detachedInstance);
			log.info("merge successful");
			return o;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<T> find(String hql, Object... values) {	
		// Each value is bound as a string at positional parameter i, counting from 0, so the HQL
		// needs ? placeholders in the same order. A null value throws NullPointerException at
		// toString, and nothing here catches exceptions.
		if (values.length != 0) {
			Query query = getSession().createQuery(hql);
			for (int i = 0; i < values.length; i++) {
				query.setString(i, values[i].toString());
			}
			return query.list();
		}
		return getSession().createQuery(hql).list();
	}
	
	/**
	 * 数据库分页的查询
	 * @param T的条件,当前页,每页显示的数目
	 */
	@SuppressWarnings("unchecked")
	public Page pagedQueryByProperty(T object,int pageNo, int pageSize) {
		// A pageSize of 0 falls back to Page.DEFAULT_PAGE_SIZE. Negative sizes pass through
		// unchanged.
		if (pageSize == 0) {
			pageSize = Page.DEFAULT_PAGE_SIZE;
		}
		// Only properties of object that are non-null and non-zero take part in the filter. String
		// properties are compared with like.
		Example example = Example.create(object).excludeZeroes().enableLike();
		Criteria criteria = getSession().createCriteria(getEntityClass()).add(example);
		List list = criteria.list();
		// The total is found by loading every match and taking the list size, so each call reads
		// the full result set once before it fetches the page.
		long totalCount = list.size();
		log.info("totalCount:" + totalCount);
		int start = Page.getStartOfPage(pageNo, pageSize);
		// Page构造需要Example和Criteria并存
		Criteria c = getSession().createCriteria(getEntityClass()).add(example);
		// start is both the first-result offset of this query and the first argument given to
		// Page.
		List data = c.setFirstResult(start).setMaxResults(pageSize).list();
		return new Page(start, totalCount, pageSize, data);
	}
	@SuppressWarnings("unchecked")
	public Page pagedQuery(String hql, int pageNo, int pageSize, ArrayList objects) {
		if (pageSize == 0) {
			pageSize = Page.DEFAULT_PAGE_SIZE;
		}
		log.info("pageQuery hql:" + hql);
		Query query = getSession().createQuery(hql);
		// Values are bound as strings by position in the order of objects. They are bound again to
		// the count query below, so both queries rely on the same placeholders.
		for (int i = 0; i < objects.size(); i++) {
			query.setString(i, objects.get(i).toString());
		}
		// 由原语句得到results数目的语句
		String totalCountQueryString = "select count(*) " + removeSelect(removeOrderby(hql));
		Query q = getSession().createQuery(totalCountQueryString);
		for (int i = 0; i < objects.size(); i++) {
			q.setString(i, objects.get(i).toString());
		}
		long totalCount = 0;
		if (!q.list().isEmpty()) {
			totalCount = (Long) q.list().get(0);
		}
		log.info("totalCount:" + totalCount);
		// When there are no matches, an empty Page is returned and the data query never runs.
		if (totalCount == 0) {
			return new Page();
		}
		int start = Page.getStartOfPage(pageNo, pageSize);
		// Page构造需要Query和count并存
		List data = query.setFirstResult(start).setMaxResults(pageSize).list();
		return new Page(start, totalCount, pageSize, data);
	}
	/**
	 * hql预处理,计数使用
	 * @param hql
	 * @return
	 */
	private static String removeSelect(String hql) {
		// Keeps everything from the first "from", found case-insensitively through toLowerCase.
		// HQL with no "from" gives index -1, and substring throws StringIndexOutOfBoundsException.
		int beginPos = hql.toLowerCase().indexOf("from");
		return hql.substring(beginPos);
	}
	/**
	* 删除语句中的order by部分
	* @param hql
	* @return
	*/
	private static String removeOrderby(String hql) {
		// Matches order, optional whitespace, by, and everything after it. The character class
		// covers any character, newlines included, so one match runs to the end of the string and
		// the loop below replaces at most once.
		String pattern = "order\\s*by[\\w|\\W|\\s|\\S]*";
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(hql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "");
		}
		m.appendTail(sb);
		return sb.toString();
	}



	public void attachClean(T instance) {
		log.info("attaching clean " + getEntityClass().getName() + " instance");
		try {
			// LockMode.NONE reattaches the detached instance to the session without taking a
			// database lock. Unlike most methods here, failures are rethrown after logging.
			getSession().lock(instance, LockMode.NONE);
			log.info("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}


}
