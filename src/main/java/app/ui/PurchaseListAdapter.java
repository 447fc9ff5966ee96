/*
 * Shows purchasable items as list rows, each with a label from items and a price from prices, and
 * starts the billing flow when a row is tapped. The row position, not the label, picks the product
 * key: 0 is unlocking_packs_v2, 1 remove_ad_v2, 2 donate_low_v2 and 3 donate_big_v2. Prices come
 * from the adapter's copy of the map, but taps look up details in the activity's BillingManager at
 * click time. The callback must be a MainPurchaseCallbacks.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import albetra.core.MainActivity;
import albetra.princesses.avatarsmaker.R;

import app.ads.billing.BillingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseListAdapter extends ArrayAdapter {

    /**
     * Copied in the constructor, so later changes to the caller's map do not show here.
     */
    public Map<String, c.a.a.a.l> prices;
    public List<String> items;

    /**
     * Has no methods; clicks cast the callback to MainPurchaseCallbacks to reach the activity.
     */
    public interface PurchaseCallbacks {

    }

    public PurchaseCallbacks callback;

    public PurchaseListAdapter(Context context, Map<String, c.a.a.a.l> prices, int textViewResourceId, List<String> items,
                               PurchaseCallbacks onPurchaseItemSelected) {
        // No list goes to ArrayAdapter; getCount and getItem are overridden to read items instead.
        super(context, textViewResourceId);

        this.items = new ArrayList<>(items);
        this.callback = onPurchaseItemSelected;
        this.prices = new HashMap<>(prices);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as it is; only a null convertView gets inflated.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.purchase_list_item, parent, false);
        }

        String purchaseName = items.get(position);

        LinearLayout label = (LinearLayout) v.findViewById(R.id.item_layout);
        TextView upperLabel = (TextView) v.findViewById(R.id.tv_purchase_name);
        TextView lowerLabel = (TextView) v.findViewById(R.id.tv_purchase_cost);

        lowerLabel.setTypeface(MainActivity.typeface);
        upperLabel.setTypeface(MainActivity.typeface);
        upperLabel.setText(purchaseName);

        // Stays "N/A" when the product key is missing from prices or the position is above 3.
        String price = "N/A";

        if(position == 0) {
            // Unlocking packs
            for(String key : prices.keySet()) {
                if(key.equals("unlocking_packs_v2")) {
                    price = prices.get(key).a();
                    break;
                }
            }
        } else if(position == 1) {
            // Remove Ads
            for(String key : prices.keySet()) {
                if(key.equals("remove_ad_v2")) {
                    price = prices.get(key).a();
                    break;
                }
            }
        } else if(position == 2) {
            // Donate Small
            for(String key : prices.keySet()) {
                if(key.equals("donate_low_v2")) {
                    price = prices.get(key).a();
                    break;
                }
            }
        } else if(position == 3) {
            // Donate Big
            for(String key : prices.keySet()) {
                if(key.equals("donate_big_v2")) {
                    price = prices.get(key).a();
                    break;
                }
            }
        }

        // Drop the first ",00" from the price
        if(price.contains(",00")) {
            int to = price.indexOf(",00");
            price = price.substring(0, to) + price.substring(to + ",00".length());
        }

        lowerLabel.setText(price);

        // A new listener capturing this position is set on each bind, so a recycled row never
        // keeps an old position.
        label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch(position) {
                    case 0: {
                        // Unlocking packs
                        MainPurchaseCallbacks handler = (MainPurchaseCallbacks) PurchaseListAdapter.this.callback;
                        BillingManager billing = handler.activity.billingManager;
                        // With no billing manager, the tap does nothing.
                        if (billing != null) {
                            Map<String, c.a.a.a.l> products = billing.skuDetails;
                            // Map keys are unique, so the purchase launches at most once; if the
                            // key is missing, nothing happens.
                            for (String key : products.keySet()) {
                                if (key.equals("unlocking_packs_v2")) {
                                    c.a.a.a.l details = products.get(key);
                                    MainActivity activity = handler.activity;
                                    activity.billingManager.launchPurchase(activity, details);
                                }
                            }
                        }
                        break;
                    }

                    case 1: {
                        // Remove Ads
                        MainPurchaseCallbacks handler = (MainPurchaseCallbacks) PurchaseListAdapter.this.callback;
                        BillingManager billing = handler.activity.billingManager;
                        if (billing != null) {
                            Map<String, c.a.a.a.l> products = billing.skuDetails;
                            for (String key : products.keySet()) {
                                if (key.equals("remove_ad_v2")) {
                                    c.a.a.a.l details = products.get(key);
                                    MainActivity activity = handler.activity;
                                    activity.billingManager.launchPurchase(activity, details);
                                }
                            }
                        }
                        break;
                    }

                    case 2: {
                        // Donate Small
                        MainPurchaseCallbacks handler = (MainPurchaseCallbacks) PurchaseListAdapter.this.callback;
                        BillingManager billing = handler.activity.billingManager;
                        if (billing != null) {
                            Map<String, c.a.a.a.l> products = billing.skuDetails;
                            for (String key : products.keySet()) {
                                if (key.equals("donate_low_v2")) {
                                    c.a.a.a.l details = products.get(key);
                                    MainActivity activity = handler.activity;
                                    activity.billingManager.launchPurchase(activity, details);
                                }
                            }
                        }
                        break;
                    }

                    case 3: {
                        // Donate Big
                        MainPurchaseCallbacks handler = (MainPurchaseCallbacks) PurchaseListAdapter.this.callback;
                        BillingManager billing = handler.activity.billingManager;
                        if (billing != null) {
                            Map<String, c.a.a.a.l> products = billing.skuDetails;
                            for (String key : products.keySet()) {
                                if (key.equals("donate_big_v2")) {
                                    c.a.a.a.l details = products.get(key);
                                    MainActivity activity = handler.activity;
                                    activity.billingManager.launchPurchase(activity, details);
                                }
                            }
                        }
                        break;
                    }

                    // Positions above 3 get a row but no purchase action.
                    default:
                        break;
                }

            }
        });

        return v;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }
}
