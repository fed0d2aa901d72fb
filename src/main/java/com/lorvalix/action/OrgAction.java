/*
 * Handles organization requests: execute wraps each dispatched call in one Hibernate transaction
 * on the thread's session. Each four-argument method builds an Org from the id and name parameters
 * and hands it to BaseAction's five-argument method of the same name. chart collects every Org's
 * id and name into parallel request lists for the chart forward, and upload prints the Upload
 * result straight to the response. The transaction must be open before super.execute dispatches,
 * so that work done through the thread's session runs inside it.
 */
package com.lorvalix.action;

import com.lorvalix.hibernate.HibernateSessionFactory;
import com.lorvalix.hibernate.Org;
import com.lorvalix.util.Upload;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 组织机构 Action: DispatchAction 按参数 method 调用下列四参数方法,再交给 BaseAction 的同名方法
 */
public class OrgAction extends BaseAction<Org> {

	/** 图片文件名(userfiles/orgs/<psid>.jpg) **/
	public static final String PSID = "org";

	// BaseHibernateDAO 不开启事务,每个请求在一个事务中执行,结束时关闭 Session
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This is the same thread-bound session that getSession hands out elsewhere, so work done
		// through it joins this transaction. Closing it in finally makes the next request on this
		// thread open a new one.
		Session session = HibernateSessionFactory.getSession();
		Transaction tx = session.beginTransaction();
		try {
			ActionForward forward = super.execute(mapping, form, request, response);
			tx.commit();
			return forward;
		} catch (Exception ex) {
			// Any exception, including a failed commit, rolls back and is rethrown for Struts to
			// handle.
			tx.rollback();
			throw ex;
		} finally {
			session.close();
		}
	}

	// 由请求参数 id 和 name 构造实体
	private Org getOrg(HttpServletRequest request) {
		Org org = new Org();
		String id = request.getParameter("id");
		// A missing or empty id leaves id null, as add needs, while a non-numeric id makes
		// Integer.valueOf throw NumberFormatException.
		if (id != null && !"".equals(id)) {
			org.setId(Integer.valueOf(id));
		}
		org.setName(request.getParameter("name"));
		return org;
	}

	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return add(mapping, form, request, response, getOrg(request));
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return delete(mapping, form, request, response, getOrg(request));
	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return update(mapping, form, request, response, getOrg(request));
	}

	public ActionForward find(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return find(mapping, form, request, response, getOrg(request));
	}

	public ActionForward page(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return page(mapping, form, request, response, getOrg(request));
	}

	public ActionForward doAjax(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		doAjax(mapping, form, request, response, getOrg(request));
		// A null forward tells Struts not to forward to any view.
		return null;
	}

	// 组织机构图:交给 MakeGraphics 绘制
	public ActionForward chart(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ArrayList<String> orgs = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (Org org : theServiceFactory.getAll()) {
			// Both lists grow together, so index i in orgs and in names belongs to the same Org.
			orgs.add(String.valueOf(org.getId()));
			names.add(org.getName());
		}
		request.setAttribute("orgs", orgs);
		request.setAttribute("names", names);
		request.setAttribute("scname", request.getParameter("name"));
		request.setAttribute("psid", PSID);
		return mapping.findForward("chart");
	}

	// 上传文件,响应为 Upload 的返回值
	public ActionForward upload(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The form must be a DynaActionForm with a file property, or the cast fails.
		FormFile file = (FormFile) ((DynaActionForm) form).get("file");
		response.getWriter().print(new Upload().UploadFile(file));
		return null;
	}
}
