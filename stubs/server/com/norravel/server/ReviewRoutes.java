// Stand-in for the app's backend server: company reviews, company pages and job-hunting guides (issue 15).
package com.norravel.server;

final class ReviewRoutes {
	ReviewRoutes(NorravelServer server) {
	}
}
