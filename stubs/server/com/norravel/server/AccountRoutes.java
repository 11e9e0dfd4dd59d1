// Stand-in for the app's backend server: the account and settings calls that the base server lacks (issue 11).
package com.norravel.server;

final class AccountRoutes {
	AccountRoutes(NorravelServer server) {
	}
}
