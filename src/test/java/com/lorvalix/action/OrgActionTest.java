/*
 * Drives OrgAction through execute as Struts would, against the database configured by
 * hibernate.cfg.xml. The mapping dispatches on the method parameter, forwards are looked up by
 * name, and each mocked request keeps its attributes in a map, so tests can read the Page or chart
 * lists an action stored. setUp empties the Org table first, so counts start from zero in every
 * test.
 */
package com.lorvalix.action;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.lorvalix.hibernate.HibernateSessionFactory;
import com.lorvalix.hibernate.Org;
import com.lorvalix.service.BaseService;
import com.lorvalix.util.Page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

/** The web app's jobs, through OrgAction.execute as Struts calls it. */
public class OrgActionTest {

	private final OrgAction action = new OrgAction();
	private final ActionMapping mapping = new ActionMapping();
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final HttpSession httpSession = mock(HttpSession.class);
	private Map<String, Object> attributes;

	@Before
	public void setUp() {
		// Names the request parameter whose value selects the method, so run("method", "add")
		// reaches add.
		mapping.setParameter("method");
		// Every forward name the actions return must be registered here, or findForward gives null
		// and run reports null.
		for (String name : new String[] { "add", "delete", "update", "success", "page", "input", "error", "chart" }) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name, false));
		}
		// Deletes in its own committed transaction and closes the session, so that execute later
		// opens a fresh session on this thread.
		Session session = HibernateSessionFactory.getSession();
		session.beginTransaction();
		session.createQuery("delete from Org").executeUpdate();
		session.getTransaction().commit();
		session.close();
	}

	/**
	 * Params alternate name and value, so an odd count throws. Any parameter not given returns
	 * null from the mock, which getOrg reads as no id.
	 */
	private HttpServletRequest request(String... params) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// A new map is made for each request, so after run the map holds only what that request
		// set.
		attributes = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			when(request.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		when(request.getSession()).thenReturn(httpSession);
		// setAttribute and getAttribute share the map, as they would on a real request.
		doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(request).setAttribute(anyString(), any());
		when(request.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		return request;
	}

	private String run(String... params) throws Exception {
		ActionForward forward = action.execute(mapping, null, request(params), response);
		return forward == null ? null : forward.getName();
	}

	private Page page(String... params) throws Exception {
		assertEquals("page", run(params));
		return (Page) attributes.get("page");
	}

	private Org first() throws Exception {
		return (Org) page("method", "page").getResult().get(0);
	}

	@Test
	public void addThenPageListsIt() throws Exception {
		assertEquals("add", run("method", "add", "name", "Sales"));
		Page page = page("method", "page");
		assertEquals(1, page.getTotalCount());
		assertEquals("Sales", ((Org) page.getResult().get(0)).getName());
	}

	@Test
	public void updateDeleteAndFind() throws Exception {
		run("method", "add", "name", "Sales");
		String id = first().getId().toString();
		assertEquals("update", run("method", "update", "id", id, "name", "R&D"));
		assertEquals("R&D", first().getName());
		// An update without an id returns the input forward.
		assertEquals("input", run("method", "update", "name", "no id"));
		assertEquals("delete", run("method", "delete", "id", id));
		assertEquals(0, page("method", "page").getTotalCount());
		run("method", "add", "name", "Sales");
		run("method", "add", "name", "R&D");
		// find stores its Page under page and returns success rather than page.
		assertEquals("success", run("method", "find", "name", "Sales"));
		Page found = (Page) attributes.get("page");
		assertEquals(1, found.getTotalCount());
		assertEquals("Sales", ((Org) found.getResult().get(0)).getName());
		assertEquals(2, page("method", "page").getTotalCount());
		// the action's service has a DAO of its entity type
		Integer salesId = ((Org) found.getResult().get(0)).getId();
		// The cast shows that the action's service is a BaseService whose DAO loads an Org by id.
		assertEquals("Sales", ((BaseService<Org>) action.theServiceFactory).theBaseHibernateDaoFactory.get(salesId).getName());
	}

	@Test
	public void pageBranches() throws Exception {
		run("method", "add", "name", "A");
		run("method", "add", "name", "B");
		Page page = page("method", "page");
		assertEquals(2, page.getTotalCount());
		assertEquals(1, page.getCurrentPageNo());
		assertEquals(2, page("method", "page", "PageNo", "2").getCurrentPageNo());
		// A non-numeric PageNo falls back to page 1 when it goes through the action.
		assertEquals(1, page("method", "page", "PageNo", "x").getCurrentPageNo());
		// A searchCondition in the HTTP session replaces the plain listing, and paging keeps it:
		// the total stays 1 even when page 2 is asked for.
		when(httpSession.getAttribute("searchCondition")).thenReturn("from Org where name = 'B'");
		assertEquals(1, page("method", "page").getTotalCount());
		page = page("method", "page", "PageNo", "2");
		assertEquals(1, page.getTotalCount());
		assertEquals(2, page.getCurrentPageNo());
		when(httpSession.getAttribute("searchCondition")).thenReturn("from NoSuchEntity");
		// HQL naming an unknown entity ends in the error forward instead of an exception.
		assertEquals("error", run("method", "page", "PageNo", "1"));
	}

	@Test
	public void doAjaxLogs() throws Exception {
		final StringBuilder logged = new StringBuilder();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				logged.append(event.getMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		// doAjax logs through BaseAction's logger, so the appender is attached there.
		Logger.getLogger(BaseAction.class).addAppender(appender);
		assertNull(run("method", "doAjax"));
		Logger.getLogger(BaseAction.class).removeAppender(appender);
		assertEquals("begin ajax work", logged.toString());
	}

	@Test
	public void chartHandsOrgsToMakeGraphics() throws Exception {
		run("method", "add", "name", "Sales");
		assertEquals("chart", run("method", "chart", "name", "Head"));
		// names holds the Org names in order, and orgs holds their ids as strings.
		assertEquals("[Sales]", attributes.get("names").toString());
		assertEquals(1, ((List<?>) attributes.get("orgs")).size());
		assertEquals("Head", attributes.get("scname"));
		assertEquals("org", attributes.get("psid"));
	}
}
