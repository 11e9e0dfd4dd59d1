// Stand-in for the Baidu search SDK's MKTransitRouteResult: the plans of a transit search.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKTransitRoutePlan[] plans;

	MKTransitRouteResult(MKTransitRoutePlan... plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans[index];
	}
}
