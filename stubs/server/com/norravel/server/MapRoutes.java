// Stand-in for the app's backend server: the map and its job lists (issue 14).
package com.norravel.server;

final class MapRoutes {
	MapRoutes(NorravelServer server) {
	}
}
