package com.lorvalix.action;

import com.lorvalix.form.ViewPageForm;
import com.lorvalix.service.BaseService;
import com.lorvalix.service.ServiceFactory;
import com.lorvalix.util.GenericUtils;
import com.lorvalix.util.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Action 封装,避免相同CRUD代码的重复编写
 */
public class BaseAction<T> extends DispatchAction implements IBaseAction<T> {

	T t;
	private static final Logger log = Logger.getLogger(BaseAction.class);

	/**
	 * Paging calls keep their page in a local variable instead, since one action instance serves
	 * all requests.
	 */
	protected Page page;// 分页显示
	/** add service object **/
	public ServiceFactory<T> theServiceFactory;

	/**
	 * Forward names. Each must match a forward in the action mapping, since findForward returns
	 * null for an unknown name.
	 */
	public static final String SCCESS = "success";
	public static final String ADD = "add";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String INPUT = "input";
	public static final String PAGE = "page";
	public static final String ERROR = "error";
	public static final String DEFAULT = "default";

	public BaseAction() {
		log.info("the BaseAction is invoked");
		// Each action instance gets its own BaseService, for the entity class that its subclass names.
		theServiceFactory = new BaseService<T>(GenericUtils.<T>getGenericClass(getClass()));
	}

	/** add the totally entity info into db **/
	@SuppressWarnings("unchecked")
	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		// A String argument goes to the String overload. Anything else, including null, goes to
		// the request-and-entity overload.
		if (t instanceof String) {// check has extend class request
			try {
				// A false result returns the input forward, and any exception returns the error
				// forward.
				if (theServiceFactory.addService((String) t)) {
					return mapping.findForward(BaseAction.ADD);// goto add success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto add failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		} else {// none extend request
			try {
				if (theServiceFactory.addService(request, t)) {
					return mapping.findForward(BaseAction.ADD);// goto add success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto add failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		}
	}

	/** delete the object info from db **/
	@SuppressWarnings("unchecked")
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		// Uses the same String/non-String split and forward rules as add.
		if (t instanceof String) {// check has extend class request
			try {
				if (theServiceFactory.deleteService((String) t)) {
					return mapping.findForward(BaseAction.DELETE);// goto delete success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto delete failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		} else {// none extend request
			try {
				if (theServiceFactory.deleteService(t)) {
					return mapping.findForward(BaseAction.DELETE);// goto delete success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto delete failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		}
	}

	// 更新对象信息
	@SuppressWarnings("unchecked")
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		// Uses the same String/non-String split and forward rules as add.
		if (t instanceof String) {// check has extend class request
			try {
				if (theServiceFactory.updateService((String) t)) {
					return mapping.findForward(BaseAction.UPDATE);// goto update success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto update failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		} else {// none extend request
			try {
				if (theServiceFactory.updateService(t)) {
					return mapping.findForward(BaseAction.UPDATE);// goto update success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto update failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		}
	}

	/**
	 * Uses the same split as add. The found page goes to request attribute "page", and success
	 * returns the "success" forward.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward find(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		if (t instanceof String) {// check has extend class request
			try {
				Page page = theServiceFactory.findService((String) t);
				request.setAttribute("page", page);
				if (page != null) {
					return mapping.findForward(BaseAction.SCCESS);// goto find success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto find failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		} else {// none extend request
			try {
				Page page = theServiceFactory.findService(t);
				request.setAttribute("page", page);
				if (page != null) {
					return mapping.findForward(BaseAction.SCCESS);// goto find success
				} else {
					return mapping.findForward(BaseAction.INPUT);// goto find failure
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return mapping.findForward(BaseAction.ERROR);// error forward
			}
		}
	}

	/**
	 * 分页查询,根据请求中的分页参数和会话中的搜索条件选择分页方式
	 */
	@SuppressWarnings("unchecked")
	public ActionForward page(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		// Picks one of four pageService overloads. The choice depends on whether PageNo > 0 gives
		// an explicit page and whether the session holds a searchCondition.
		ViewPageForm currentpage = null;// 分页条件,在可能的请求中传入,初始化就为空
		try {
			// 总页数
			int totalPage = (request.getParameter("totalPage") == null ? 0 : Integer.parseInt(request.getParameter("totalPage")));
			// 总记录条数
			int totalCount = (request.getParameter("totalCount") == null ? 0 : Integer.parseInt(request.getParameter("totalCount")));
			// 当前页编号
			int currentPageNo = (request.getParameter("currentPageNo") == null ? 0 : Integer.parseInt(request.getParameter("currentPageNo")));
			// 页面编号
			int PageNo = (request.getParameter("PageNo") == null ? 0 : Integer.parseInt(request.getParameter("PageNo")));
			// A missing parameter counts as 0, so without PageNo the form is never built. Example:
			// currentPageNo=3 and PageNo=4 give focus 4, prior 2, next 4.
			if (PageNo > 0) {
				currentpage = new ViewPageForm();
				currentpage.setFirstPage(1);
				currentpage.setFocusPage(PageNo);
				currentpage.setNextPage(currentPageNo + 1);
				currentpage.setPriorPage(currentPageNo - 1);
				currentpage.setTotalPages(totalPage);
				currentpage.setTotalRecords(totalCount);
			}
		} catch (NumberFormatException ex) {
			// Any unparsable parameter leaves currentpage null, because the form is built only
			// after all four parse. The request then takes the branch with no explicit page.
			log.error("page format error", ex);
			ex.printStackTrace();
		} catch (Exception ex) {
			log.error("other error:", ex);
		}
		// The search condition is read from the session, not the request, so it applies to every
		// paging request in that session while it is set.
		Object search = request.getSession().getAttribute("searchCondition");
		if (currentpage == null) {
			// no_handle page type status
			if (search == null) {
				try {
					Page page = theServiceFactory.pageService(t);
					request.setAttribute("page", page);
					return mapping.findForward(BaseAction.PAGE);
				} catch (Exception ex) {
					log.error("page invoke exception happened", ex);
					ex.printStackTrace();
					return mapping.findForward(BaseAction.ERROR);// 错误页面定义
				}
			} else {// page by search condition ,search is a param that has searchConditon in it
				try {
					Page page = theServiceFactory.pageService(search.toString());
					request.setAttribute("page", page);
					return mapping.findForward(BaseAction.PAGE);
				} catch (Exception ex) {
					log.error("search for pages error", ex);
					ex.printStackTrace();
					return mapping.findForward(BaseAction.ERROR);// 错误页面定义
				}
			}
		} else {
			// search condition is not search.but type
			if (search != null) {
				try {
					Page page = theServiceFactory.pageService(t, currentpage, search.toString());
					request.setAttribute("page", page);
					return mapping.findForward(BaseAction.PAGE);
				} catch (Exception ex) {
					log.error("error happend when page for no search condition", ex);
					ex.printStackTrace();
					return mapping.findForward(BaseAction.ERROR);// 错误页面定义
				}
			} else {
				// no_search condition
				try {
					Page page = theServiceFactory.pageService(t, currentpage);
					request.setAttribute("page", page);
					return mapping.findForward(BaseAction.PAGE);
				} catch (Exception ex) {
					log.error("own search conditon branch error", ex);
					ex.printStackTrace();
					return mapping.findForward(BaseAction.ERROR);// 错误页面定义
				}
			}
		}
	}

	/**
	 * 获取指定条件下的分页数据(需要分页的时候调用一次获得一次结果)
	 * 
	 * @return 是否成功取得分页数据
	 */
	@SuppressWarnings("unchecked")
	public boolean getConditionPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, String HQL) {
		// Returns true only when pageService completes. The "page" attribute is set either way, so
		// after a failure it is null.
		ViewPageForm currentpage = null;// //分页条件，在可能的请求中传入
		boolean result = false;
		Page page = null;
		try {
			// 总页数
			int totalPage = (request.getParameter("totalPage") == null ? 0 : Integer.parseInt(request.getParameter("totalPage")));
			// 总记录条数
			int totalCount = (request.getParameter("totalCount") == null ? 0 : Integer.parseInt(request.getParameter("totalCount")));
			// 当前页编号
			int currentPageNo = (request.getParameter("currentPageNo") == null ? 0 : Integer.parseInt(request.getParameter("currentPageNo")));
			// 页面编号
			int PageNo = (request.getParameter("PageNo") == null ? 0 : Integer.parseInt(request.getParameter("PageNo")));
			if (PageNo > 0) {
				currentpage = new ViewPageForm();
				currentpage.setFirstPage(1);
				currentpage.setFocusPage(PageNo);
				currentpage.setNextPage(currentPageNo + 1);
				currentpage.setPriorPage(currentPageNo - 1);
				currentpage.setTotalPages(totalPage);
				currentpage.setTotalRecords(totalCount);
			}
		} catch (NumberFormatException ex) {
			log.error("page format error", ex);
			ex.printStackTrace();
		} catch (Exception ex) {
			log.error("other error:", ex);
		}
		try {
			// With no explicit page, a null page form is passed along with the HQL.
			if (currentpage == null) {// may goto the first page
				page = theServiceFactory.pageService("", currentpage, HQL);
				result = true;
			} else {// to a manual page
				page = theServiceFactory.pageService(t, currentpage, HQL);
				result = true;
			}
		} catch (Exception ex) {
			log.error("error:", ex);
			result = false;
		}
		request.setAttribute("page", page);
		return result;
	}

	// ajax 请求处理入口,目前仅记录日志
	@SuppressWarnings("unchecked")
	public void doAjax(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, T t) {
		log.info("begin ajax work");
	}
}
