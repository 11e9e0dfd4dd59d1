// Stand-in for the Baidu map SDK's Overlay: something a MapView holds in getOverlays(). Only popups are drawn.
package com.baidu.mapapi.map;

public class Overlay {
}
