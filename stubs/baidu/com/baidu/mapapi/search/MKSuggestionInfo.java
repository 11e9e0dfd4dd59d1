// Stand-in for the Baidu search SDK's MKSuggestionInfo: one suggested place (key) in a city.
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
	public String key;
	public String city;
}
