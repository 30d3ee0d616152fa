package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the server stand-in (see StandInServer): clients (sign-in, activation by SMS code,
 * profile), their complaints and the community's star service (votes for its staff).
 */
class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(StandInServer server) {
		server.on("clientApi!getClientLogin", p -> {
			JSONObject client = server.first("clients", "mobile", p.get("mobile"));
			if (client == null || !"activation".equals(client.optString("activation"))
					|| !client.optString("pwd").equals(p.get("pwd"))) {
				return StandInServer.result("failure", "手机号或者密码错误");
			}
			return StandInServer.result("success", "登录成功");
		});
		server.on("clientApi!getByMobile", p -> {
			JSONObject client = server.first("clients", "mobile", p.get("mobile"));
			if (client == null) {
				return new JSONObject();
			}
			JSONObject shown = new JSONObject(client.toString());
			shown.remove("pwd");
			return shown;
		});
		server.on("clientApi!checkClientUnActivation", p -> {
			String mobile = p.get("mobile");
			JSONObject client = server.first("clients", "mobile", mobile);
			if (client == null) {
				return StandInServer.result("failure", "该手机号不是小区业主");
			}
			if ("activation".equals(client.optString("activation"))) {
				return StandInServer.result("failure", "该账户已激活，请直接登录");
			}
			// 短信网关的替身：打印并记下验证码
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			server.codes.put(mobile, code);
			System.out.println("短信验证码 " + mobile + ": " + code);
			return StandInServer.result("success", "验证码已发送");
		});
		server.on("clientApi!checkClientUnActivationYzm", p -> {
			String code = server.codes.get(p.get("mobile"));
			if (code == null || !code.equals(p.get("yzm"))) {
				return StandInServer.result("failure", "验证码错误");
			}
			return StandInServer.result("success", "验证成功");
		});
		server.on("clientApi!setClientPwd", p -> {
			JSONObject client = server.first("clients", "mobile", p.get("mobile"));
			String pwd = p.get("pwd");
			if (client == null || pwd == null || pwd.isEmpty()) {
				return StandInServer.result("failure", "密码设置失败");
			}
			client.put("pwd", pwd).put("activation", "activation");
			server.codes.remove(p.get("mobile"));
			return StandInServer.result("success", "密码设置成功，账户已激活");
		});
		server.on("clientApi!update", p -> {
			JSONObject client = server.first("clients", "clientId", p.get("clientId"));
			if (client == null) {
				return StandInServer.result("failure", "用户不存在");
			}
			if (p.get("pwd") != null && !p.get("pwd").isEmpty() && !client.optString("pwd").equals(p.get("oldpwd"))) {
				return StandInServer.result("failure", "原密码错误");
			}
			for (String field : new String[] { "username", "sex", "pwd" }) {
				String value = p.get(field);
				if (value != null && !value.isEmpty()) {
					client.put(field, value);
				}
			}
			return StandInServer.result("success", "修改成功");
		});

		server.on("complaintspersonalApi!findByMobileAndCommunity", p -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject row : server.where("complaintspersonals", "mobile", p.get("mobile"))) {
				if (row.optString("communityId").equals(p.get("communityId"))) {
					mine.add(row);
				}
			}
			return new JSONArray(mine);
		});

		server.on("pointlikeApi!getTitleByCommunityId", p -> {
			JSONObject title = server.first("pointlikes", "communityId", p.get("communityId"));
			return title == null ? new JSONObject() : title;
		});
		server.on("pointlikeApi!findByCommunityId",
				p -> new JSONArray(server.where("pointlikeusers", "communityId", p.get("communityId"))));
		server.on("pointlikeApi!clickPointlike", p -> {
			String id = p.get("pointlikeuserId"), mobile = p.get("mobile");
			JSONObject staff = server.first("pointlikeusers", "pointlikeuserId", id);
			if (staff == null) {
				return StandInServer.result("failure", "没有这位服务人员");
			}
			for (JSONObject vote : server.where("pointlikevotes", "pointlikeuserId", id)) {
				if (vote.optString("mobile").equals(mobile)) {
					return StandInServer.result("failure", "您已经为TA点过赞了");
				}
			}
			server.table("pointlikevotes").put(new JSONObject().put("pointlikeuserId", id).put("mobile", mobile));
			staff.put("votestotal", staff.optInt("votestotal") + 1);
			return StandInServer.result("success", "点赞成功").put("votestotal", staff.getInt("votestotal"));
		});
	}
}
