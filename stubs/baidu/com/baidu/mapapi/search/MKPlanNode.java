// Stand-in for the Baidu search SDK's MKPlanNode: the start or end of a route search, a name and a point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
