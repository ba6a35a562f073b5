// A plain stand-in of Play's billing service (the store app's IInAppBillingService binder), which
// the start puts on its device for the real billing library to bind. It answers only the calls the
// store's jobs make: billing supported; product details for the ids asked, with the names and
// prices of the stand-in server's product list; no owned purchases; and every purchase unpaid, as
// when the player cancels at the store.
package stubs.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlayBilling extends Binder {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // the API version
        String packageName = data.readString();
        String type = data.readString(); // the product type (the product id for a purchase)
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        switch (code) {
            case 1: // isBillingSupported
            case 10: // isBillingSupportedExtraParams
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            case 901: // getSkuDetailsExtraParams(version, package, type, {ITEM_ID_LIST}, extras)
                Bundle asked = data.readInt() == 0 ? new Bundle() : Bundle.CREATOR.createFromParcel(data);
                answer.putStringArrayList("DETAILS_LIST", details(packageName, type, asked.getStringArrayList("ITEM_ID_LIST")));
                break;
            case 11: // getPurchasesExtraParams: nothing is ever paid here
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                break;
            case 8: // getBuyIntentExtraParams: the player cancels at the store
                answer.putInt("RESPONSE_CODE", USER_CANCELED);
                answer.putString("DEBUG_MESSAGE", "The purchase was cancelled at the store.");
                break;
            default: // a call the store's jobs don't make
                return false;
        }
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }

    /** The game's products among the ids asked, as the store lists them (its package names its service). */
    private static ArrayList<String> details(String packageName, String type, List<String> ids) {
        ArrayList<String> found = new ArrayList<>();
        for (Map<String, Object> p : IapRoutes.products(BaseRoutes.serviceIdFor(packageName), "")) {
            String id = Json.str(p, "market_product_id");
            if (ids == null || !ids.contains(id) || !type.equals("Y".equals(p.get("subscript_yn")) ? "subs" : "inapp")) continue;
            BigDecimal price = new BigDecimal(Json.str(p, "price"));
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(Json.str(p, "currency")));
            found.add(Json.write(Json.obj("productId", id, "type", type, "title", p.get("product_name"), "name", p.get("product_name"),
                    "description", p.get("product_desc"), "packageName", packageName, "skuDetailsToken", "token-" + id,
                    "oneTimePurchaseOfferDetails", Json.obj("priceAmountMicros", price.movePointRight(6).longValue(),
                            "priceCurrencyCode", Json.str(p, "currency"), "formattedPrice", format.format(price), "offerIdToken", "offer-" + id))));
        }
        return found;
    }
}
