package com.lorvalix.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action 接口
 * 
 */
public interface IBaseAction<T> {
	//增加页面使用
	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
	//删除页面使用
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
	//更新页面使用
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
	//查询页面使用
	public ActionForward find(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
	//分页页面使用
	public ActionForward page(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
	//ajax 使用	
	public void doAjax(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response, T ts);
}
