/*
 * Parses the ad control JSON asset into ad items and per-position rules, and keeps the product
 * list from the "ads" property. loadItems and loadPositions each reread the asset, build a new
 * collection and swap it in only after the whole parse succeeds; the getters return the live
 * collections. Items are kept only for products whose module class exists, so later code can call
 * getModule on any item without a null check.
 */
package com.quavoto.plugins;

import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告控制数据：assets/plugin_control.json 中的广告配置项和广告位配置
 */
public class PluginControlDataCenter {
    private static ArrayList<SProduct> products;
    /**
     * Volatile so a list swapped in on the loader thread is seen by readers on other threads.
     */
    private static volatile ArrayList<ControlItem> items = new ArrayList<>();
    private static volatile HashMap<Integer, PosControlItem> positions = new HashMap<>();

    /**
     * ads配置中模块可以加载的广告产品，只计算一次
     */
    public static synchronized ArrayList<SProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
            String ads = PropertyHelper.readConfig(AppConfig.getContext(), "ads", "");
            // The regex "[|]" matches a literal bar; for "oppo|vivo|oppo|xyz" this keeps OPPO and
            // VIVO, skipping the duplicate and the unknown name that maps to EMPTY.
            for (String name : ads.split("[|]")) {
                SProduct product = SProduct.getProduct(name);
                // A product whose module class cannot be created is left out, and so are its
                // items.
                if (product != SProduct.EMPTY && !products.contains(product) && product.getModule() != null) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    /**
     * 读取广告配置项(只保留已加载的广告产品)
     *
     * @return 成功为""，失败为错误信息
     */
    public static String loadItems() {
        try {
            JSONArray array = readControl().getJSONArray("items");
            ArrayList<ControlItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ControlItem item = new ControlItem();
                item.mProduct = SProduct.getProduct(object.optString("product"));
                // The product check comes first, so an item for an excluded product never reaches
                // the type parse.
                if (!getProducts().contains(item.mProduct)) {
                    continue;
                }
                // An unknown or missing type throws, which fails the whole load and leaves the
                // earlier list in place.
                item.mType = SType.valueOf(object.getString("type"));
                item.mAdId = object.optString("id");
                item.mPriorityOrRate = object.optInt("priority");
                list.add(item);
            }
            items = list;
            return "";
        } catch (Exception e) {
            LogHelper.printE("loadItems error: " + e);
            return e.toString();
        }
    }

    /**
     * 读取广告位配置
     */
    public static void loadPositions() {
        try {
            JSONArray array = readControl().getJSONArray("positions");
            HashMap<Integer, PosControlItem> map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PosControlItem item = new PosControlItem();
                // position is required; a missing value throws and aborts the whole load, keeping
                // the old map.
                item.mPosition = object.getInt("position");
                item.mType = SType.valueOf(object.optString("type", "Fault"));
                item.mForceProduct = SProduct.getProduct(object.optString("product"));
                item.mRate = object.optInt("rate");
                item.mMaxLimitToday = object.optInt("limit");
                // A repeated position replaces the earlier entry.
                map.put(item.mPosition, item);
            }
            positions = map;
        } catch (Exception e) {
            LogHelper.printE("loadPositions error: " + e);
        }
    }

    public static ArrayList<ControlItem> getItems() {
        return items;
    }

    /**
     * @return 该广告位的配置，没有时为null
     */
    public static PosControlItem findPosConfig(int positionId) {
        return positions.get(positionId);
    }

    private static JSONObject readControl() throws IOException, JSONException {
        InputStream in = AppConfig.getContext().getAssets().open("plugin_control.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Reading stops at end of stream; bytes are decoded only once all are gathered, so a UTF-8
        // character split across two reads stays intact.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        return new JSONObject(out.toString("UTF-8"));
    }
}
