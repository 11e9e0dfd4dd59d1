// Stand-in for the Baidu map SDK's MapPoi (a tapped place on the map). The plain map has none.
package com.baidu.mapapi.map;

public class MapPoi {
}
