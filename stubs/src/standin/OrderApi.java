package standin;

/**
 * Part of the server stand-in (see StandInServer).
 */
class OrderApi {

	static void register(StandInServer server) {
	}
}
