package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play billing. It answers unpaid: purchase gives no purchase token until a
 * test's own call sets setPaid(true). A paid item stays owned, under the same token, until it is
 * consumed.
 */
public class StandInBilling {

	private static boolean sPaid = false;
	private static final Map<String, String> sOwned = Collections.synchronizedMap(new HashMap<String, String>());

	public static void setPaid(boolean bPaid) {
		sPaid = bPaid;
	}

	/** The purchase token of the item, or null when it was not paid. */
	public static String purchase(String strItemCode) {
		if(!sOwned.containsKey(strItemCode) && sPaid)
			sOwned.put(strItemCode, UUID.randomUUID().toString());
		return sOwned.get(strItemCode);
	}

	public static void consume(String strToken) {
		sOwned.values().remove(strToken);
	}
}
