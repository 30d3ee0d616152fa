package standin;

/**
 * Part of the server stand-in (see StandInServer): the housekeeper's housekeeping and water
 * delivery, ZX Enjoy's health, financial and hotel pages, and the houses on sale and for rent.
 */
class ListingsApi {

	static void register(StandInServer server) {
		server.on("housekeepingApi!findByCommunityId",
				p -> StandInServer.page(server.where("housekeepings", "communityId", p.get("communityId")), p));
		server.on("rapidwaterApi!findByCommunityId",
				p -> StandInServer.page(server.where("rapidwaters", "communityId", p.get("communityId")), p));
		for (String name : new String[] { "health", "insurance", "tourist" }) {
			server.on(name + "Api!find", p -> StandInServer.page(StandInServer.list(server.table(name + "s")), p));
		}
		server.on("listingsApi!findByStatus", p -> StandInServer.page(server.where("listings", "status", p.get("status")), p));
	}
}
