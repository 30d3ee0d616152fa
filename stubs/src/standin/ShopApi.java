package standin;

/**
 * Part of the server stand-in (see StandInServer).
 */
class ShopApi {

	static void register(StandInServer server) {
	}
}
