/*
 * Groups a BackResult, a Page and three lists of CollectList items named List, ApplyList and
 * CollectList. Its fields are public, so they can be read or replaced directly, bypassing the
 * getters and setters.
 */
package com.norravel.entity;

import java.util.List;

public class MyJob {
	
	
	
    public BackResult BackResult;
    
    public Page Page;
	
    /**
     * A field called List does not hide the java.util.List type, because Java resolves field and
     * type names separately.
     */
    public List<CollectList> List;
	
    public List<CollectList> ApplyList;
	
    public List<CollectList> CollectList;
    
    
	public List<CollectList> getList() {
		return List;
	}


	public void setList(List<CollectList> list) {
		List = list;
	}


	public List<CollectList> getApplyList() {
		return ApplyList;
	}


	public void setApplyList(List<CollectList> applyList) {
		ApplyList = applyList;
	}


	public BackResult getBackResult() {
		return BackResult;
	}


	public void setBackResult(BackResult backResult) {
		BackResult = backResult;
	}


	public Page getPage() {
		return Page;
	}


	public void setPage(Page page) {
		Page = page;
	}


	public List<CollectList> getCollectList() {
		return CollectList;
	}


	public void setCollectList(List<CollectList> collectList) {
		CollectList = collectList;
	}


}
