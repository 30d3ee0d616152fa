package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the server stand-in (see StandInServer): the client's delivery addresses, the pay ways
 * and the orders made from cart lines (tables orderreceivings, orderpayways, orders; the products
 * and the cart lines are the shop's tables products and buyproducts).
 */
class OrderApi {

	private static int tnCount;

	static void register(StandInServer server) {
		server.on("orderreceivingApi!findByClientId",
				p -> new JSONArray(server.where("orderreceivings", "mobile", p.get("mobile"))));
		server.on("orderreceivingApi!add", p -> {
			if (blank(p.get("mobile")) || blank(p.get("recename")) || blank(p.get("recephone")) || blank(p.get("receaddress"))) {
				return StandInServer.result("failure", "请填写完整的收货信息");
			}
			server.table("orderreceivings").put(new JSONObject()
					.put("orderreceivingId", server.nextId("orderreceivings", "orderreceivingId"))
					.put("mobile", p.get("mobile")).put("recename", p.get("recename"))
					.put("recephone", p.get("recephone")).put("receaddress", p.get("receaddress"))
					.put("status", "normal"));
			return StandInServer.result("success", "地址添加成功");
		});
		server.on("orderreceivingApi!update", p -> {
			JSONObject address = server.first("orderreceivings", "orderreceivingId", p.get("orderreceivingId"));
			if (address == null) {
				return StandInServer.result("failure", "地址不存在");
			}
			for (String field : new String[] { "recename", "recephone", "receaddress" }) {
				if (!blank(p.get(field))) {
					address.put(field, p.get(field));
				}
			}
			return StandInServer.result("success", "地址修改成功");
		});
		server.on("orderreceivingApi!delete", p -> {
			JSONArray rows = server.table("orderreceivings");
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).optString("orderreceivingId").equals(p.get("orderreceivingId"))) {
					rows.remove(i);
					return StandInServer.result("success", "地址已删除");
				}
			}
			return StandInServer.result("failure", "地址不存在");
		});
		server.on("orderreceivingApi!setdefault", p -> {
			JSONObject address = server.first("orderreceivings", "orderreceivingId", p.get("orderreceivingId"));
			if (address == null) {
				return StandInServer.result("failure", "地址不存在");
			}
			for (JSONObject other : server.where("orderreceivings", "mobile", address.getString("mobile"))) {
				other.put("status", "normal");
			}
			address.put("status", "odefault");
			return StandInServer.result("success", "已设为默认地址");
		});

		server.on("orderpaywayApi!find", p -> server.table("orderpayways"));

		server.on("orderApi!add", p -> {
			String mobile = p.get("mobile");
			JSONObject address = server.first("orderreceivings", "orderreceivingId", p.get("orderreceivingId"));
			JSONObject payway = server.first("orderpayways", "orderpaywayId", p.get("orderpaywayId"));
			if (address == null || !address.getString("mobile").equals(mobile)) {
				return StandInServer.result("failure", "请选择收货地址");
			}
			if (payway == null) {
				return StandInServer.result("failure", "请选择支付方式");
			}
			String[] ids = split(p.get("buyproductId")), amounts = split(p.get("amount"));
			if (ids.length == 0 || ids.length != amounts.length) {
				return StandInServer.result("failure", "请选择要结算的商品");
			}
			List<JSONObject> lines = new ArrayList<JSONObject>();
			double total = 0;
			String subject = null;
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < ids.length; i++) {
				JSONObject line = server.first("buyproducts", "buyproductId", ids[i]);
				int amount = StandInServer.number(amounts[i], 0);
				if (line == null || !mobile.equals(line.optString("mobile")) || amount < 1 || lines.contains(line)) {
					return StandInServer.result("failure", "购物车中没有这件商品");
				}
				JSONObject product = server.first("products", "productId", line.get("productId"));
				if (product.getInt("stockamount") < amount) {
					return StandInServer.result("shortage", product.getString("name") + "库存不足");
				}
				lines.add(line);
				total += product.getDouble("salesprice") * amount;
				subject = subject == null ? product.getString("name") : subject;
				body.append(body.length() == 0 ? "" : "，").append(product.getString("name")).append("×").append(amount);
			}
			JSONArray bought = new JSONArray();
			for (int i = 0; i < lines.size(); i++) {
				JSONObject line = lines.get(i);
				int amount = Integer.parseInt(amounts[i]);
				JSONObject product = server.first("products", "productId", line.get("productId"));
				product.put("stockamount", product.getInt("stockamount") - amount);
				bought.put(new JSONObject().put("productId", line.get("productId")).put("amount", amount));
				remove(server.table("buyproducts"), line);
			}
			int orderId = server.nextId("orders", "orderId");
			Date now = new Date();
			JSONObject order = new JSONObject().put("orderId", orderId)
					.put("ordernumber", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%03d", orderId))
					.put("mobile", mobile).put("pay", "unpaid").put("deliverystatus", "unshipped")
					.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
					.put("orderpaywayId", payway.get("orderpaywayId"))
					.put("orderreceivingid", new JSONObject(address, new String[] { "orderreceivingId", "recename", "recephone", "receaddress" }))
					.put("subject", subject + (lines.size() > 1 ? "等" + lines.size() + "种商品" : ""))
					.put("body", body.toString()).put("totalprice", Math.round(total * 100) / 100.0)
					.put("tn", newTn()).put("buyproducts", bought);
			server.table("orders").put(order);
			return StandInServer.result("success", "订单提交成功").put("orderId", orderId)
					.put("ordernumber", order.get("ordernumber")).put("tn", order.get("tn"));
		});
		server.on("orderApi!find", p -> orders(server, p, false));
		server.on("orderApi!findByUnPay", p -> orders(server, p, true));
		server.on("orderApi!get", p -> {
			JSONObject order = server.first("orders", "orderId", p.get("orderId"));
			return order == null ? StandInServer.result("failure", "订单不存在")
					: show(server, order).put("orderreceivingid", order.get("orderreceivingid"));
		});
		server.on("orderApi!cancelPay", p -> {
			JSONObject order = server.first("orders", "orderId", p.get("orderId"));
			if (order == null || !order.getString("pay").equals("unpaid")) {
				return StandInServer.result("failure", "只能取消未付款的订单");
			}
			order.put("pay", "cancelpaid");
			return StandInServer.result("success", "订单已取消");
		});
		server.on("orderApi!addAgain", p -> {
			JSONObject order = server.first("orders", "orderId", p.get("orderId"));
			if (order == null || !order.getString("pay").equals("unpaid")) {
				return StandInServer.result("failure", "该订单不能再次支付");
			}
			order.put("tn", newTn());
			return StandInServer.result("success", "订单已重新提交").put("orderId", order.get("orderId"))
					.put("ordernumber", order.get("ordernumber")).put("tn", order.get("tn"));
		});
	}

	/** The client's orders (only the unpaid ones when asked), newest first, one page of them. */
	private static JSONArray orders(StandInServer server, Map<String, String> p, boolean unpaidOnly) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject order : server.where("orders", "mobile", p.get("mobile"))) {
			if (!unpaidOnly || order.getString("pay").equals("unpaid")) {
				found.add(show(server, order));
			}
		}
		Collections.reverse(found);
		return StandInServer.page(found, p);
	}

	/** An order as the app reads it: its pay way and its products written out. */
	private static JSONObject show(StandInServer server, JSONObject order) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : new String[] { "orderId", "ordernumber", "subject", "body", "totalprice", "pay", "deliverystatus", "createtime" }) {
			out.put(key, order.get(key));
		}
		out.put("orderpaywayid", server.first("orderpayways", "orderpaywayId", order.get("orderpaywayId")));
		JSONArray set = new JSONArray();
		JSONArray bought = order.getJSONArray("buyproducts");
		for (int i = 0; i < bought.length(); i++) {
			JSONObject product = server.first("products", "productId", bought.getJSONObject(i).get("productId"));
			JSONObject shown = new JSONObject();
			for (String key : new String[] { "productId", "name", "imgurl", "salesprice" }) {
				shown.put(key, product.get(key));
			}
			set.put(new JSONObject().put("amount", bought.getJSONObject(i).get("amount")).put("productid", shown));
		}
		return out.put("buyproductSet", set);
	}

	/** A new transaction number for the pay plug-in. */
	private static synchronized String newTn() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", ++tnCount);
	}

	private static String[] split(String list) {
		return blank(list) ? new String[0] : list.split(",");
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static void remove(JSONArray rows, JSONObject row) {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}
}
