package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the server stand-in (see StandInServer): the community, its ads, notices, activities,
 * college and repair services.
 */
class HomeApi {

	/**
	 * Registers the endpoint with its answer as text in which "\/" is written "/": org.json escapes
	 * slashes, which would hide the "@img/" of image URLs from the server's address rewriting.
	 */
	private static void on(StandInServer server, String name, StandInServer.Handler handler) {
		server.on(name, p -> String.valueOf(handler.handle(p)).replace("\\/", "/"));
	}

	static void register(StandInServer server) {
		on(server, "communityApi!get", p -> {
			JSONObject community = server.first("communitys", "communityId", p.get("communityId"));
			return community != null ? community : StandInServer.result("failure", "小区不存在");
		});
		on(server, "advertisingApi!findByCommunityId",
				p -> new JSONArray(server.where("advertisings", "communityId", p.get("communityId"))));
		on(server, "announcementApi!findByCommunityId",
				p -> StandInServer.page(server.where("announcements", "communityId", p.get("communityId")), p));
		on(server, "highlightsApi!findByCommunityId",
				p -> new JSONArray(server.where("highlights", "communityId", p.get("communityId"))));
		for (String college : new String[] { "elderlycollege", "freakyclub", "vcschool" }) {
			on(server, college + "Api!findByCommunityId",
					p -> new JSONArray(server.where(college + "s", "communityId", p.get("communityId"))));
		}
		on(server, "serviceApi!findByCommunityId", p -> {
			JSONArray services = new JSONArray();
			for (JSONObject service : server.where("services", "communityId", p.get("communityId"))) {
				if (service.getString("status").equals(p.get("status"))) {
					services.put(service);
				}
			}
			return services;
		});
		on(server, "servicePersonalApi!add", p -> {
			JSONObject service = server.first("services", "serviceId", p.get("serviceId"));
			if (service == null || !service.getString("communityId").equals(p.get("communityId"))) {
				return StandInServer.result("failure", "该服务不存在");
			}
			if (server.first("clients", "mobile", p.get("mobile")) == null) {
				return StandInServer.result("failure", "用户不存在，请先登录");
			}
			server.table("servicepersonals").put(new JSONObject()
					.put("servicepersonalId", String.valueOf(server.nextId("servicepersonals", "servicepersonalId")))
					.put("serviceId", p.get("serviceId")).put("communityId", p.get("communityId"))
					.put("mobile", p.get("mobile")).put("address", p.getOrDefault("address", ""))
					.put("phone", p.getOrDefault("phone", "")).put("content", p.getOrDefault("content", ""))
					.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return StandInServer.result("success", "提交成功，我们会尽快安排维修");
		});
		on(server, "servicePersonalApi!findByMobileAndCommunity", p -> {
			JSONArray requests = new JSONArray();
			List<JSONObject> mine = server.where("servicepersonals", "mobile", p.get("mobile"));
			for (JSONObject request : mine) {
				if (request.getString("communityId").equals(p.get("communityId"))) {
					JSONObject service = server.first("services", "serviceId", request.getString("serviceId"));
					requests.put(new JSONObject(request.toString()).put("name", service.getString("name")));
				}
			}
			return requests;
		});
	}
}
