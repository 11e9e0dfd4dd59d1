// Stand-in for the app's backend server: job detail, company of a job, comments and replies, report, match test, my lists (issue 13).
package com.norravel.server;

final class DetailRoutes {
	DetailRoutes(NorravelServer server) {
	}
}
