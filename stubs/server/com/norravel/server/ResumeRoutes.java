// Stand-in for the app's backend server: the résumé calls (issue 16).
package com.norravel.server;

final class ResumeRoutes {
	ResumeRoutes(NorravelServer server) {
	}
}
