/*
 * Carries paging and sorting state: total item count, page index, page size, a sort name and a
 * direction flag, plus a date string, a route text and a URL flag. Values are stored without range
 * checks, so a zero PageSize or a negative PageIndex passes through unchanged.
 */
package com.norravel.entity;

public class Page {
	
    private int TotalCount;
	
    private int PageIndex;
	
    private int PageSize;
	
    private String ZhaoPinDate;//招聘日期
    
    private boolean Desc;
    
    private String SortName;
    
    private String RouteRepUrl;//路由规则内容
    
    private boolean IsNoUrl;
    
    

	/**
	 * Boolean getters use the is-prefix, so IsNoUrl yields the doubled name isIsNoUrl.
	 */
	public boolean isIsNoUrl() {
		return IsNoUrl;
	}

	public void setIsNoUrl(boolean isNoUrl) {
		IsNoUrl = isNoUrl;
	}

	public String getRouteRepUrl() {
		return RouteRepUrl;
	}

	public void setRouteRepUrl(String routeRepUrl) {
		RouteRepUrl = routeRepUrl;
	}

	public String getSortName() {
		return SortName;
	}

	public void setSortName(String sortName) {
		SortName = sortName;
	}

	public boolean isDesc() {
		return Desc;
	}

	public void setDesc(boolean desc) {
		Desc = desc;
	}

	public String getZhaoPinDate() {
		return ZhaoPinDate;
	}

	public void setZhaoPinDate(String zhaoPinDate) {
		ZhaoPinDate = zhaoPinDate;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}
