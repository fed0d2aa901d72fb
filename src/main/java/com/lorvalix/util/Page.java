/*
 * Holds one page of query results with its row offset, page size and total row count, and derives
 * 1-based page numbers from them.
 */
package com.lorvalix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page implements Serializable {
	
  private static final long serialVersionUID = 6162556177685197916L;
  public static final int DEFAULT_PAGE_SIZE = 15;
  private int start; 
  private int pageSize = DEFAULT_PAGE_SIZE;
  private long totalCount;
  private List data; 
  private Object object ;
  
  public Page() {
    this(0, 0, DEFAULT_PAGE_SIZE, new ArrayList(0));
  }

  public Page(int start, long totalSize, int pageSize, List data) {
    this.start = start;
    this.totalCount = totalSize;
    this.pageSize = pageSize;
    this.data = data;

  }

  public long getTotalCount() {
    return this.totalCount;
  }

  /**
   * Clamped to the last page, so with no rows (0 pages) it returns the current page 1.
   */
  public long getNextPageNo() {
    long currentPageNo = getCurrentPageNo();
    long totalPageNo = getTotalPageCount();
    return (currentPageNo + 1 > totalPageNo ? currentPageNo : currentPageNo + 1);
  }

  public long getPriorPageNo() {
    long currentPageNo = getCurrentPageNo();
    return (currentPageNo - 1 < 1 ? 1 : currentPageNo - 1);    
  }
  
  public long getLastPageNo(){
    return getTotalPageCount();
  }
  
  /**
   * Ceiling division, e.g. 31 rows at 15 per page give 3 pages and 0 rows give 0; a page size of 0
   * would divide by zero.
   */
  public long getTotalPageCount() {
    if (totalCount % pageSize == 0) {
      return totalCount / pageSize;
    } else {
      return totalCount / pageSize + 1;
    }
  }

  public int getPageSize() {
    return pageSize;
  }

  public List getResult() {
    return data;
  }

  /**
   * start is a row offset, e.g. start 30 with size 15 is page 3.
   */
  public int getCurrentPageNo() {
    return start / pageSize + 1;
  }

  public boolean isNextPage() {
    if (getCurrentPageNo() < getTotalPageCount()) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isPreviousPage() {
    if (getCurrentPageNo() > 1 ) {
      return true;
    } else {
      return false;
    }
  }

   protected static int getStartOfPage(int pageNo) {
    return getStartOfPage(pageNo, DEFAULT_PAGE_SIZE);
  }

  /**
   * Inverse of getCurrentPageNo: page 3 at 15 per page starts at row 30.
   */
  public static int getStartOfPage(int pageNo, int pageSize) {
    return (pageNo - 1) * pageSize;
  }

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
  
	
}
