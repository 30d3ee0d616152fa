package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (see StandInServer): the shop's categories, products and the cart
 * (table buyproducts: buyproductId, mobile, productId, amount).
 */
class ShopApi {

	static void register(StandInServer server) {
		server.on("categoryApi!find", p -> server.table("categorys"));
		server.on("categorysubApi!findByCategoryId",
				p -> new JSONArray(server.where("categorysubs", "categoryId", p.get("categoryId"))));
		server.on("productApi!findByCategoryIdAndCommunityId",
				p -> StandInServer.page(products(server, p, false), p));
		server.on("productApi!findByCategoryIdAndCategorysubIdAndCommunityId",
				p -> StandInServer.page(products(server, p, true), p));
		server.on("productApi!get", p -> {
			JSONObject product = server.first("products", "productId", p.get("productId"));
			return product != null ? product : StandInServer.result("failure", "商品不存在");
		});

		server.on("buyproductApi!findByClientId", p -> {
			JSONArray cart = new JSONArray();
			for (JSONObject line : server.where("buyproducts", "mobile", p.get("mobile"))) {
				JSONObject product = server.first("products", "productId", line.get("productId"));
				JSONObject productid = new JSONObject();
				for (String key : new String[] { "productId", "name", "imgurl", "salesprice", "stockamount" }) {
					productid.put(key, product.get(key));
				}
				cart.put(new JSONObject().put("buyproductId", line.get("buyproductId"))
						.put("amount", line.get("amount")).put("productid", productid));
			}
			return cart;
		});
		server.on("buyproductApi!addBuyproductToOrder", p -> {
			JSONObject product = server.first("products", "productId", p.get("productId"));
			int amount = StandInServer.number(p.get("amount"), 0);
			if (product == null || amount < 1) {
				return StandInServer.result("failure", "商品或数量有误");
			}
			JSONObject line = line(server, p);
			int total = amount + (line == null ? 0 : line.getInt("amount"));
			if (total > product.getInt("stockamount")) {
				return StandInServer.result("shortage", "库存不足");
			}
			if (line == null) {
				server.table("buyproducts").put(new JSONObject()
						.put("buyproductId", server.nextId("buyproducts", "buyproductId"))
						.put("mobile", p.get("mobile")).put("productId", product.getInt("productId"))
						.put("amount", total));
			} else {
				line.put("amount", total);
			}
			return StandInServer.result("success", "已加入购物车");
		});
		server.on("buyproductApi!addBuyproductToOne", p -> {
			JSONObject line = line(server, p);
			if (line == null) {
				return StandInServer.result("failure", "购物车中没有该商品");
			}
			JSONObject product = server.first("products", "productId", line.get("productId"));
			if (line.getInt("amount") + 1 > product.getInt("stockamount")) {
				return StandInServer.result("shortage", "库存不足");
			}
			line.put("amount", line.getInt("amount") + 1);
			return StandInServer.result("success", "数量已加一");
		});
		server.on("buyproductApi!addBuyproductToCutOne", p -> {
			JSONObject line = line(server, p);
			if (line == null) {
				return StandInServer.result("failure", "购物车中没有该商品");
			}
			if (line.getInt("amount") <= 1) {
				return StandInServer.result("failure", "数量不能少于1");
			}
			line.put("amount", line.getInt("amount") - 1);
			return StandInServer.result("success", "数量已减一");
		});
		server.on("buyproductApi!delete", p -> {
			JSONArray lines = server.table("buyproducts");
			for (int i = 0; i < lines.length(); i++) {
				if (lines.getJSONObject(i).optString("buyproductId").equals(p.get("buyproductId"))) {
					lines.remove(i);
					return StandInServer.result("success", "已删除");
				}
			}
			return StandInServer.result("failure", "购物车中没有该商品");
		});
	}

	/** The community's products of the category (and of the sub-category when asked). */
	private static List<JSONObject> products(StandInServer server, Map<String, String> p, boolean sub)
			throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject product : server.where("products", "categoryId", p.get("categoryId"))) {
			if (product.optString("communityId").equals(p.get("communityId"))
					&& (!sub || product.optString("categorysubId").equals(p.get("categorysubId")))) {
				found.add(product);
			}
		}
		return found;
	}

	/** The client's cart line of the product, or null. */
	private static JSONObject line(StandInServer server, Map<String, String> p) throws JSONException {
		for (JSONObject line : server.where("buyproducts", "mobile", p.get("mobile"))) {
			if (line.optString("productId").equals(p.get("productId"))) {
				return line;
			}
		}
		return null;
	}
}
