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

	static void register(StandInServer server) {
		server.on("communityApi!get", p -> {
			JSONObject community = server.first("communitys", "communityId", p.get("communityId"));
			return community != null ? community : StandInServer.result("failure", "小区不存在");
		});
		server.on("advertisingApi!findByCommunityId",
				p -> new JSONArray(server.where("advertisings", "communityId", p.get("communityId"))));
		server.on("announcementApi!findByCommunityId",
				p -> StandInServer.page(server.where("announcements", "communityId", p.get("communityId")), p));
		server.on("highlightsApi!findByCommunityId",
				p -> new JSONArray(server.where("highlights", "communityId", p.get("communityId"))));
		for (String college : new String[] { "elderlycollege", "freakyclub", "vcschool" }) {
			server.on(college + "Api!findByCommunityId",
					p -> new JSONArray(server.where(college + "s", "communityId", p.get("communityId"))));
		}
		server.on("serviceApi!findByCommunityId", p -> {
			JSONArray services = new JSONArray();
			for (JSONObject service : server.where("services", "communityId", p.get("communityId"))) {
				if (service.getString("status").equals(p.get("status"))) {
					services.put(service);
				}
			}
			return services;
		});
		server.on("servicePersonalApi!add", p -> {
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
		server.on("servicePersonalApi!findByMobileAndCommunity", p -> {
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
