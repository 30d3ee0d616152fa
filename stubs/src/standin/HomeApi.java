package standin;

/**
 * Part of the server stand-in (see StandInServer).
 */
class HomeApi {

	static void register(StandInServer server) {
	}
}
