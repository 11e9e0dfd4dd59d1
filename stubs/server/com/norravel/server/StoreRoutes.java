// Stand-in for the app's backend server: offline stores and advisors, app recommendations and downloads (issue 17).
package com.norravel.server;

final class StoreRoutes {
	StoreRoutes(NorravelServer server) {
	}
}
