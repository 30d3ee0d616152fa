package standin;

/**
 * Part of the server stand-in (see StandInServer).
 */
class ListingsApi {

	static void register(StandInServer server) {
	}
}
