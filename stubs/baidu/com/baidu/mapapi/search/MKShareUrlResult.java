// Stand-in for the Baidu search SDK's MKShareUrlResult. The stand-in makes no such search, so it holds nothing.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
