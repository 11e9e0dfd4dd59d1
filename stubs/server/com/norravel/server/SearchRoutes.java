// Stand-in for the app's backend server: the job search calls besides the lists (issue 12).
package com.norravel.server;

final class SearchRoutes {
	SearchRoutes(NorravelServer server) {
	}
}
