/*
 * Tests the generic DAO, BaseService and BaseAction's HQL-string overloads against the configured
 * database. setUp clears Org and saves three rows, A and two named B, so ordering, uniqueness and
 * counts have known answers. Every helper goes through the DAO's session, which must stay the same
 * one so that the transaction begun in setUp covers all of them.
 */
package com.lorvalix.hibernate;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.lorvalix.action.BaseAction;
import com.lorvalix.service.BaseService;
import com.lorvalix.util.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DAO, service, HQL strings through BaseAction and the conditional page, each test in a rolled back transaction. */
public class BaseHibernateDAOTest {

	/**
	 * The empty braces make an anonymous subclass, so Org is kept in its superclass declaration,
	 * where reflection such as GenericUtils.getGenericClass can read it.
	 */
	private final BaseHibernateDAO<Org> dao = new BaseHibernateDAO<Org>() {};
	private Org a, b1, b2;

	private Org org(String name) {
		Org org = new Org();
		org.setName(name);
		// save reports success as a boolean and fills in the id.
		assertTrue(dao.save(org));
		return org;
	}

	@Before
	public void setUp() {
		dao.getSession().beginTransaction();
		dao.getSession().createQuery("delete from Org").executeUpdate();
		a = org("A");
		b1 = org("B");
		b2 = org("B");
	}

	@After
	public void tearDown() {
		// The rollback also undoes the clear and the inserts, so nothing a test writes is
		// committed.
		dao.getSession().getTransaction().rollback();
		dao.getSession().close();
	}

	private List<Integer> ids(List<Org> orgs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Org org : orgs) {
			ids.add(org.getId());
		}
		return ids;
	}

	@Test
	public void readsOfTheEntityType() {
		assertEquals("A", dao.get(a.getId()).getName());
		assertEquals(3, dao.getAll().size());
		assertEquals(3, dao.getAllCount());
		assertEquals(3, dao.getCount());
		assertEquals(Arrays.asList(b1.getId(), b2.getId()), ids(dao.findBy("name", "B", "id", "asc")));
		// b1 was saved first, so these ordering checks assume that ids grow in insertion order.
		assertEquals(Arrays.asList(b2.getId(), b1.getId()), ids(dao.findBy("name", "B", "id", "desc")));
		assertEquals(a.getId(), dao.findUniqueBy("name", "A", new Org()).getId());
		// Two rows match B, so findUniqueBy gives null rather than either of them.
		assertNull(dao.findUniqueBy("name", "B", new Org()));
		assertEquals(2, dao.findByLike("name", "B").size());
		assertEquals(Arrays.asList(b1.getId(), b2.getId()), ids(dao.find("from Org where name = ? order by id", "B")));
		Org example = new Org();
		example.setName("B");
		// Only the example's non-null name filters, which gives the two B rows.
		assertEquals(2, dao.pagedQueryByProperty(example, 1, 0).getTotalCount());
	}

	@Test
	public void writes() {
		// Evicting a leaves no loaded copy of its id, so merge must load the row and apply the
		// detached name.
		dao.getSession().evict(a);
		Org detached = new Org();
		detached.setId(a.getId());
		detached.setName("A2");
		assertEquals("A2", dao.merge(detached).getName());
		Org c = new Org();
		c.setName("C");
		dao.persist(c);
		assertNotNull(c.getId());
		c.setName("C2");
		assertTrue(dao.update(c));
		assertFalse(dao.update(new Org()));
		dao.getSession().evict(c);
		dao.attachClean(c);
		assertTrue(dao.remove(c));
		dao.removeById(b1.getId());
		dao.getSession().flush();
		// Three rows plus c, less c and b1, leave 2. The flush sends the pending deletes before
		// the count.
		assertEquals(2, dao.getAllCount());
	}

	@Test
	public void pagedQueryCountsWithoutSelectAndOrderBy() {
		ArrayList<String> values = new ArrayList<String>(Arrays.asList("B"));
		// The count drops the select clause and the order by and still finds 2. Page 1 of size 1
		// holds b2 because of the descending order, and the values fill each ? in turn.
		Page page = dao.pagedQuery("select o from Org o where o.name = ? order by o.id desc", 1, 1, values);
		assertEquals(2, page.getTotalCount());
		assertEquals(b2.getId(), ((Org) page.getResult().get(0)).getId());
		assertEquals(0, dao.pagedQuery("from Org where name = 'none'", 1, 15, new ArrayList<String>()).getTotalCount());
	}

	@Test
	public void serviceOnThePlainDAO() throws Exception {
		BaseService<Org> service = new BaseService<Org>();
		assertEquals(3, service.getAll().size());
		assertEquals(2, service.getAll("from Org where name = 'B'").size());
		assertEquals(3, service.findService("from Org").getTotalCount());
		assertEquals(3, service.findServic("from Org").getResult().size());
		assertNull(service.findService(""));
		assertEquals(3, service.pageService(a).getTotalCount());
		assertEquals(2, service.pageService("from Org", "2").getCurrentPageNo());
		// Called directly on the service, a non-numeric page number gives null, where the action
		// fell back to page 1.
		assertNull(service.pageService("from Org", "x"));
		assertEquals(2, service.pageService(a, null, " where name = 'B'").getTotalCount());
		assertEquals("A", service.getUniqueObject("from Org where name = 'A'").getName());
		// executeSQL works on the table, here ORG, and both execute methods return the number of
		// affected rows.
		assertEquals(1, service.executeSQL("update ORG set name = 'Z' where name = 'A'"));
		assertEquals(2, service.executeHQL("delete from Org where name = 'B'"));
	}

	@Test
	public void hqlStringsThroughBaseAction() {
		BaseAction<Object> action = new BaseAction<Object>();
		ActionMapping mapping = new ActionMapping();
		for (String name : new String[] { "add", "delete", "update", "success", "input", "error" }) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
		}
		HttpServletRequest request = mock(HttpServletRequest.class);
		// Here find takes an HQL query and stores a Page of its 2 matches.
		assertEquals("success", action.find(mapping, null, request, null, "from Org where name = 'B'").getName());
		verify(request).setAttribute(eq("page"), argThat(p -> ((Page) p).getTotalCount() == 2));
		// This insert-select copies A: one row inserted gives add, and the table then holds two A
		// rows.
		String copy = "insert into Org (name) select o.name from Org o where o.name = 'A'";
		assertEquals("add", action.add(mapping, null, request, null, copy).getName());
		assertEquals(2, dao.findBy("name", "A", null, null).size());
		// Zero rows inserted, or text that is not HQL, both give input on add, while update
		// answers unparsable text with error.
		assertEquals("input", action.add(mapping, null, request, null, "insert into Org (name) select o.name from Org o where o.id < 0").getName());
		assertEquals("input", action.add(mapping, null, request, null, "not hql").getName());
		assertEquals("update", action.update(mapping, null, request, null, "update Org set name = 'Z' where name = 'A'").getName());
		assertEquals("input", action.update(mapping, null, request, null, "update Org set name = 'Z' where id < 0").getName());
		assertEquals("error", action.update(mapping, null, request, null, "not hql").getName());
		// delete with a from-query removes the rows it matches, and the flush makes the removal of
		// a visible to get.
		assertEquals("delete", action.delete(mapping, null, request, null, "from Org order by id").getName());
		dao.getSession().flush();
		assertNull(dao.get(a.getId()));
		assertEquals("input", action.delete(mapping, null, request, null, "from Org where id < 0").getName());
	}

	@Test
	public void conditionPage() {
		BaseAction<Org> action = new BaseAction<Org>();
		HttpServletRequest request = mock(HttpServletRequest.class);
		// getConditionPage stores the page and reports true on success. On a failing query it
		// stores null under page and reports false.
		assertTrue(action.getConditionPage(null, null, request, null, "from Org where name = 'B'"));
		verify(request).setAttribute(eq("page"), argThat(p -> ((Page) p).getTotalCount() == 2));
		when(request.getParameter("PageNo")).thenReturn("1");
		assertTrue(action.getConditionPage(null, null, request, null, "from Org"));
		verify(request).setAttribute(eq("page"), argThat(p -> ((Page) p).getTotalCount() == 3));
		assertFalse(action.getConditionPage(null, null, request, null, "from NoSuchEntity"));
		verify(request).setAttribute("page", null);
	}
}
