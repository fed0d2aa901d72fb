package com.lorvalix.form;

/**viewpageform　负责显示分页
 * 分类页导航实体form
 *   简单的分页导航
 *
 */
public class ViewPageForm {
	//当前页的参考页
	private int focusPage;	
	//分页导航的下一页
	private int nextPage;
	//分页导航的上一页
	private int priorPage;
	//总得记录类型数目(选项)
	private long  totalRecords;	
	//第一页(选项)
	private int  firstPage;
	//最后一页(选项)
	private int   totalPages;
	/**
	 * @return the focusPage
	 */
	public int getFocusPage() {
		// As BaseAction fills it, focus comes from PageNo while prior and next are currentPageNo
		// minus and plus one, so focus need not lie between them.
		return focusPage;
	}
	/**
	 * @param focusPage the focusPage to set
	 */
	public void setFocusPage(int focusPage) {
		this.focusPage = focusPage;
	}
	/**
	 * @return the nextPage
	 */
	public int getNextPage() {
		return nextPage;
	}
	/**
	 * @param nextPage the nextPage to set
	 */
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
	/**
	 * @return the priorPage
	 */
	public int getPriorPage() {
		return priorPage;
	}
	/**
	 * @param priorPage the priorPage to set
	 */
	public void setPriorPage(int priorPage) {
		// No range check is made: prior is -1 when currentPageNo is 0, which is its default.
		this.priorPage = priorPage;
	}
	/**
	 * @return the totalRecords
	 */
	public long getTotalRecords() {
		return totalRecords;
	}
	/**
	 * @param totalRecords the totalRecords to set
	 */
	public void setTotalRecords(long totalRecords) {
		// Stored as long, while BaseAction supplies an int, so any value it passes fits.
		this.totalRecords = totalRecords;
	}
	/**
	 * @return the firstPage
	 */
	public int getFirstPage() {
		return firstPage;
	}
	/**
	 * @param firstPage the firstPage to set
	 */
	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}
	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}
	/**
	 * @param totalPages the totalPages to set
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	
}
