/*
 * Wraps a transit route result: at construction it copies each plan into an array and precomputes
 * each plan's distance and content text, so the getters only read by index.
 */
package com.norravel.map;

import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;

public class RouteTransitResult {
	int m_linenum;
	int m_routenum;
	public MKTransitRouteResult m_transitroute = null;
	MKTransitRoutePlan[] m_transitRoutePlan = null;
	String[] bustitle = null;
	String[] routedescripe = null;
	Float[] distance = null;
	int m_routeplannum;

	public RouteTransitResult(MKTransitRouteResult result) {
		m_transitroute = result;
		// Sets the size of every array; valid getter indices run from 0 to getNumPlan() minus 1,
		// and any other index throws ArrayIndexOutOfBoundsException.
		m_routeplannum = m_transitroute.getNumPlan();

		m_transitRoutePlan = new MKTransitRoutePlan[m_routeplannum];

		routedescripe = new String[m_routeplannum];
		distance = new Float[m_routeplannum];
		bustitle = new String[m_routeplannum];
		for (int i = 0; i < m_routeplannum; i++)
			m_transitRoutePlan[i] = m_transitroute.getPlan(i);
		System.out.println("方案条数--》"+m_routeplannum);
		
		getRoutePlanDesc();
	}

	public String[] getbustitle() {
		return bustitle;
	}

	public MKTransitRoutePlan getMKTransitRoutePlan(int i) {
		return m_transitRoutePlan[i];
	}

	public Float getDistance(int i) {
		return distance[i];
	}

	public String getRouteDescripe(int i) {
		return routedescripe[i];
	}

	private void getRoutePlanDesc() {
		for (int i = 0; i < m_routeplannum; i++) {
			// Descriptions stay empty strings; only distance, as a Float, and the plan content in
			// bustitle are filled.
			routedescripe[i] = "";
			distance[i] = (float) m_transitroute.getPlan(i).getDistance();
			bustitle[i] = m_transitroute.getPlan(i).getContent();
			System.out.println("第"+i+"条路线描述···"+m_transitroute.getPlan(i).getContent());
			
		}
	}

}
