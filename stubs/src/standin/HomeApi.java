package standin;

import org.json.JSONArray;

/**
 * Part of the server stand-in (see StandInServer): the community, its ads, notices, activities,
 * college and repair services.
 */
class HomeApi {

	static void register(StandInServer server) {
		server.on("advertisingApi!findByCommunityId",
				p -> new JSONArray(server.where("advertisings", "communityId", p.get("communityId"))));
	}
}
