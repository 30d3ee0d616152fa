package standin;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Part of the server stand-in (see StandInServer): the housekeeper's housekeeping and water
 * delivery, ZX Enjoy's health, financial and hotel pages, and the houses on sale and for rent.
 */
class ListingsApi {

	static void register(StandInServer server) {
		server.on("housekeepingApi!findByCommunityId",
				p -> page(server.where("housekeepings", "communityId", p.get("communityId")), p));
		server.on("rapidwaterApi!findByCommunityId",
				p -> page(server.where("rapidwaters", "communityId", p.get("communityId")), p));
		for (String name : new String[] { "health", "insurance", "tourist" }) {
			server.on(name + "Api!find", p -> page(StandInServer.list(server.table(name + "s")), p));
		}
		server.on("listingsApi!findByStatus", p -> page(server.where("listings", "status", p.get("status")), p));
	}

	/**
	 * The page as text, with the "\/" that org.json writes for "/" put back, so that the server
	 * finds the "@img/" image addresses to make absolute.
	 */
	private static String page(List<JSONObject> rows, Map<String, String> params) {
		return StandInServer.page(rows, params).toString().replace("\\/", "/");
	}
}
