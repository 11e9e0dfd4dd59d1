/*
 * Bundles reserve jobs, a guide list and today's jobs into one detail result; each part is set and
 * read separately and stays null until set.
 */
package com.norravel.entity.store;

public class StoreGetStoreDetail {

	/**
	 * Inside this class a bare name like StoreReserveJobs resolves to the field, not its type.
	 */
	private StoreReserveJobs StoreReserveJobs;
	private StoreGuiderList GuiderList;
	private StoreTodayJobs StoreTodayJobs;
	
	public StoreGuiderList getGuiderList() {
		return GuiderList;
	}
	public void setGuiderList(StoreGuiderList guiderList) {
		GuiderList = guiderList;
	}
	public StoreTodayJobs getStoreTodayJobs() {
		return StoreTodayJobs;
	}
	public void setStoreTodayJobs(StoreTodayJobs storeTodayJobs) {
		StoreTodayJobs = storeTodayJobs;
	}
	public StoreReserveJobs getStoreReserveJobs() {
		return StoreReserveJobs;
	}
	public void setStoreReserveJobs(StoreReserveJobs storeReserveJobs) {
		StoreReserveJobs = storeReserveJobs;
	}
	
	
}
