package billing;

import java.util.Arrays;
import java.util.List;

/**
 * The store's one-time products: the crystal packs and three_idols are consumed, the rest are
 * owned once and acknowledged.
 */
public class BillingProducts {
	private static final List<String> PRODUCTS = Arrays.asList("three_idols", "crystal_pack1", "crystal_pack2",
			"crystal_pack3", "crystal_pack4", "advertising", "hel_sea", "hel_fire", "hel_bones1", "hel_bones2",
			"hel_totem1", "hel_totem2", "hel_totem2a");

	public static List<String> getProducts() {
		return PRODUCTS;
	}
}
