package standin;

/**
 * Part of the server stand-in (see StandInServer).
 */
class AccountApi {

	static void register(StandInServer server) {
	}
}
